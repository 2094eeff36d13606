/*
 * Drives the save flow with real pixels. A green photo goes into the one-photo frame of
 * FrameSelectActivity, the save menu item starts asynchronous work, and the test follows the
 * ReviewImageActivity the editor starts. It then checks the written PNG's folder, name pattern,
 * size and pixels, and its MediaStore row under "bs_photo_frame". It also checks the review
 * screen's share intent and its confirmed delete. A separate test holds the write task back until
 * the editor's fragment is removed, then checks that the save still completes.
 */
package minebex.com.bsoft;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.picture.photoframe.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import minebex.com.bsoft.activitys.FrameSelectActivity;
import minebex.com.bsoft.activitys.ReviewImageActivity;
import minebex.com.bsoft.util.PhotoFrameUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes bitmaps hold real pixels, so getPixel comparisons mean something.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveReviewTest extends AppRobot {
    private static final int GREEN = Color.rgb(10, 200, 30);
    /**
     * Kept in a field so tests can use the editor's assets after saveCollage returns.
     */
    private FrameSelectActivity editor;

    /** Opens the single-photo frame, puts a green photo in its slot and saves. */
    private ReviewImageActivity saveCollage() throws Exception {
        editor = openEditor(0);
        placePhoto(editor, 0, writePicture(new File(editor.getCacheDir(), "photo.png"), GREEN));
        shadowOf(editor).clickMenuItem(R.id.action_save);
        // Saving runs off the main thread, so the test polls until the editor has started its next
        // activity.
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        return follow(editor, ReviewImageActivity.class);
    }

    @Test
    public void saveWritesTheCollageAsPngEntersItInTheMediaStoreAndOpensReview() throws Exception {
        ReviewImageActivity review = saveCollage();
        File file = (File) review.getIntent().getSerializableExtra("key_file");
        assertEquals(file.getAbsolutePath(), review.getIntent().getStringExtra("key_bitmap_image_review"));
        assertEquals(new File(PhotoFrameUtils.PHOTO_FRAME_DIR).getAbsolutePath(), file.getParent());
        // The name follows image_yyyy-MM-dd_HH-mm-ss.png.
        assertTrue(file.getName(), file.getName().matches("image_\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.png"));
        assertEquals(Collections.singletonList(file.getAbsolutePath()), mediaPaths("bs_photo_frame"));

        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        // The one-photo collage is saved as a 1440 by 1440 square.
        assertEquals(1440, saved.getWidth());
        assertEquals(1440, saved.getHeight());
        // The centre pixel (720, 720) must be the untouched photo colour.
        assertEquals(GREEN, saved.getPixel(720, 720));
        Bitmap frame = BitmapFactory.decodeStream(editor.getAssets().open("frames/1/1.png"));
        // Near the corner, the saved image must show the frame asset's own corner colour, so the
        // frame is drawn on top of the photo there.
        assertEquals(frame.getPixel(0, 0), saved.getPixel(2, 2));
    }

    @Test
    public void aSaveStillEndsWhenTheEditorIsLeftDuringIt() throws Exception {
        editor = openEditor(0);
        placePhoto(editor, 0, writePicture(new File(editor.getCacheDir(), "photo.png"), GREEN));
        // The blank bitmap is made at once; the write waits until the editor is gone.
        List<Runnable> tasks = new ArrayList<>();
        // The first task submitted runs at once; later ones are only recorded, so the test chooses
        // when the write happens.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            tasks.add(task);
            if (tasks.size() == 1) {
                task.run();
            }
        });
        shadowOf(editor).clickMenuItem(R.id.action_save);
        // commitNow removes the fragment synchronously, before the held write is released.
        editor.getSupportFragmentManager().beginTransaction().remove(editor.getFrameListFragment()).commitNow();
        // The second task, the write, runs only after the fragment is gone.
        tasks.get(1).run();
        idle();
        ReviewImageActivity review = follow(editor, ReviewImageActivity.class);
        String path = review.getIntent().getStringExtra("key_bitmap_image_review");
        // The row and the file must still appear despite the removal.
        assertEquals(Collections.singletonList(path), mediaPaths("bs_photo_frame"));
        assertTrue(new File(path).exists());
    }

    @Test
    public void reviewShowsSharesAndDeletesThePicture() throws Exception {
        ReviewImageActivity review = saveCollage();
        File file = (File) review.getIntent().getSerializableExtra("key_file");
        ImageView image = review.findViewById(R.id.ivReviewImageEdit);
        // The image loads asynchronously, so the test waits until a BitmapDrawable is set.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(GREEN, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        review.findViewById(R.id.llShareImageEdit).performClick();
        Intent chooser = shadowOf(review).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Even one picture is shared as a list of file Uris in EXTRA_STREAM.
        assertEquals(Collections.singletonList(Uri.fromFile(file)), send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        review.findViewById(R.id.llDeleteImageEdit).performClick();
        // The click only opens a dialog; the row stays until it is confirmed.
        assertEquals(1, mediaPaths("bs_photo_frame").size());
        confirmDialog();
        assertEquals(0, mediaPaths("bs_photo_frame").size());
        assertFalse(file.exists());
        assertEquals(review.getString(R.string.delete_successful), toastText());
        assertTrue(review.isFinishing());
    }
}
