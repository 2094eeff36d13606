/*
 * Exercises the settings screen: FunctionActivity opened from the home settings button, with a
 * framework SettingsFragment in R.id.container. It covers choosing a folder through
 * DirectoryChooserFragment and a language, and both must survive a simulated restart. It also
 * checks the intents the contact entries start, back navigation, and how the language value is
 * picked when the stored one is unknown or absent. PHOTO_FRAME_DIR and the default Locale are
 * shared JVM state, so they are captured when the instance is made and put back after each test.
 */
package minebex.com.bsoft;

import android.app.Fragment;
import android.content.Intent;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.picture.photoframe.R;

import java.io.File;
import java.util.Locale;

import minebex.com.bsoft.activitys.FunctionActivity;
import minebex.com.bsoft.activitys.MainActivity;
import minebex.com.bsoft.settings.SettingsFragment;
import minebex.com.bsoft.util.PhotoFrameUtils;
import net.rdrei.android.dirchooser.DirectoryChooserFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppRobot {
    /**
     * Captured at construction, before any test body changes them.
     */
    private final Locale locale = Locale.getDefault();
    private final String dir = PhotoFrameUtils.PHOTO_FRAME_DIR;

    @After
    public void restore() {
        // Without this, a later test in the same JVM would start in French or in the chosen
        // folder.
        Locale.setDefault(locale);
        PhotoFrameUtils.PHOTO_FRAME_DIR = dir;
    }

    private FunctionActivity openSettings(MainActivity main) {
        main.findViewById(R.id.btnSettings).performClick();
        return follow(main, FunctionActivity.class);
    }

    private SettingsFragment fragment(FunctionActivity settings) {
        // SettingsFragment lives in the framework fragment manager, not the support one used by
        // the studio screen.
        return (SettingsFragment) settings.getFragmentManager().findFragmentById(R.id.container);
    }

    private Intent click(FunctionActivity settings, String key) {
        Preference pref = fragment(settings).findPreference(key);
        // The listener is called directly instead of through a view click; idle then lets posted
        // work run before the started intent is read.
        pref.getOnPreferenceClickListener().onPreferenceClick(pref);
        idle();
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void chosenFolderAndLanguageStayAfterRestart() {
        FunctionActivity settings = openSettings(startApp());
        Preference store = fragment(settings).findPreference("key_pref_store");
        // Before any choice, the summary shows the current folder.
        assertEquals(dir, store.getSummary());

        // The folder is created first so the chooser lists it.
        File folder = new File(Environment.getExternalStorageDirectory(), "Chosen");
        folder.mkdirs();
        click(settings, "key_pref_store");
        DirectoryChooserFragment chooser = null;
        // The chooser has no known tag, so it is found by type among the attached fragments.
        for (Fragment f : settings.getFragmentManager().getFragments()) {
            if (f instanceof DirectoryChooserFragment) chooser = (DirectoryChooserFragment) f;
        }
        ListView list = chooser.getDialog().findViewById(net.rdrei.android.dirchooser.R.id.directoryList);
        for (int i = 0; i < list.getCount(); i++) {
            // Clicking "Chosen" descends into it, so the confirm below selects that folder.
            if ("Chosen".equals(list.getItemAtPosition(i))) list.performItemClick(null, i, i);
        }
        chooser.getDialog().findViewById(net.rdrei.android.dirchooser.R.id.btnConfirm).performClick();
        idle();
        // Confirming updates both the static folder and the preference summary.
        assertEquals(folder.getAbsolutePath(), PhotoFrameUtils.PHOTO_FRAME_DIR);
        assertEquals(folder.getAbsolutePath(), store.getSummary());

        ((ListPreference) fragment(settings).findPreference("bsoft_language")).setValue("fr");
        assertTrue(settings.isFinishing());
        assertEquals(settings.getIntent(), shadowOf(settings).getNextStartedActivity());
        assertEquals("fr", Locale.getDefault().getLanguage());

        // Resetting the statics mimics a cold start, so anything seen afterwards must come from
        // stored preferences.
        PhotoFrameUtils.PHOTO_FRAME_DIR = dir;
        Locale.setDefault(locale);
        MainActivity main = startApp();
        assertEquals(folder.getAbsolutePath(), PhotoFrameUtils.PHOTO_FRAME_DIR);
        assertEquals("fr", Locale.getDefault().getLanguage());
        // The new activity's resource configuration carries French too, not just the JVM default.
        assertEquals("fr", main.getResources().getConfiguration().locale.getLanguage());
        settings = openSettings(main);
        assertEquals(folder.getAbsolutePath(), fragment(settings).findPreference("key_pref_store").getSummary());
        ListPreference lang = (ListPreference) fragment(settings).findPreference("bsoft_language");
        assertEquals("fr", lang.getValue());
        // The entry is the language's own name.
        assertEquals("français", lang.getEntry());
    }

    @Test
    public void contactEntriesStartMailFacebookAndTwitter() {
        FunctionActivity settings = openSettings(startApp());
        // Feedback opens a chooser wrapping a SENDTO mailto intent.
        Intent chooser = click(settings, "feedback_key");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(settings.getString(R.string.bsoft_email), mail.getData().getSchemeSpecificPart());
        assertEquals(settings.getString(R.string.app_name2), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        Intent fb = click(settings, "fb_key");
        assertEquals(Intent.ACTION_VIEW, fb.getAction());
        // Only the host is checked, and only that it contains the service name.
        assertTrue(fb.getDataString(), fb.getData().getHost().contains("facebook"));
        Intent tw = click(settings, "tweet_key");
        assertEquals(Intent.ACTION_VIEW, tw.getAction());
        assertTrue(tw.getDataString(), tw.getData().getHost().contains("twitter"));
    }

    @Test
    public void backArrowAndBackKeyReturnHome() {
        FunctionActivity settings = openSettings(startApp());
        // Both down and up events are sent; the screen must return home on this pair.
        settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        follow(settings, MainActivity.class);

        settings = openSettings(startApp());
        Toolbar bar = settings.getToolbar();
        for (int i = 0; i < bar.getChildCount(); i++) {
            // The toolbar's ImageButton child is its navigation button.
            if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick(); // the back arrow
        }
        assertTrue(settings.isFinishing());
        follow(settings, MainActivity.class);
    }

    @Test
    public void storedLanguageMissingFromListFallsBackToFirstEntry() {
        // "ja" is stored under LANG_KEY but is not an option of the list.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString(PhotoFrameUtils.LANG_KEY, "ja").commit();
        ListPreference lang = (ListPreference) fragment(openSettings(startApp())).findPreference("bsoft_language");
        // The unknown stored language gives way to "en".
        assertEquals("en", lang.getValue());
    }

    @Test
    @Config(qualifiers = "+de")
    public void nothingStoredGivesDeviceLanguage() {
        ListPreference lang = (ListPreference) fragment(openSettings(startApp())).findPreference("bsoft_language");
        // With nothing stored, the device language is used, and the summary shows its own name.
        assertEquals("de", lang.getValue());
        assertEquals("Deutsch", lang.getSummary());
    }
}
