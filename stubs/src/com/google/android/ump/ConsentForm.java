/*
 * Stand-in for Google's User Messaging Platform, the consent SDK (not served here).
 */
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
