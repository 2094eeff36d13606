package minebex.com.bsoft.activitys;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.picture.photoframe.R;

import minebex.com.bsoft.adapter.StudioAdapter;
import minebex.com.bsoft.settings.ActivityHolder;
import minebex.com.bsoft.settings.PhotoPreviewFragment;
import minebex.com.bsoft.settings.SettingsFragment;

/**
 * Hosts, under its toolbar, the screen that key_function names: the preview of a studio picture,
 * the studio, or the settings (a framework PreferenceFragment).
 */
public class FunctionActivity extends BaseActivity {
    public static final String KEY_FUNCTION = "key_function";
    public static final int FUNCTION_PREVIEW = 1;
    public static final int FUNCTION_STUDIO = 2;
    public static final int FUNCTION_SETTINGS = 3;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        int function = getIntent().getIntExtra(KEY_FUNCTION, FUNCTION_STUDIO);
        // The activity title is put on the toolbar once more after onCreate, so it names the
        // screen too.
        setTitle(function == FUNCTION_PREVIEW ? R.string.preview
                : function == FUNCTION_SETTINGS ? R.string.setting : R.string.studio);
        if (savedInstanceState != null) {
            return;
        }
        if (function == FUNCTION_SETTINGS) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.container, SettingsFragment.newInstance()).commit();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, function == FUNCTION_PREVIEW
                            ? PhotoPreviewFragment.newInstance(getIntent().getIntExtra(StudioAdapter.KEY_POSITION_ITEM, 0))
                            : ActivityHolder.obtainInstance())
                    .commit();
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }
}
