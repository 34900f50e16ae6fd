/*
 * Adds no behavior to the library tab strip. Each constructor passes its arguments to the
 * library's matching one, so layouts can inflate this class.
 */
package com.ixsavel.app.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The served com.astuetz.PagerSlidingTabStrip under the name that the screens import.
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {
    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
