package com.google.android.gms.ads;

/* Stand-in for Google Mobile Ads, which is not served here: ads never fill, so none shows. */
public class LoadAdError extends AdError {
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
