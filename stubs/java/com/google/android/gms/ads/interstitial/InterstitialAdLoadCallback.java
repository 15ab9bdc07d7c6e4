package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

/* Stand-in for Google Mobile Ads, which is not served here: ads never fill, so none shows. */
public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
