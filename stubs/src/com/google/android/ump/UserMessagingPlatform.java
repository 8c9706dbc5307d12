/*
 * Stand-in for Google's User Messaging Platform, the consent SDK (not served here): a shown form is answered at once with the
 * stand-in's setting, the system property ump.answer: the value written to the default
 * preferences as IABTCF_SpecialFeaturesOptIns (default "1", opted in; "0" is not), or "error"
 * for a form that fails to show. Answers come later, on the main looper.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

public class UserMessagingPlatform {
    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        show(activity, listener, "REQUIRED".equals(getConsentInformation(activity).state.getString("status", null)));
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        show(activity, listener, true);
    }

    private static void show(Activity activity, ConsentForm.OnConsentFormDismissedListener listener, boolean shown) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String answer = System.getProperty("ump.answer", "1");
            if (!shown) {
                listener.onConsentFormDismissed(null);
            } else if (answer.equals("error")) {
                listener.onConsentFormDismissed(new FormError(1, "The form could not be shown."));
            } else {
                System.out.println("consent form: IABTCF_SpecialFeaturesOptIns=" + answer);
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        .putString("IABTCF_SpecialFeaturesOptIns", answer).commit();
                getConsentInformation(activity).state.edit()
                        .putString("status", ConsentInformation.OBTAINED).commit();
                listener.onConsentFormDismissed(null);
            }
        });
    }
}
