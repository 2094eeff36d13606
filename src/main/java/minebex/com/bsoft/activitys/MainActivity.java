/*
 * Applies saved preferences before any view is inflated. A stored language code replaces the
 * default locale and the resource configuration. A stored folder path overwrites the static
 * PhotoFrameUtils.PHOTO_FRAME_DIR, which keeps its current value when nothing is stored. The
 * screen size and stickers are then read for later screens. Studio and Settings both open
 * FunctionActivity and differ only in the key_function extra.
 */
package minebex.com.bsoft.activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.picture.photoframe.R;

import java.util.Locale;

import minebex.com.bsoft.adapter.DemoPagerAdapter;
import minebex.com.bsoft.util.PhotoFrameUtils;
import minebex.com.bsoft.util.StickerLoader;

/**
 * The launcher: puts the stored language and storage folder in force, reads the screen size and
 * the stickers, shows the demo pager and leads to Frames, Studio and Settings.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Null when no language was saved, so the system locale stays in force.
        String language = prefs.getString(PhotoFrameUtils.LANG_KEY, null);
        if (language != null) {
            Locale.setDefault(new Locale(language));
            Configuration config = new Configuration();
            config.locale = new Locale(language);
            // Done before setContentView so the layout is inflated with strings in the chosen
            // language.
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
        // A static field, so every screen opened afterwards sees the stored folder.
        PhotoFrameUtils.PHOTO_FRAME_DIR = prefs.getString(PhotoFrameUtils.PATH_KEY, PhotoFrameUtils.PHOTO_FRAME_DIR);
        PhotoFrameUtils.readScreenSize(this);
        StickerLoader.loadStickers(this);

        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ((ViewPager) findViewById(R.id.view_pager_demo)).setAdapter(new DemoPagerAdapter(this));
        findViewById(R.id.btnFrames).setOnClickListener(this);
        findViewById(R.id.btnStudio).setOnClickListener(this);
        findViewById(R.id.btnSettings).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnFrames:
                startActivity(new Intent(this, FramesActivity.class));
                break;
            case R.id.btnStudio:
                startActivity(new Intent(this, FunctionActivity.class)
                        .putExtra(FunctionActivity.KEY_FUNCTION, FunctionActivity.FUNCTION_STUDIO));
                break;
            case R.id.btnSettings:
                startActivity(new Intent(this, FunctionActivity.class)
                        .putExtra(FunctionActivity.KEY_FUNCTION, FunctionActivity.FUNCTION_SETTINGS));
                break;
        }
    }
}
