package com.google.android.gms.ads;

import java.util.List;

/* Stand-in for Google Mobile Ads, which is not served here: ads never fill, so none shows. */
public class RequestConfiguration {
    public static class Builder {
        public Builder setTestDeviceIds(List<String> ids) { return this; }

        public RequestConfiguration build() { return new RequestConfiguration(); }
    }
}
