package com.ixsavel.app.services.sharing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens Facebook's web share page for the link.
 */
public class Facebook {
    Context context;
    String link;

    public Facebook(Context context, String link) {
        this.context = context;
        this.link = link;
    }

    public void share() {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(link))));
    }
}
