/*
 * Stand-in for Google's User Messaging Platform, the consent SDK (not served here): the consent state, kept across starts in
 * the app's preferences (file ump_consent). Unknown until the first update, which finds consent
 * required; obtained once a form is answered. Answers come later, on the main looper.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    static final String OBTAINED = "OBTAINED";
    final SharedPreferences state;

    ConsentInformation(Context context) {
        state = context.getSharedPreferences("ump_consent", Context.MODE_PRIVATE);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!state.contains("status")) {
                state.edit().putString("status", "REQUIRED").commit();
            }
            onSuccess.onConsentInfoUpdateSuccess();
        });
    }

    public boolean canRequestAds() {
        return OBTAINED.equals(state.getString("status", null));
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return state.contains("status") ? PrivacyOptionsRequirementStatus.REQUIRED
                : PrivacyOptionsRequirementStatus.UNKNOWN;
    }

    public void reset() {
        state.edit().clear().commit();
    }

    public enum PrivacyOptionsRequirementStatus {
        NOT_REQUIRED, REQUIRED, UNKNOWN
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
