/*
 * Stand-in for the Google Mobile Ads SDK (not served here): initialisation completes on the main
 * looper, after the call returns, as the real SDK's does.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onInitializationComplete(new InitializationStatus() {
                }));
    }

    /** The stand-in's ads play no sound, so there is nothing to mute. */
    public static void setAppMuted(boolean muted) {
    }
}
