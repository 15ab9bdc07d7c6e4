package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

/* Stand-in for Google Mobile Ads, which is not served here: ads never fill, so none shows. */
public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
