package com.google.android.gms.ads;

import android.util.Log;

/* Stand-in for Google Mobile Ads, which is not served here: ads never fill, so none shows. */
public class StandInAds {
    /** Every ad request fails to fill. */
    public static void noFill(String adUnitId, AdLoadCallback<?> callback) {
        Log.i("MobileAds", "no fill for " + adUnitId);
        callback.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill."));
    }
}
