/*
 * Covers the studio list of saved pictures in FunctionActivity and its preview mode, a ViewPager
 * over the same pictures. openStudio saves files through addToLibrary, oldest first, with distinct
 * sizes, opens the studio from home and waits until ActivityHolder.instance has an adapter. row
 * then reads a bound row's child view, so list checks depend on that order of calls. Tests cover
 * selection and select-all, share intents, deletion of files and MediaStore rows, and the empty
 * state. Loads held or delayed by a custom AsyncTask executor must not break the menu or the
 * preview. The preview's library and delete actions must update the studio list.
 */
package minebex.com.bsoft;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.picture.photoframe.R;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import minebex.com.bsoft.activitys.FramesActivity;
import minebex.com.bsoft.activitys.FunctionActivity;
import minebex.com.bsoft.activitys.MainActivity;
import minebex.com.bsoft.adapter.StudioAdapter;
import minebex.com.bsoft.settings.ActivityHolder;
import minebex.com.bsoft.settings.PhotoPreviewFragment;
import minebex.com.bsoft.util.PhotoFrameUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StudioTest extends AppRobot {
    /**
     * Both are set by openStudio and read by row and the tests.
     */
    private FunctionActivity studio;
    private RecyclerView list;

    /** Saves pictures with the app's addToLibrary, oldest first, then opens the studio from home. */
    private File[] openStudio(String... names) throws Exception {
        MainActivity main = startApp();
        File[] files = new File[names.length];
        for (int i = 0; i < names.length; i++) {
            files[i] = writePicture(new File(main.getFilesDir(), names[i]), Color.BLUE);
            try (RandomAccessFile raf = new RandomAccessFile(files[i], "rw")) {
                // Sizes grow by 2600 bytes per file: the second is 5200 bytes, 5200 / 1024 = 5.08,
                // shown as "5 KB".
                raf.setLength(2600 * (i + 1));
            }
            // Added oldest first, so the last name lands in row 0.
            PhotoFrameUtils.addToLibrary(main.getContentResolver(), main, files[i].getPath());
        }
        main.findViewById(R.id.btnStudio).performClick();
        studio = follow(main, FunctionActivity.class);
        // The adapter exists only once the background load has finished.
        waitFor(() -> ActivityHolder.instance.getAdapter() != null);
        list = studio.findViewById(R.id.recycleViewMyStudio);
        return files;
    }

    private View row(int position, int id) {
        idle();
        // Idling first lets pending layout bind the holders; findViewHolderForAdapterPosition
        // returns null for a row not laid out.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private Intent sharedIntent(FunctionActivity activity) {
        // Shares go through a chooser; the wrapped intent is returned.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void studioListsSelectsSharesAndDeletesSavedPictures() throws Exception {
        File[] files = openStudio("a.png", "b.png");
        assertEquals(2, list.getAdapter().getItemCount());
        // Newest first: b.png is row 0 with 5200 bytes.
        assertEquals("b.png", ((TextView) row(0, R.id.tvNameImageStudio)).getText().toString());
        assertEquals("5 KB", ((TextView) row(0, R.id.tvSize)).getText().toString());
        assertEquals("a.png", ((TextView) row(1, R.id.tvNameImageStudio)).getText().toString());

        for (int id : new int[]{R.id.action_delete, R.id.action_share}) {
            // With nothing selected, share gives the same message as delete.
            shadowOf(studio).clickMenuItem(id);
            assertEquals(studio.getString(R.string.please_select_image_delete), toastText());
        }
        // Row 1 is a.png, files[0].
        row(1, R.id.ivItemStudio).performClick();
        assertEquals(View.VISIBLE, row(1, R.id.ivItemStudioSelect).getVisibility());
        shadowOf(studio).clickMenuItem(R.id.action_share);
        // Studio shares use a list of Uris even for one picture.
        assertEquals(Collections.singletonList(Uri.fromFile(files[0])),
                sharedIntent(studio).getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        // The first press marks every row; the second clears all rows, including row 1, which was
        // selected before either press.
        shadowOf(studio).clickMenuItem(R.id.menu_selectAll);
        assertEquals(View.VISIBLE, row(0, R.id.ivItemStudioSelect).getVisibility());
        shadowOf(studio).clickMenuItem(R.id.menu_selectAll);
        assertEquals(View.INVISIBLE, row(0, R.id.ivItemStudioSelect).getVisibility());
        assertEquals(View.INVISIBLE, row(1, R.id.ivItemStudioSelect).getVisibility());

        // Selects row 0, b.png.
        row(0, R.id.ivItemStudio).performClick();
        shadowOf(studio).clickMenuItem(R.id.action_delete);
        confirmDialog();
        // Only a.png's row remains and b.png's file is gone.
        assertEquals(Collections.singletonList(files[0].getPath()), mediaPaths("bs_photo_frame"));
        assertFalse(files[1].exists());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("a.png", ((TextView) row(0, R.id.tvNameImageStudio)).getText().toString());
        assertEquals(studio.getString(R.string.delete_successful), toastText());
    }

    @Test
    public void emptyStudioShowsCreateNewAndRefusesDeleteShareAndSelectAll() throws Exception {
        openStudio();
        assertEquals(View.VISIBLE, studio.findViewById(R.id.tvNoImageStudio).getVisibility());
        assertEquals(View.VISIBLE, studio.findViewById(R.id.llCreateNew).getVisibility());
        // On an empty list, each action shows no_image instead of its selection message.
        for (int id : new int[]{R.id.action_delete, R.id.action_share, R.id.menu_selectAll}) {
            shadowOf(studio).clickMenuItem(id);
            assertEquals(studio.getString(R.string.no_image), toastText());
        }
        // Create new leads to the frames screen.
        studio.findViewById(R.id.btnCreateNew).performClick();
        follow(studio, FramesActivity.class);
    }

    @Test
    public void studioMenuWaitsForTheListAndLeavingDropsTheLoad() {
        List<Runnable> held = new ArrayList<>();
        // Every AsyncTask run is only recorded, so the studio's load never finishes during setup.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        MainActivity main = startApp();
        main.findViewById(R.id.btnStudio).performClick();
        // Built by hand from main's intent, so the controller can drive the lifecycle.
        ActivityController<FunctionActivity> controller = Robolectric.buildActivity(
                FunctionActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // These presses come before the list exists and must return without failing; nothing else
        // is asserted about them.
        for (int id : new int[]{R.id.action_delete, R.id.action_share, R.id.menu_selectAll}) {
            shadowOf(controller.get()).clickMenuItem(id);
        }
        // Destroying the activity must dismiss the progress dialog.
        controller.pause().stop().destroy();
        assertFalse(progress.isShowing());
        // The held load then runs against a destroyed activity and must end without error.
        held.forEach(Runnable::run);
        idle();
    }

    @Test
    public void previewOpenedBeforeTheListIsLoadedLoadsItFirst() throws Exception {
        File[] files = openStudio("a.png", "b.png");
        // Clearing the shared list forces the preview to load it itself.
        PhotoFrameUtils.photoList = null;
        // The load starts late, as it may on a busy device.
        ShadowPausedAsyncTask.overrideExecutor(task -> Executors.newSingleThreadScheduledExecutor()
                .schedule(task, 300, TimeUnit.MILLISECONDS));
        FunctionActivity preview = Robolectric.buildActivity(FunctionActivity.class, new Intent()
                .putExtra(FunctionActivity.KEY_FUNCTION, FunctionActivity.FUNCTION_PREVIEW)
                .putExtra(StudioAdapter.KEY_POSITION_ITEM, 1)).setup().get();
        // The pager must already count both pictures, so the list was loaded before the pages were
        // built.
        assertEquals(2, ((ViewPager) preview.findViewById(R.id.view_pager)).getAdapter().getCount());
        shadowOf(preview).clickMenuItem(R.id.action_share);
        // Position 1 is a.png, files[0]; preview shares a single Uri rather than a list.
        assertEquals(Uri.fromFile(files[0]), sharedIntent(preview).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void previewSwipesSharesDropsFromLibraryAndDeletes() throws Exception {
        File[] files = openStudio("a.png", "b.png", "c.png");
        // Row 0 is c.png, so the preview opens at item 0.
        row(0, R.id.llItemStudio).performClick();
        FunctionActivity preview = follow(studio, FunctionActivity.class);
        assertTrue(preview.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PhotoPreviewFragment);
        ViewPager pager = preview.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());

        // A right-to-left drag at mid height, in 30 px steps, moves one page forward.
        int y = pager.getHeight() / 2;
        touch(pager, MotionEvent.ACTION_DOWN, pager.getWidth() - 10, y);
        for (int x = pager.getWidth() - 40; x > 10; x -= 30) {
            touch(pager, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(pager, MotionEvent.ACTION_UP, 10, y);
        idle();
        assertEquals(1, pager.getCurrentItem());
        shadowOf(preview).clickMenuItem(R.id.action_share);
        // Item 1 is b.png, files[1].
        assertEquals(Uri.fromFile(files[1]), sharedIntent(preview).getParcelableExtra(Intent.EXTRA_STREAM));

        // Library drops b from the list only; the pager rebuilds its pages and stands on a.
        View page = pager.getChildAt(0);
        shadowOf(preview).clickMenuItem(R.id.action_library);
        idle();
        // b.png leaves the list, so a.png moves up to row 1.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("a.png", ((TextView) row(1, R.id.tvNameImageStudio)).getText().toString());
        // All three rows and b's file remain: library only changes the list.
        assertEquals(3, mediaPaths("bs_photo_frame").size());
        assertTrue(files[1].exists());
        // The old page view must no longer be a child of the pager.
        assertEquals(-1, pager.indexOfChild(page));
        shadowOf(preview).clickMenuItem(R.id.action_share);
        assertEquals(Uri.fromFile(files[0]), sharedIntent(preview).getParcelableExtra(Intent.EXTRA_STREAM));

        shadowOf(preview).clickMenuItem(R.id.action_delete);
        confirmDialog();
        // Deleting a.png removes its row and file; b and c remain.
        assertEquals(Arrays.asList(files[1].getPath(), files[2].getPath()), mediaPaths("bs_photo_frame"));
        assertFalse(files[0].exists());
        assertEquals(1, list.getAdapter().getItemCount());
        // After a delete the preview closes.
        assertTrue(preview.isFinishing());

        // Dropping the last picture leaves the preview.
        row(0, R.id.llItemStudio).performClick();
        preview = follow(studio, FunctionActivity.class);
        shadowOf(preview).clickMenuItem(R.id.action_library);
        // The list empties, the studio shows its no-image text, and the preview closes.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, studio.findViewById(R.id.tvNoImageStudio).getVisibility());
        assertTrue(preview.isFinishing());
    }
}
