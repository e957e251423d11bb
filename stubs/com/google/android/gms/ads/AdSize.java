// Stand-in for the Google Mobile Ads SDK, which no registry here serves: it shows no real ads.
package com.google.android.gms.ads;

import android.content.Context;

/** A banner size in dp. */
public class AdSize {
    final int width;
    final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The given width, with the 50 dp height of a standard phone banner. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Unlike the SDK, the height does not depend on the device.
        return new AdSize(width, 50);
    }
}
