// Stand-in for Google Cloud Messaging's client (Google Play services, not served by the registries).
// register hands out a fresh token per call, as GCM would for this app instance; no server is
// contacted. A pushed message reaches GcmMessageHandler as an Intent with a "message" extra.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging();
    }

    public String getMessageType(android.content.Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds.length == 0 || senderIds[0].isEmpty())
            throw new IOException("INVALID_SENDER");
        return senderIds[0] + ":" + UUID.randomUUID();
    }
}
