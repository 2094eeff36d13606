package minebex.com.bsoft;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import minebex.com.bsoft.activitys.MainActivity;
import minebex.com.bsoft.host.MediaStoreProvider;
import minebex.com.bsoft.settings.ActivityHolder;
import minebex.com.bsoft.util.PhotoFrameUtils;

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
}
