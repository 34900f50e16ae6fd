/*
 * Keeps the GCM token and a flag for whether it has been sent to the server, in the private
 * GCMPrefs file. Each getGCMPrefs call wraps the file again, and apply updates memory at once, so
 * a later instance in the same process reads the new values.
 */
package com.ixsavel.app.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The GCM registration token and whether it has been sent to the server.
 */
public class GCMPrefs {
    private static final String REGISTRATION_KEY = "registration_key";
    private static final String IS_DEVICE_ID_REGISTER = "is_device_id_register";
    private final SharedPreferences prefs;

    private GCMPrefs(Context context) {
        prefs = context.getSharedPreferences("GCMPrefs", Context.MODE_PRIVATE);
    }

    public static GCMPrefs getGCMPrefs(Context context) {
        return new GCMPrefs(context);
    }

    /**
     * An empty string when no token is stored.
     */
    public String getRegistrationKey() {
        return prefs.getString(REGISTRATION_KEY, "");
    }

    public void setRegistrationKey(String key) {
        prefs.edit().putString(REGISTRATION_KEY, key).apply();
    }

    public boolean getIsDeviceIdRegister() {
        // False until setIsDeviceIdRegister(true) has been stored.
        return prefs.getBoolean(IS_DEVICE_ID_REGISTER, false);
    }

    public void setIsDeviceIdRegister(boolean isRegister) {
        prefs.edit().putBoolean(IS_DEVICE_ID_REGISTER, isRegister).apply();
    }
}
