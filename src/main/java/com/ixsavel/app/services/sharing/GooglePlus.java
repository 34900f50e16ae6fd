package com.ixsavel.app.services.sharing;

import android.content.Context;

/**
 * Opens Google+'s web share page for the link.
 */
public class GooglePlus extends Facebook {

    public GooglePlus(Context context, String link) {
        super(context, link, "https://plus.google.com/share?url=");
    }
}
