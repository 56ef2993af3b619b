/*
 * Reads and writes string settings in the app's default SharedPreferences. Each instance is a thin
 * handle, so new ones can be made freely.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings: "api" (the backend's base address), "sessionToken", "user", "AuthData".
 */
public class SpUtil {
    private final SharedPreferences preferences;

    public SpUtil(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putValue(String key, String value) {
        // apply writes to disk in the background, but the new value is readable at once.
        preferences.edit().putString(key, value).apply();
    }
}
