// Stand-in for the Google Mobile Ads SDK, which no registry here serves: it shows no real ads.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** There is no SDK to start, so initialization completes at once. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // The listener runs before initialize returns, on the caller's thread.
        listener.onInitializationComplete(new InitializationStatus());
    }
}
