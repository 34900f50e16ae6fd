package com.ixsavel.app.services.sharing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens Google+'s web share page for the link.
 */
public class GooglePlus {
    Context context;
    String link;

    public GooglePlus(Context context, String link) {
        this.context = context;
        this.link = link;
    }

    public void share() {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/share?url=" + Uri.encode(link))));
    }
}
