package com.google.android.gms.ads;

/* Stand-in for Google Mobile Ads, which is not served here: ads never fill, so none shows. */
public class AdRequest {
    public static class Builder {
        public AdRequest build() { return new AdRequest(); }
    }
}
