package com.google.android.gms.ads.initialization;

/* Stand-in for Google Mobile Ads, which is not served here: ads never fill, so none shows. */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
