package com.google.android.ump;

/* Stand-in for the User Messaging Platform, which is not served here: consent succeeds without a form. */
public class ConsentRequestParameters {
    public static class Builder {
        public ConsentRequestParameters build() { return new ConsentRequestParameters(); }
    }
}
