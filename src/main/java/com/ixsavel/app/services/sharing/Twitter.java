package com.ixsavel.app.services.sharing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens Twitter's web share page for the link.
 */
public class Twitter {
    Context context;
    String link;

    public Twitter(Context context, String link) {
        this.context = context;
        this.link = link;
    }

    public void share() {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?url=" + Uri.encode(link))));
    }
}
