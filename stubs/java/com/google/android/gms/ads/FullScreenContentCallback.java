package com.google.android.gms.ads;

/* Stand-in for Google Mobile Ads, which is not served here: ads never fill, so none shows. */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {}

    public void onAdFailedToShowFullScreenContent(AdError error) {}

    public void onAdImpression() {}

    public void onAdShowedFullScreenContent() {}
}
