package com.google.android.ump;

/* Stand-in for the User Messaging Platform, which is not served here: consent succeeds without a form. */
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
