/*
 * Stand-in for the Google Mobile Ads SDK (not served here): what its interstitial and rewarded ads
 * share. An ad loads for a unit id of the AdMob form and fails for any other, answering on the
 * main looper; showing one uses it up, reports an impression's paid event, and the user dismisses
 * it at once.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public abstract class FullScreenAd {
    private FullScreenContentCallback contentCallback;
    private OnPaidEventListener paidListener;
    private boolean used;

    public static boolean isAdUnitId(String unitId) {
        return unitId != null && unitId.matches("ca-app-pub-\\d{16}/\\d{10}");
    }

    protected static <T> void load(String unitId, T ad, Consumer<T> loaded, Consumer<LoadAdError> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (isAdUnitId(unitId)) {
                loaded.accept(ad);
            } else {
                failed.accept(new LoadAdError("Invalid ad unit id: " + unitId));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        contentCallback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidListener = listener;
    }

    /** Returns whether the ad was shown; a used ad is not. */
    protected boolean present() {
        if (used) {
            contentCallback.onAdFailedToShowFullScreenContent(new AdError("The ad has already been shown."));
            return false;
        }
        used = true;
        contentCallback.onAdShowedFullScreenContent();
        if (paidListener != null) {
            paidListener.onPaidEvent(new AdValue());
        }
        return true;
    }

    protected void dismiss() {
        contentCallback.onAdDismissedFullScreenContent();
    }
}
