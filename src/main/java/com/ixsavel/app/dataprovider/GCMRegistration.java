package com.ixsavel.app.dataprovider;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ixsavel.app.R;
import com.ixsavel.app.helper.GCMPrefs;

/**
 * Registers this device with GCM off the main thread and stores the token, which the next Start
 * sends to the server.
 */
public class GCMRegistration {
    Context context;

    private GCMRegistration(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GCMRegistration getInstance(Context context) {
        return new GCMRegistration(context);
    }

    public void Init() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String token = GoogleCloudMessaging.getInstance(context).register(context.getString(R.string.gcm_sender_id));
                    GCMPrefs.getGCMPrefs(context).setRegistrationKey(token);
                } catch (Exception ex) {
                    Log.e("GCMRegistration", String.valueOf(ex.getMessage()));
                }
            }
        }).start();
    }
}
