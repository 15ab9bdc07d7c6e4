package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

/* Stand-in for the User Messaging Platform, which is not served here: consent succeeds without a form. */
public class UserMessagingPlatform {
    private static boolean consentGathered;

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation() {
            @Override
            public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                                 OnConsentInfoUpdateSuccessListener success,
                                                 OnConsentInfoUpdateFailureListener failure) {
                consentGathered = true;
                success.onConsentInfoUpdateSuccess();
            }

            @Override
            public boolean canRequestAds() {
                return consentGathered;
            }
        };
    }

    /** No form is required, so the form is dismissed at once without an error. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }
}
