package com.google.android.gms.ads.initialization;

import java.util.Map;

/* Stand-in for Google Mobile Ads, which is not served here: ads never fill, so none shows. */
public class InitializationStatus {
    private final Map<String, AdapterStatus> adapters;

    public InitializationStatus(Map<String, AdapterStatus> adapters) { this.adapters = adapters; }

    public Map<String, AdapterStatus> getAdapterStatusMap() { return adapters; }
}
