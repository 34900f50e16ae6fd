package com.ixsavel.app.services.sharing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens Facebook's web share page for the link; Twitter and GooglePlus open their own.
 */
public class Facebook {
    Context context;
    String link;
    String shareUrl;

    public Facebook(Context context, String link) {
        this(context, link, "https://www.facebook.com/sharer/sharer.php?u=");
    }

    Facebook(Context context, String link, String shareUrl) {
        this.context = context;
        this.link = link;
        this.shareUrl = shareUrl;
    }

    public void share() {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(shareUrl + Uri.encode(link))));
    }
}
