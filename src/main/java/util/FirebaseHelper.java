/*
 * Logs named analytics events through one FirebaseAnalytics instance, either with no parameters,
 * with a single string parameter, or with a bundle the caller supplies.
 */
package util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends analytics events through Firebase Analytics.
 */
public class FirebaseHelper {
    private final FirebaseAnalytics analytics;

    public FirebaseHelper(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    public void logEvent(String id) {
        analytics.logEvent(id, null);
    }

    /**
     * Shorthand for one string parameter under the key mark.
     */
    public void logEventMark(String id, String mark) {
        logEventParam(id, "mark", mark);
    }

    public void logEventParam(String id, String key, String value) {
        Bundle params = new Bundle();
        params.putString(key, value);
        analytics.logEvent(id, params);
    }

    public void logEventBundle(String id, Bundle bundle) {
        analytics.logEvent(id, bundle);
    }
}
