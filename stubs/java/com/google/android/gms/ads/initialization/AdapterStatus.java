package com.google.android.gms.ads.initialization;

/* Stand-in for Google Mobile Ads, which is not served here: ads never fill, so none shows. */
public class AdapterStatus {
    public enum State { NOT_READY, READY }

    private final State state;

    public AdapterStatus(State state) { this.state = state; }

    public State getInitializationState() { return state; }
}
