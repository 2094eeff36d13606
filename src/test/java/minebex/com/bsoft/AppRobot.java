package minebex.com.bsoft;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.picture.photoframe.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import minebex.com.bsoft.activitys.FrameSelectActivity;
import minebex.com.bsoft.activitys.FramesActivity;
import minebex.com.bsoft.activitys.MainActivity;
import minebex.com.bsoft.customview.FlexibleView;
import minebex.com.bsoft.host.MediaStoreProvider;
import minebex.com.bsoft.settings.ActivityHolder;
import minebex.com.bsoft.util.PhotoFrameUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user does: starts it from MainActivity with the host stand-ins registered,
 * follows the activities it starts, taps and touches views, and waits for its background work.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppRobot {

    @Before
    public void startHost() {
        MediaStoreProvider.register();
        // The app keeps these in static fields, which outlive one test's application.
        ActivityHolder.instance = null;
        PhotoFrameUtils.photoList = null;
    }

    protected MainActivity startApp() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Starts, as the system would, the activity that the given one started last.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(expected.getName()));
        return (T) Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Runs the main looper until the condition holds, giving background tasks time to finish.
     */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Sends a touch at (x, y) inside the view, through the window as a finger would.
     */
    protected void touch(View view, int action, float x, float y) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, location[0] + x, location[1] + y, 0);
        view.getRootView().dispatchTouchEvent(event);
        event.recycle();
    }

    protected void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    /** Home, Frames, then a tap on the frame at that grid position. */
    protected FrameSelectActivity openEditor(int index) {
        Activity main = startApp();
        main.findViewById(R.id.btnFrames).performClick();
        FramesActivity frames = follow(main, FramesActivity.class);
        RecyclerView grid = (RecyclerView) frames.findViewById(R.id.recycler);
        grid.scrollToPosition(index);
        idle();
        grid.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.ivItemFrames).performClick();
        FrameSelectActivity editor = follow(frames, FrameSelectActivity.class);
        idle();
        return editor;
    }

    protected static ArrayList<FlexibleView> slots(Activity editor) {
        ArrayList<FlexibleView> slots = new ArrayList<>();
        ViewGroup layout = (ViewGroup) editor.findViewById(R.id.rlLayout);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof FlexibleView) {
                slots.add((FlexibleView) layout.getChildAt(i));
            }
        }
        return slots;
    }

    /** A picture file of one colour; a JPEG carries the given EXIF orientation. */
    protected static File picture(String name, int color, int exifOrientation) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exifOrientation));
        exif.saveAttributes();
        return file;
    }

    /** Answers the image chooser the editor started with the file. */
    protected void answerChooser(Activity editor, File file) {
        ShadowActivity.IntentForResult chooser = shadowOf(editor).getNextStartedActivityForResult();
        assertNotNull("no chooser started", chooser);
        assertEquals(1, chooser.requestCode);
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(editor).getNextStartedActivity();
        shadowOf(editor).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Taps the empty slot and picks the file in the chooser. */
    protected FlexibleView placePhoto(Activity editor, int slot, File file) {
        final FlexibleView view = slots(editor).get(slot);
        tap(view, view.getWidth() / 2f, view.getHeight() / 2f);
        answerChooser(editor, file);
        waitFor(() -> view.getHandled());
        return view;
    }

    /** Writes a square PNG of one colour. */
    protected File writePicture(File file, int color) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The paths of the media store's rows with the given description, in row order. */
    protected List<String> mediaPaths(String description) {
        List<String> paths = new ArrayList<>();
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Files.getContentUri("external"), new String[]{"_data"}, "description=?",
                new String[]{description}, null)) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        }
        return paths;
    }

    /** Presses OK on the support AlertDialog shown last. */
    protected void confirmDialog() {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The text of the latest CustomToast. */
    protected String toastText() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString();
    }

    /** Taps the view with that id in item position of the strip (a RecyclerView) in the activity. */
    protected void click(Activity activity, int recycler, int position, int id) {
        RecyclerView strip = (RecyclerView) activity.findViewById(recycler);
        strip.scrollToPosition(position);
        idle();
        strip.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        idle();
    }
}
