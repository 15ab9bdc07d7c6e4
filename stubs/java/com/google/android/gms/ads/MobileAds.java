package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/* Stand-in for Google Mobile Ads, which is not served here: ads never fill, so none shows. */
public class MobileAds {
    /** Completes at once; the one stand-in adapter is ready. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        HashMap<String, AdapterStatus> adapters = new HashMap<>();
        adapters.put("stand-in", new AdapterStatus(AdapterStatus.State.READY));
        Log.i("MobileAds", "initialized");
        listener.onInitializationComplete(new InitializationStatus(adapters));
    }

    /** Nothing to configure: no request leaves the device. */
    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    }
}
