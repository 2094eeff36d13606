/*
 * Smoke test of the home screen. The demo pager has four pages, and startup copies the display
 * width into PhotoFrameUtils.screenWidth. Each of three buttons starts an activity whose container
 * holds the expected fragment. Studio and settings both open FunctionActivity with different
 * fragments; the studio fragment sits in the support manager, the settings one in the framework
 * manager.
 */
package minebex.com.bsoft;

import android.support.v4.view.ViewPager;

import org.junit.Test;

import com.picture.photoframe.R;

import minebex.com.bsoft.activitys.FramesActivity;
import minebex.com.bsoft.activitys.FunctionActivity;
import minebex.com.bsoft.activitys.MainActivity;
import minebex.com.bsoft.settings.ActivityHolder;
import minebex.com.bsoft.settings.FramesFragment;
import minebex.com.bsoft.settings.SettingsFragment;
import minebex.com.bsoft.util.PhotoFrameUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppRobot {

    @Test
    public void homeShowsDemoPagerAndLeadsToFramesStudioAndSettings() {
        MainActivity main = startApp();
        assertEquals(4, ((ViewPager) main.findViewById(R.id.view_pager_demo)).getAdapter().getCount());
        // A delta of 0 requires the exact pixel width.
        assertEquals(main.getResources().getDisplayMetrics().widthPixels, PhotoFrameUtils.screenWidth, 0);

        main.findViewById(R.id.btnFrames).performClick();
        FramesActivity frames = follow(main, FramesActivity.class);
        assertTrue(frames.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FramesFragment);

        main.findViewById(R.id.btnStudio).performClick();
        FunctionActivity studio = follow(main, FunctionActivity.class);
        // Looked up in the support manager, unlike the settings fragment below.
        assertTrue(studio.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ActivityHolder);

        main.findViewById(R.id.btnSettings).performClick();
        FunctionActivity settings = follow(main, FunctionActivity.class);
        assertTrue(settings.getFragmentManager().findFragmentById(R.id.container) instanceof SettingsFragment);
    }
}
