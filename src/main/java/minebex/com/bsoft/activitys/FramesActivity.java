/*
 * Sets the shared host layout and toolbar, titles the screen with the frames string, and adds
 * FramesFragment only on first creation; after recreation the fragment manager restores the
 * existing fragment, so no second copy is added.
 */
package minebex.com.bsoft.activitys;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.picture.photoframe.R;

import minebex.com.bsoft.settings.FramesFragment;

/**
 * Hosts the frames gallery.
 */
public class FramesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.frames);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, FramesFragment.newInstance()).commit();
        }
    }
}
