/*
 * Preference screen for the app's settings, loaded from XML and hosted in a FunctionActivity whose
 * toolbar it takes over. Once the view exists, it fills in the storage summary, routes clicks on
 * every preference to onPreferenceClick and builds the language list. onResume repeats the storage
 * summary, registers for preference changes (undone in onPause) and traps Back. Clicking the
 * storage entry opens a directory chooser, and picking a language triggers
 * onSharedPreferenceChanged, which stores the code, switches the locale and recreates the
 * activity. Both Back paths send the user to MainActivity.
 */
package minebex.com.bsoft.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.picture.photoframe.R;

import java.util.Locale;

import net.rdrei.android.dirchooser.DirectoryChooserConfig;
import net.rdrei.android.dirchooser.DirectoryChooserFragment;

import minebex.com.bsoft.activitys.FunctionActivity;
import minebex.com.bsoft.activitys.MainActivity;
import minebex.com.bsoft.util.DpUtils;
import minebex.com.bsoft.util.PhotoFrameUtils;
import minebex.com.bsoft.util.RateHelper;

public class SettingsFragment extends PreferenceFragment implements
        SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {

    public SettingsFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.setting_layout);
        // With false, the framework does not call onCreateOptionsMenu below for this fragment.
        setHasOptionsMenu(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        Log.i("TestSET", "onCreateOptionsMenu: ");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar();
        initStorePref();
        bindClickListeners(this);
        setupLanguagePref();
    }

    /**
     * Shows the current storage folder as the summary of the store preference.
     */
    private void initStorePref() {
        Preference pref = findPreference("key_pref_store");
        Log.i("TESTPATH", "initPref: ");
        // The summary comes from the static PhotoFrameUtils.PHOTO_FRAME_DIR; onResume calls this
        // again, so the summary is refreshed every time the screen comes back.
        pref.setSummary(PhotoFrameUtils.PHOTO_FRAME_DIR);
    }

    /**
     * Gives every preference inside each top-level category the same click listener. Every
     * top-level entry must be a PreferenceCategory, since each one is cast to that type; a plain
     * preference at that level would throw ClassCastException.
     */
    private void bindClickListeners(final Preference.OnPreferenceClickListener listener) {
        for (int j = 0; j < getPreferenceScreen().getPreferenceCount(); j++) {
            PreferenceCategory category = (PreferenceCategory) getPreferenceScreen().getPreference(j);
            for (int i = 0; i < category.getPreferenceCount(); i++) {
                category.getPreference(i).setOnPreferenceClickListener(listener);
            }
        }

    }

    private void setupToolbar() {
        // The host must be a FunctionActivity for this cast and its toolbar to exist.
        FunctionActivity functionActivity = (FunctionActivity) getActivity();
        Toolbar toolbar = functionActivity.getToolbar();
        toolbar.setTitle(R.string.setting);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops this screen, then starts MainActivity with NEW_TASK and CLEAR_TASK so it
                // becomes the only activity in a fresh task.
                getActivity().onBackPressed();
                Intent gotoHome = new Intent(getActivity(), MainActivity.class);
                gotoHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getActivity().startActivity(gotoHome);
            }
        });
        // View.setElevation exists only from API 21, so older devices keep a flat toolbar.
        if (Build.VERSION.SDK_INT >= 21) {
            toolbar.setElevation(DpUtils.dpToPx(getActivity(), 4));
        }
    }

    /**
     * Opens a {@link DirectoryChooserFragment} so the user can pick a
     * directory. Once a folder is picked, the picked folder is saved in the
     * {@link SharedPreferences} and made to be the summary of the preference
     * that was clicked.
     *
     * @param preference the preference whose summary shows the picked folder
     */
    private void pickDirectory(final Preference preference) {
        final DirectoryChooserConfig config = DirectoryChooserConfig.builder()
                .newDirectoryName("")
                .allowReadOnlyDirectory(true)
                .allowNewDirectoryNameModification(true)
                .build();

        final DirectoryChooserFragment chooserDialog = DirectoryChooserFragment.newInstance(config);
        chooserDialog.setDirectoryChooserListener(new DirectoryChooserFragment.OnFragmentInteractionListener() {
            @Override
            public void onSelectDirectory(@NonNull String name) {
                final SharedPreferences prefs = PreferenceManager
                        .getDefaultSharedPreferences(getActivity());
                final SharedPreferences.Editor editor = prefs.edit();
                // Stored in the default shared preferences and written asynchronously by apply,
                // where MainActivity reads it back at start; the clicked preference's summary then
                // shows the picked name.
                editor.putString(PhotoFrameUtils.PATH_KEY, name).apply();
                // Saving writes to the picked folder from now on.
                PhotoFrameUtils.PHOTO_FRAME_DIR = name;
                preference.setSummary(name);
                chooserDialog.dismiss();
            }

            @Override
            public void onCancelChooser() {
                chooserDialog.dismiss();
            }
        });
        // A null tag is passed, so the dialog cannot later be found by tag.
        chooserDialog.show(getFragmentManager(), null);

    }

    /**
     * Fills the language list and shows the chosen language as its summary.
     */
    private void setupLanguagePref() {
        try {
            String language = null;
            final SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(getActivity());
            // Null when onSharedPreferenceChanged has not yet saved a language.
            language = prefs.getString(PhotoFrameUtils.LANG_KEY, null);

            final String[] langValues = getResources().getStringArray(
                    R.array.entries_list_language);
            final String[] langs = new String[langValues.length];
            int i = 0;
            // Each array entry is a language code; its Locale display name, in the current default
            // locale, becomes the visible entry, while the code stays as the stored value.
            for (final String lang : langValues) {
                final Locale locale = new Locale(lang);
                langs[i] = locale.getDisplayLanguage();
                i++;
            }

            final ListPreference langPref = (ListPreference) findPreference("bsoft_language");
            langPref.setEntries(langs);
            langPref.setEntryValues(langValues);
            // With nothing saved, the device's default language code is looked up instead.
            if (language == null) {
                language = Locale.getDefault().getLanguage();
            }

            int index = langPref.findIndexOfValue(language);
            // A code absent from the list falls back to the first entry: with nothing saved and a
            // device language the array lacks, findIndexOfValue gives -1 and index 0 is selected.
            if (index == -1) {
                index = 0;
            }

            final Locale locale = new Locale(langValues[index]);
            langPref.setValueIndex(index);
            langPref.setSummary(locale.getDisplayLanguage());

        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    public static SettingsFragment newInstance() {
        SettingsFragment fragment = new SettingsFragment();
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume so that no change callback reaches a paused
        // fragment.
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        initStorePref();
        getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
        // The root view must be focusable and focused to receive the key events for the Back
        // listener below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Acting only on ACTION_UP handles each press once; returning true consumes Back
                // so the normal back navigation does not also run.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Like the toolbar arrow, Back restarts MainActivity in a cleared task,
                        // but without popping this screen first.
                        Intent gotoHome = new Intent(getActivity(), MainActivity.class);
                        gotoHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        getActivity().startActivity(gotoHome);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Returning false at the end leaves each preference's own click handling in place, which
        // is what opens the language list dialog.
        if (preference.getKey().equals("bsoft_enable_ls")) {

        } else if (preference.getKey().equals("bsoft_language")) {
            // Rebuilds the language entries before the list opens, so the display names follow the
            // current locale.
            setupLanguagePref();
        } else if (preference.getKey().equals("key_pref_store")) {
            pickDirectory(preference);
        } else if (preference.getKey().equals("email_us_key")) {

        } else if (preference.getKey().equals("feedback_key")) {
            RateHelper.sendFeedback(getActivity(), getResources().getString(R.string.app_name2),
                    getResources().getString(R.string.bsoft_email));
        } else if (preference.getKey().equals("fb_key")) {
            RateHelper.openFacebook(getActivity());
        } else if (preference.getKey().equals("tweet_key")) {
            RateHelper.openTwitter(getActivity());
        } else if (preference.getKey().equals("change_passwd_key")) {

        }
        return false;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        if (key.equals("bsoft_enable_ls")) {
            final CheckBoxPreference pref = (CheckBoxPreference) findPreference(key);
            if (pref.isChecked()) {

            } else if (key.equals("key_pref_store")) {

            }
        } else if (key.equals("bsoft_language")) {
            // The new value is the language code chosen in the list.
            final String language = sharedPreferences.getString(key, null);
            if (language != null) {
                // reset the language based on preference chosen
                final SharedPreferences prefs = PreferenceManager
                        .getDefaultSharedPreferences(getActivity());
                final SharedPreferences.Editor editor = prefs.edit();
                // Copied to the separate LANG key that setupLanguagePref reads back.
                editor.putString(PhotoFrameUtils.LANG_KEY, language).apply();
                final Locale locale = new Locale(language);
                // Both the JVM default locale and the resources configuration are switched, so new
                // string lookups use the chosen language.
                Locale.setDefault(locale);
                final Configuration config = new Configuration();
                config.locale = new Locale(language);

                getResources().updateConfiguration(config,
                        getResources().getDisplayMetrics());
                // Finishing the activity and then starting its own launch intent recreates the
                // screen, so its text is reloaded in the new language.
                getActivity().finish();
                Intent intent = getActivity().getIntent();
                getActivity().startActivity(intent);

            }
            final SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(getActivity());
            Log.i("languageToLoad", "languageToLoad: "+prefs.getString(PhotoFrameUtils.LANG_KEY,"en"));
        }
    }
}
