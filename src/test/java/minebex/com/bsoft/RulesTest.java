/*
 * Checks PhotoFrameUtils, StudioAdapter and ReviewImageActivity against Robolectric's content
 * resolver. They cover folder-name validation, whole-kilobyte size text, and which MediaStore rows
 * the library loads and in what order. They also check that deletion removes rows even when a path
 * passes through a symbolic link. linkTo creates "link" in the files dir pointing at a "real"
 * folder, so one file has differing absolute and canonical paths. The two link tests rely on that
 * difference.
 */
package minebex.com.bsoft;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.picture.photoframe.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import minebex.com.bsoft.activitys.ReviewImageActivity;
import minebex.com.bsoft.adapter.StudioAdapter;
import minebex.com.bsoft.f.LabelInfo;
import minebex.com.bsoft.settings.ActivityHolder;
import minebex.com.bsoft.util.PhotoFrameUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class RulesTest extends AppRobot {
    /**
     * Each test method gets a fresh instance under JUnit 4, so these are re-read per test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    /** A folder reached through a symbolic link, so its canonical path differs from its absolute one. */
    private File linkTo(File real) throws Exception {
        real.mkdirs();
        // Called at most once per test, since Files.createSymbolicLink throws if the link name
        // already exists.
        return Files.createSymbolicLink(new File(context.getFilesDir(), "link").toPath(), real.toPath()).toFile();
    }

    @Test
    public void pathIsValidOnlyWithoutSpecialCharactersInItsFolder() {
        // An underscore in the file name is accepted; underscores or spaces in the folder name are
        // rejected.
        assertTrue(PhotoFrameUtils.isValidPath("file:///storage/emulated/0/PhotoFrame/image_1.png"));
        assertFalse(PhotoFrameUtils.isValidPath("file:///storage/emulated/0/Photo_Frame/image.png"));
        assertFalse(PhotoFrameUtils.isValidPath("file:///storage/emulated/0/Photo Frame/image.png"));
    }

    @Test
    public void fileSizeIsShownInWholeKilobytes() {
        // 2047 bytes is 1.999 KB yet shows as "1 KB", so the division truncates instead of
        // rounding.
        assertEquals("1 KB", PhotoFrameUtils.formatFileSize(2047));
    }

    @Test
    public void libraryListsOnlyTheAppsPicturesNewestFirst() {
        PhotoFrameUtils.addToLibrary(resolver, context, "/storage/emulated/0/PhotoFrame/old.png");
        // This row is inserted directly rather than through addToLibrary, with its own
        // description, and must not be listed.
        ContentValues other = new ContentValues();
        other.put("_data", "/storage/emulated/0/DCIM/camera.jpg");
        other.put("title", "camera.jpg");
        other.put("description", "camera");
        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, other);
        PhotoFrameUtils.addToLibrary(resolver, context, "/storage/emulated/0/PhotoFrame/new.png");
        PhotoFrameUtils.loadLibraryPhotos(resolver);
        // Only the two addToLibrary rows load, and new.png, added last, comes first.
        assertEquals(2, PhotoFrameUtils.photoList.size());
        assertEquals("new.png", PhotoFrameUtils.photoList.get(0).getLabel());
        assertEquals("/storage/emulated/0/PhotoFrame/old.png", PhotoFrameUtils.photoList.get(1).getValue());
    }

    @Test
    public void studioRemovesEverySelectedEntryAndItsRowAlsoThroughALinkedFolder() throws Exception {
        File real = new File(context.getFilesDir(), "real");
        File link = linkTo(real);
        // Paths alternate between the real folder and the link, so removal has to match both
        // spellings.
        String[] paths = {real + "/a.png", link + "/b.png", real + "/c.png", link + "/d.png"};
        ArrayList<LabelInfo> items = new ArrayList<>();
        for (int i = 0; i < paths.length; i++) {
            PhotoFrameUtils.addToLibrary(resolver, context, paths[i]);
            // Only index 2 (c.png) stays unselected, hence three selected.
            items.add(new LabelInfo.LabelInfoBuilder().withValue(paths[i]).withEnabled(i != 2).build());
        }
        ActivityHolder.obtainInstance();
        StudioAdapter adapter = new StudioAdapter(context, items);
        assertEquals(3, adapter.getSelectedCount());
        adapter.removeSelectedItems();
        assertEquals(1, items.size());
        assertEquals(paths[2], items.get(0).getValue());
        assertFalse(adapter.hasSelectedItems());
        // Only c.png's row survives, so rows registered through the link were matched and deleted
        // too.
        assertEquals(Collections.singletonList(paths[2]), mediaPaths(PhotoFrameUtils.DESCRIPTION_TAG));
    }

    @Test
    public void reviewDeletesTheRowOfAPictureSavedThroughALinkedFolder() throws Exception {
        File link = linkTo(new File(context.getFilesDir(), "real"));
        File file = writePicture(new File(link, "image.png"), 0xff00ff00);
        // Guards the premise: if both paths were equal, the link case would not be exercised.
        assertNotEquals(file.getCanonicalPath(), file.getAbsolutePath());
        PhotoFrameUtils.addToLibrary(resolver, context, file.getAbsolutePath());
        // The File extra and its absolute path string are the two extras the save flow hands to
        // the review screen.
        ReviewImageActivity review = Robolectric.buildActivity(ReviewImageActivity.class,
                new Intent(context, ReviewImageActivity.class).putExtra("key_file", file)
                        .putExtra("key_bitmap_image_review", file.getAbsolutePath())).setup().get();
        review.findViewById(R.id.llDeleteImageEdit).performClick();
        confirmDialog();
        assertEquals(Collections.emptyList(), mediaPaths(PhotoFrameUtils.DESCRIPTION_TAG));
    }
}
