package com.google.android.gms.ads;

/* Stand-in for Google Mobile Ads, which is not served here: ads never fill, so none shows. */
public abstract class AdLoadCallback<T> {
    public void onAdLoaded(T ad) {}

    public void onAdFailedToLoad(LoadAdError error) {}
}
