/*
 * Keeps one process-wide wrapper around the default SharedPreferences. init builds it once from
 * the application context. getInstance returns it, or null if init never ran.
 */
package minebex.com.bsoft.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * App-wide settings over the default SharedPreferences; init must run before getInstance.
 */
public class AppSettings {
    private static AppSettings instance;
    private SharedPreferences preferences;

    private AppSettings(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static void init(Context context) {
        // A later init, even with another context, is ignored.
        if (instance == null) {
            instance = new AppSettings(context);
        }
    }

    public static AppSettings getInstance() {
        return instance;
    }

    public void putInt(String key, int value) {
        // apply updates memory at once and writes to disk in the background.
        preferences.edit().putInt(key, value).apply();
    }
}
