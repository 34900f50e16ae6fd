// Stand-in for Google Mobile Ads' MobileAds (Google Play services, not served by the registries).
// Initialising does nothing: no ad service is contacted.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
