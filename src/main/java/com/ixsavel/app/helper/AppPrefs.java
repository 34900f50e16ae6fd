package com.ixsavel.app.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's cached JSON and other values, in shared preferences.
 */
public class AppPrefs {
    private final SharedPreferences prefs;

    private AppPrefs(Context context) {
        prefs = context.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
    }

    public static AppPrefs getAppPrefs(Context context) {
        return new AppPrefs(context);
    }

    /**
     * Null when nothing is stored under the key.
     */
    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void setString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
