/*
 * Static helpers that control native UI on the main activity: the version name, store rating, a
 * support email chooser, a splash overlay and a purchasing overlay. Each overlay is created lazily
 * on the UI thread, added over the activity's content, and kept in a static field. The purchasing
 * overlay hides itself 20 seconds after the latest show. A Handler posts the shared hidePurchasing
 * runnable, and removeCallback cancels it.
 */
package org.cocos2dx.javascript.platform;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import util.AppUtil;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.R;
import org.cocos2dx.javascript.view.PurchasingView;
import org.cocos2dx.javascript.view.SplashView;

public class Platform {
    /**
     * One shared instance is kept because Handler.removeCallbacks only cancels posts of that same
     * Runnable object.
     */
    private static final Runnable hidePurchasing = Platform::hidePurchasing;
    private static Handler handler;
    @SuppressLint("StaticFieldLeak")
    private static PurchasingView purchasingView;
    @SuppressLint("StaticFieldLeak")
    private static SplashView splashView;

    private static AppActivity getAppActivity() {
        return AppActivity.appActivity;
    }

    @SuppressWarnings("unused")
    public static String getVersion() {
        return AppUtil.getVersionName(getAppActivity());
    }

    @SuppressWarnings("unused")
    public static void gotoRate() {
        AppUtil.rateApp(getAppActivity());
    }

    @SuppressWarnings("unused")
    public static void hidePurchasing() {
        // Cancels any pending timed hide; when this call is itself the timed hide, nothing is left
        // to cancel.
        removeCallback();
        getAppActivity().runOnUiThread(() -> {
            purchasingView.setVisibility(View.GONE);
        });
    }

    @SuppressWarnings("unused")
    public static void hideSplashView() {
        getAppActivity().runOnUiThread(() -> {
            // The field is taken and cleared before the fade, so a repeat call returns at once and
            // showSplashView can create a fresh view while the old one fades out.
            SplashView sv = splashView;
            if (sv == null)
                return;
            splashView = null;
            // The fade lasts about 300 ms, and only then is the view set gone and its children
            // removed; the view itself stays attached to the content.
            sv.hide(() -> {
                sv.setVisibility(View.GONE);
                sv.removeAllViews();
            });
        });
    }

    private static void postHidePurchasing() {
        if (handler == null) {
            // Only reached from showPurchasing's UI-thread block, so the no-argument constructor
            // binds the handler to the main looper.
            handler = new Handler();
        }
        // 20000 ms, so the overlay hides itself 20 s after the latest show.
        handler.postDelayed(hidePurchasing, 20000);
    }

    private static void removeCallback() {
        if (handler != null) {
            handler.removeCallbacks(hidePurchasing);
        }
    }

    @SuppressWarnings("unused")
    public static void showPurchasing() {
        // Clears the previous timer, so repeated shows restart the 20 s window instead of stacking
        // timed hides.
        removeCallback();
        final AppActivity activity = getAppActivity();
        activity.runOnUiThread(() -> {
            if (purchasingView == null) {
                purchasingView = new PurchasingView(activity);
                // Added once and reused afterwards; later calls only toggle visibility.
                activity.addContentView(purchasingView, new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.TYPE_APPLICATION,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN));
            }

            purchasingView.setVisibility(View.VISIBLE);

            postHidePurchasing();
        });
    }

    @SuppressWarnings("unused")
    public static void showSplashView() {
        final AppActivity activity = getAppActivity();
        activity.runOnUiThread(() -> {
            // A second call while a splash is still tracked does nothing, so only one splash is
            // shown at a time.
            if (splashView != null)
                return;

            splashView = new SplashView(activity);
            activity.addContentView(splashView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        });
    }

    @SuppressWarnings("unused")
    public static void startEmail(String subjectPrefix) {
        Context context = getAppActivity();
        // The version name is appended directly to the prefix, with no separator added.
        String subject = subjectPrefix + getVersion();
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        // A mailto: data URI with ACTION_SENDTO limits the chooser to email apps.
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@feedback.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        context.startActivity(Intent.createChooser(emailIntent,
                context.getResources().getString(R.string.please_select_email_program)));
    }
}
