package minebex.com.bsoft;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import com.picture.photoframe.R;

import java.io.File;
import java.util.Collections;

import minebex.com.bsoft.activitys.FrameSelectActivity;
import minebex.com.bsoft.activitys.FramesActivity;
import minebex.com.bsoft.activitys.MainActivity;
import minebex.com.bsoft.activitys.ReviewImageActivity;
import minebex.com.bsoft.util.PhotoFrameUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveReviewTest extends AppRobot {
    private static final int GREEN = Color.rgb(10, 200, 30);
    private FrameSelectActivity editor;

    /** Opens the single-photo frame, puts a green photo in its slot and saves. */
    private ReviewImageActivity saveCollage() throws Exception {
        MainActivity main = startApp();
        main.findViewById(R.id.btnFrames).performClick();
        FramesActivity frames = follow(main, FramesActivity.class);
        ((RecyclerView) frames.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.ivItemFrames).performClick();
        editor = follow(frames, FrameSelectActivity.class);
        tap(editor.getFrameListFragment().getFrameViews().get(0).getView(), 100, 100);
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).getNextStartedActivity();
        File photo = writePicture(new File(editor.getCacheDir(), "photo.png"), GREEN);
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> editor.getFrameListFragment().getFrameViews().get(0).getView().getHandled());
        shadowOf(editor).clickMenuItem(R.id.action_save);
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        return follow(editor, ReviewImageActivity.class);
    }

    @Test
    public void saveWritesTheCollageAsPngEntersItInTheMediaStoreAndOpensReview() throws Exception {
        ReviewImageActivity review = saveCollage();
        File file = (File) review.getIntent().getSerializableExtra("key_file");
        assertEquals(file.getAbsolutePath(), review.getIntent().getStringExtra("key_bitmap_image_review"));
        assertEquals(new File(PhotoFrameUtils.PHOTO_FRAME_DIR).getAbsolutePath(), file.getParent());
        assertTrue(file.getName(), file.getName().matches("image_\\d{4}-\\d\\d-\\d\\d_\\d\\d-\\d\\d-\\d\\d\\.png"));
        assertEquals(Collections.singletonList(file.getAbsolutePath()), mediaPaths("bs_photo_frame"));

        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertEquals(1440, saved.getWidth());
        assertEquals(1440, saved.getHeight());
        assertEquals(GREEN, saved.getPixel(720, 720));
        Bitmap frame = BitmapFactory.decodeStream(editor.getAssets().open("frames/1/1.png"));
        assertEquals(frame.getPixel(0, 0), saved.getPixel(2, 2));
    }

    @Test
    public void reviewShowsSharesAndDeletesThePicture() throws Exception {
        ReviewImageActivity review = saveCollage();
        File file = (File) review.getIntent().getSerializableExtra("key_file");
        ImageView image = review.findViewById(R.id.ivReviewImageEdit);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(GREEN, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        review.findViewById(R.id.llShareImageEdit).performClick();
        Intent chooser = shadowOf(review).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Collections.singletonList(Uri.fromFile(file)), send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        review.findViewById(R.id.llDeleteImageEdit).performClick();
        assertEquals(1, mediaPaths("bs_photo_frame").size());
        confirmDialog();
        assertEquals(0, mediaPaths("bs_photo_frame").size());
        assertEquals(review.getString(R.string.delete_successful), toastText());
        assertTrue(review.isFinishing());
    }
}
