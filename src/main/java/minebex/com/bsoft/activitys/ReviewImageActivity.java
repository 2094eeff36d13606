/*
 * Inflates the shared host layout and sets its toolbar as the action bar. ReviewImageFragment is
 * added only on first creation, because after recreation the fragment manager restores the
 * existing one and a second would duplicate it.
 */
package minebex.com.bsoft.activitys;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.picture.photoframe.R;

import minebex.com.bsoft.settings.ReviewImageFragment;

/**
 * Shows a picture just saved; the fragment reads the file from this activity's intent.
 */
public class ReviewImageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, ReviewImageFragment.newInstance()).commit();
        }
    }
}
