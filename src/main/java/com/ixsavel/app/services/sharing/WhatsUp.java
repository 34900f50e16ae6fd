/*
 * Sends the link as plain text through an ACTION_SEND intent limited to the WhatsApp package.
 */
package com.ixsavel.app.services.sharing;

import android.content.Context;
import android.content.Intent;

/**
 * Sends the link to WhatsApp's own app.
 */
public class WhatsUp {
    Context context;
    String link;

    public WhatsUp(Context context, String link) {
        this.context = context;
        this.link = link;
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // With the package set, no chooser is shown; if that app is not installed, startActivity
        // throws ActivityNotFoundException.
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_TEXT, link);
        context.startActivity(intent);
    }
}
