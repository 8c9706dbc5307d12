/*
 * Bridges the Cocos JavaScript layer to an AdmobManager for banner, interstitial and rewarded ads,
 * holding all its state in static fields. init stores the activity and builds the manager. Load
 * calls made before the SDK reports initialization are recorded in flags and replayed from
 * onInitialized. Results come back through the AdmobCallback and reach script as cc.vv.PlatformSdk
 * calls evaluated on the GL thread. Paid-event listeners attached to loaded ads log each
 * impression's revenue to Firebase and add it to a stored running total that is reported and reset
 * at a threshold.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import k1.AdmobManager;
import k1.Logger;

import m1.AdmobCallback;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class SdkManager {
    public static String TAG = "SdkManager";
    /**
     * Set by init and read by initAdmob and by every paid listener to open SharedPreferences, so
     * init must run before initAdmob or any ad call.
     */
    public static Activity mActivity;

    /**
     * Returns mBannerHeight, which is 6 until initAdmob runs and then the integer banner
     * width-to-height ratio computed there.
     */
    public static float getBannerHeight() {
        return mBannerHeight;
    }

    public static float mBannerHeight = 6;
    /**
     * Null until initAdmob runs; the load, show and hide methods check it together with
     * isInitSuccess before using it.
     */
    private static AdmobManager mAdmob;
    private static String AD_BANNER_UNIT_ID = "ca-app-pub-0000000000000000/0000000001";
    private static String AD_INTERSTITIAL_ID = "ca-app-pub-0000000000000000/0000000002";
    private static String AD_VIDEO_ID = "ca-app-pub-0000000000000000/0000000003";
    private static String APP_ID = "ca-app-pub-0000000000000000~0000000000";

    /**
     * Set true only by onInitialized and never cleared, so after the first init callback every
     * load or show call goes straight to the manager.
     */
    private static boolean isInitSuccess;
    /**
     * Remember which formats script asked to load, so onInitialized can replay those loads;
     * hideAdmobBanner clears bannerNeeded, while nothing clears popNeeded or videoNeeded.
     */
    private static boolean bannerNeeded;
    private static boolean popNeeded;
    private static boolean videoNeeded;

    /**
     * Stores the activity before initAdmob, which reads mActivity to build the manager and to post
     * banner setup to the UI thread.
     */
    public static void init(Activity activity){
        mActivity = activity;
        initAdmob();
    }

    public static void LoadAdmobBanner() {
        Logger.log("SdkManager", "LoadAdmobBanner");
        // The flag is set before the readiness check so a call that arrives before initialization
        // is not lost: onInitialized loads the banner later.
        bannerNeeded = true;
        if (null == mAdmob || !isInitSuccess) {
            return;
        }
        mAdmob.loadBanner();
    }

    /**
     * Same record-then-defer pattern as LoadAdmobBanner, applied to the interstitial.
     */
    public static void LoadAdmobInterstitial() {
        Logger.log("SdkManager", "LoadAdmobInterstitial");
        popNeeded = true;
        if (null == mAdmob || !isInitSuccess) {
            return;
        }
        mAdmob.loadInterstitial();
    }

    public static void LoadAdmobRwardVideo() {
        Logger.log("SdkManager", "LoadAdmobRwardVideo");
        videoNeeded = true;
        if (null == mAdmob || !isInitSuccess) {
            return;
        }
        mAdmob.loadRewardedVideo();

    }

    public static void hideAdmobBanner() {
        Logger.log("SdkManager", "hideAdmobBanner");
        // Clearing the flag first stops a pending banner load from being replayed by
        // onInitialized; before initialization the method returns without notifying script.
        bannerNeeded = false;
        if (null == mAdmob || !isInitSuccess) {
            return;
        }
        mAdmob.hideBanner();
        // Script callbacks are posted with runOnGLThread so the JavaScript engine is entered on
        // the Cocos GL thread rather than the caller's thread.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String callback = "cc.vv.PlatformSdk.nativeCloseBannerCB();";
                Cocos2dxJavascriptJavaBridge.evalString(callback);
            }
        });
    }

    /**
     * Unlike the load methods this records no request, so a show before initialization is dropped
     * with no script callback; nativeOpenBannerCB is sent right after showBanner without waiting
     * for any load result.
     */
    public static void showAdmobBanner() {
        Logger.log("SdkManager", "showAdmobBanner");
        if (null == mAdmob || !isInitSuccess) {
            return;
        }
        mAdmob.showBanner(Gravity.BOTTOM);
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String callback = "cc.vv.PlatformSdk.nativeOpenBannerCB();";
                Cocos2dxJavascriptJavaBridge.evalString(callback);
            }
        });
    }

    /**
     * When the manager is not ready this passes false, which showAdmobInterstitialCB ignores, so
     * script hears nothing; otherwise the result arrives later through onInterstitialShown.
     */
    public static void showAdmobInterstitial() {
        Logger.log("SdkManager", "showAdmobInterstitial");
        if (null == mAdmob || !isInitSuccess) {
            showAdmobInterstitialCB(false);
            return;
        }
        mAdmob.showInterstitial();
    }

    /**
     * When the manager is not ready, script gets nativeShowRewardCB(false) at once; otherwise
     * onRewardedShown delivers the outcome.
     */
    public static void showAdmobRewardedVideo() {
        Logger.log("SdkManager", "showAdmobRewardedVideo");
        if (null == mAdmob || !isInitSuccess) {
            showAdmobRewardedVideoCB(false);
            return;
        }
        mAdmob.showRewardedVideo();
    }

    /**
     * Only a successful show reaches script, as nativeInterstAdCB(); a false result is dropped
     * here.
     */
    private static void showAdmobInterstitialCB(boolean b) {
        if (!b) {
            return;
        }
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                final String postStr = "cc.vv.PlatformSdk.nativeInterstAdCB();";
                Cocos2dxJavascriptJavaBridge.evalString(postStr);
            }
        });
    }

    /**
     * Unlike showAdmobInterstitialCB this forwards every result; b is concatenated into the call
     * text, giving nativeShowRewardCB(true) on success.
     */
    private static void showAdmobRewardedVideoCB(boolean b) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Logger.warn(TAG, String.format("showAdmobInterstitialCB = %s", b ? "true" : "false"));

                // A failed show is sent too, as nativeShowRewardCB(false).
                String postStr = "cc.vv.PlatformSdk.nativeShowRewardCB(" + b + ");";
                Cocos2dxJavascriptJavaBridge.evalString(postStr);
            }
        });
    }

    /**
     * Builds the manager and its callback, then sets ad unit IDs and reads the banner size; loads
     * requested earlier are issued from onInitialized, not here.
     */
    public static void initAdmob() {
        mAdmob = new AdmobManager(mActivity, new AdmobCallback() {
            @Override
            public void onInitialized() {
                // Marks the manager ready first so later script load calls bypass the flags, then
                // replays any loads that were requested before initialization.
                isInitSuccess = true;
                if (bannerNeeded) mAdmob.loadBanner();
                if (popNeeded) mAdmob.loadInterstitial();
                if (videoNeeded) mAdmob.loadRewardedVideo();
            }

            @Override
            public void onBannerLoaded(boolean b) {
                Logger.log("SdkManager", "bannerAdLoadCallback: b = " + b);
                // Banner load results reach script either way, success or failure, unlike
                // interstitial and rewarded loads, whose failures send nothing to script.
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        String callback;
                        if (b) callback = "cc.vv.PlatformSdk.nativeLoadBannerCB();";
                        else callback = "cc.vv.PlatformSdk.nativeLoadBannerFailedCB();";
                        Cocos2dxJavascriptJavaBridge.evalString(callback);
                    }
                });
            }

            @Override
            public void onInterstitialLoaded(boolean b) {
                Logger.log("SdkManager", "popAdLoadCallback: b = " + b);
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        if (b) {
                            String callback = "cc.vv.PlatformSdk.nativeLoadInterstCB();";
                            Cocos2dxJavascriptJavaBridge.evalString(callback);
                        }
                    }
                });
            }

            @Override
            public void onRewardedLoaded(boolean b) {
                Logger.log("videoAdLoadCallback", "b = " + b);
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        if (b) {
                            String callback = "cc.vv.PlatformSdk.nativeLoadRewardedCB();";
                            Cocos2dxJavascriptJavaBridge.evalString(callback);
                        }
                    }
                });
            }

            // Overload that receives the loaded RewardedAd itself and attaches the revenue
            // listener that runs on each paid event.
            @Override
            public void onRewardedLoaded(RewardedAd ad) {
                if (null == ad) {
                    return;
                }
                Logger.log(TAG,"videoAdLoadPaidCallback ");
                ad.setOnPaidEventListener(new OnPaidEventListener() {
                    // The banner, interstitial and rewarded listeners share this file and key, so
                    // revenue from all three formats adds into one running total.
                    private SharedPreferences prefs = mActivity.getSharedPreferences("TaichiTroasCache", Context.MODE_PRIVATE);
                    // The editor is created once per listener and reused for every event; commit
                    // writes synchronously before onPaidEvent returns.
                    private SharedPreferences.Editor editor = prefs.edit();
                    public final void onPaidEvent(AdValue adValue) {
                        Bundle params = new Bundle();
                        // Converts micros to currency units: 2500 micros gives 0.0025.
                        double value = (double) adValue.getValueMicros() / 1000000;
                        params.putDouble("value", value);
                        params.putString("currency", "USD");
                        String precision = "Invalid";
                        // Maps each AdValue precision type to its name; any other code is logged
                        // as "Invalid".
                        switch (adValue.getPrecisionType()) {
                            case AdValue.PrecisionType.UNKNOWN:
                                precision = "UNKNOWN";
                                break;
                            case AdValue.PrecisionType.ESTIMATED:
                                precision = "ESTIMATED";
                                break;
                            case AdValue.PrecisionType.PUBLISHER_PROVIDED:
                                precision = "PUBLISHER_PROVIDED";
                                break;
                            case AdValue.PrecisionType.PRECISE:
                                precision = "PRECISE";
                                break;
                            default:
                                precision = "Invalid";
                        }
                        params.putString("precisionType", precision);
                        FirebaseManage.logEventCustom("Ad_Impression_Revenue", params);
                        Logger.log("piad", "reward currentImpressionRevenue " + value);
                        // A missing key reads as 0. Example: a stored 0.008 plus 0.0025 gives
                        // about 0.0105, which reaches the threshold, so it is logged as
                        // Total_Ads_Revenue_001 and the stored total resets to 0; a stored 0.005
                        // plus 0.0025 gives 0.0075, which is written back instead.
                        float TaichiTroasCache = prefs.getFloat("TaichiTroasCache", 0f);
                        // The sum is taken in double and narrowed to float because the total is
                        // stored with putFloat.
                        float currentTaichiTroasCache = (float) (TaichiTroasCache + value);
                        Logger.log("piad", "reward TaichiTroasCache" + TaichiTroasCache);
                        Logger.log("piad", "reward currentTaichiTroasCache" + currentTaichiTroasCache);
                        // Report the accumulated revenue once it reaches 0.01, otherwise keep accumulating
                        if (currentTaichiTroasCache >= 0.01) {
                            Bundle data = new Bundle();
                            data.putDouble("value", currentTaichiTroasCache);
                            data.putString("currency", "USD");
                            FirebaseManage.logEventCustom("Total_Ads_Revenue_001", data);
                            editor.putFloat("TaichiTroasCache", 0.0f);
                        }else editor.putFloat("TaichiTroasCache", currentTaichiTroasCache);
                        editor.commit();
                    }
                });
            }

            // Banner counterpart of the rewarded revenue listener: same event names, same
            // preferences key and threshold, differing only in log text.
            @Override
            public void onBannerLoadedPaid(AdView ad) {
                if (null == ad) {
                    return;
                }
                Logger.log(TAG,"bannerAdLoadPaidCallback ");
                ad.setOnPaidEventListener(new OnPaidEventListener() {
                    private SharedPreferences prefs = mActivity.getSharedPreferences("TaichiTroasCache", Context.MODE_PRIVATE);
                    private SharedPreferences.Editor editor = prefs.edit();
                    public final void onPaidEvent(AdValue adValue) {
                        Bundle params = new Bundle();
                        double value = (double) adValue.getValueMicros() / 1000000;
                        params.putDouble("value", value);
                        params.putString("currency", "USD");
                        String precision = "Invalid";
                        switch (adValue.getPrecisionType()) {
                            case AdValue.PrecisionType.UNKNOWN: precision = "UNKNOWN"; break;
                            case AdValue.PrecisionType.ESTIMATED: precision = "ESTIMATED"; break;
                            case AdValue.PrecisionType.PUBLISHER_PROVIDED: precision = "PUBLISHER_PROVIDED"; break;
                            case AdValue.PrecisionType.PRECISE: precision = "PRECISE"; break;
                            default: precision = "Invalid";
                        }
                        params.putString("precisionType", precision);
                        FirebaseManage.logEventCustom("Ad_Impression_Revenue", params);
                        Logger.log("piad", "banner currentImpressionRevenue " + value);
                        float TaichiTroasCache = prefs.getFloat("TaichiTroasCache", 0f);
                        float currentTaichiTroasCache = (float) (TaichiTroasCache + value);
                        Logger.log("piad", "banner TaichiTroasCache" + TaichiTroasCache);
                        Logger.log("piad", "banner currentTaichiTroasCache" + currentTaichiTroasCache);
                        // Report the accumulated revenue once it reaches 0.01, otherwise keep accumulating
                        if (currentTaichiTroasCache >= 0.01) {
                            Bundle data = new Bundle();
                            data.putDouble("value", currentTaichiTroasCache);
                            data.putString("currency", "USD");
                            FirebaseManage.logEventCustom("Total_Ads_Revenue_001", data);
                            editor.putFloat("TaichiTroasCache", 0.0f);
                        }else editor.putFloat("TaichiTroasCache", currentTaichiTroasCache);
                        editor.commit();
                    }
                });
            }

            // Interstitial counterpart, identical to the banner and rewarded listeners apart from
            // log text.
            @Override
            public void onInterstitialLoadedPaid(InterstitialAd ad) {
                if (null == ad) {
                    return;
                }
                Logger.log(TAG,"popAdLoadPaidCallback ");
                ad.setOnPaidEventListener(new OnPaidEventListener() {
                    private SharedPreferences prefs = mActivity.getSharedPreferences("TaichiTroasCache", Context.MODE_PRIVATE);
                    private SharedPreferences.Editor editor = prefs.edit();
                    public final void onPaidEvent(AdValue adValue) {
                        Bundle params = new Bundle();
                        double value = (double) adValue.getValueMicros() / 1000000;
                        params.putDouble("value", value);
                        params.putString("currency", "USD");
                        String precision = "Invalid";
                        switch (adValue.getPrecisionType()) {
                            case AdValue.PrecisionType.UNKNOWN: precision = "UNKNOWN"; break;
                            case AdValue.PrecisionType.ESTIMATED: precision = "ESTIMATED"; break;
                            case AdValue.PrecisionType.PUBLISHER_PROVIDED: precision = "PUBLISHER_PROVIDED"; break;
                            case AdValue.PrecisionType.PRECISE: precision = "PRECISE"; break;
                            default: precision = "Invalid";
                        }
                        params.putString("precisionType", precision);
                        FirebaseManage.logEventCustom("Ad_Impression_Revenue", params);
                        Logger.log("piad", "pop currentImpressionRevenue " + value);
                        float TaichiTroasCache = prefs.getFloat("TaichiTroasCache", 0f);
                        float currentTaichiTroasCache = (float) (TaichiTroasCache + value);
                        Logger.log("piad", "pop TaichiTroasCache" + TaichiTroasCache);
                        Logger.log("piad", "pop currentTaichiTroasCache" + currentTaichiTroasCache);
                        // Report the accumulated revenue once it reaches 0.01, otherwise keep accumulating
                        if (currentTaichiTroasCache >= 0.01) {
                            Bundle data = new Bundle();
                            data.putDouble("value", currentTaichiTroasCache);
                            data.putString("currency", "USD");
                            FirebaseManage.logEventCustom("Total_Ads_Revenue_001", data);
                            editor.putFloat("TaichiTroasCache", 0.0f);
                        }else editor.putFloat("TaichiTroasCache", currentTaichiTroasCache);
                        editor.commit();
                    }
                });
            }

            // Banner open and close events only log; script learns of banner visibility through
            // showAdmobBanner and hideAdmobBanner instead.
            @Override
            public void onBannerOpened() {
                Logger.log("SdkManager","bannerAdOpenCallback");
            }

            @Override
            public void onBannerClosed() {
                Logger.log("SdkManager","banner AD close");
            }

            // Routed through showAdmobInterstitialCB, so only a successful show reaches script.
            @Override
            public void onInterstitialShown(boolean b) {
                showAdmobInterstitialCB(b);
            }

            // Rewarded open, earned and closed events do nothing here; script gets only the result
            // passed to onRewardedShown.
            @Override
            public void onRewardedOpened() {

            }

            @Override
            public void onRewardedEarned(boolean b) {
            }

            @Override
            public void onRewardedClosed() {
            }

            @Override
            public void onRewardedShown(boolean b) {
                // Forwards the show result to script as nativeShowRewardCB(b).
                showAdmobRewardedVideoCB(b);
            }
        });
        mAdmob.setCallback(Logger.getAdConfig());
        // Banner setup runs on the activity's UI thread, while the setters below run immediately
        // on the calling thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdmob.initBanner(AD_BANNER_UNIT_ID, Gravity.BOTTOM);
            }
        });
        mAdmob.setInterstitialId(AD_INTERSTITIAL_ID);
        mAdmob.setRewardedId(AD_VIDEO_ID);
        mAdmob.setEnabled(false);
        // Uses the Mobile Ads SDK's global setting so ads play with their audio muted.
        MobileAds.setAppMuted(true);
        AdSize bannerSize = mAdmob.getBannerSize();
        // Example: a 320 by 50 banner gives 320 / 50 = 6 after integer division, the same as the
        // field's initial value.
        int bannerWidth = bannerSize.getWidth();
        int bannerHeight = bannerSize.getHeight();
        // Integer width-to-height ratio of the banner
        mBannerHeight = bannerWidth / bannerHeight;
    }
}
