package com.ixsavel.app.services.sharing;

import android.content.Context;

/**
 * Opens Twitter's web share page for the link.
 */
public class Twitter extends Facebook {

    public Twitter(Context context, String link) {
        super(context, link, "https://twitter.com/intent/tweet?url=");
    }
}
