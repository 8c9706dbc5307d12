/*
 * Drives user consent through Google's User Messaging Platform and starts SdkManager once ads may
 * be requested. init stores the activity, asks for a consent update, and reads the stored
 * special-feature opt-ins string. A successful update loads and shows the consent form if needed,
 * and its callback re-reads the opt-ins and starts SdkManager when allowed. The privacy-options
 * form can be reopened later, and it reports a changed opt-in to the script layer on the GL
 * thread. All state is static and shared, and the form methods use the activity that init stores.
 */
package org.cocos2dx.javascript.cmp;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.atomic.AtomicBoolean;

import util.LogUtil;

import org.cocos2dx.javascript.SdkManager;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class CmpUtility {
    private static String TAG = "CmpUtility";

    private static ConsentInformation consentInformation;
    private static final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    /**
     * Holds the raw stored string and starts as "", so an empty value means the key was absent
     * when it was last read.
     */
    private static String IABTCF_SpecialFeaturesOptIns = "";
    private static Activity mActivity;
    private static SharedPreferences  mPreferences = null;

    public static void init(Activity activity) {
        mActivity = activity;
        updateConsentInformation();
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
        // The default "" keeps a missing key apart from any stored value, and loadForm relies on
        // that difference.
        IABTCF_SpecialFeaturesOptIns = mPreferences.getString("IABTCF_SpecialFeaturesOptIns", "");
        LogUtil.info(TAG, String.format("IABTCF_SpecialFeaturesOptIns = %s", IABTCF_SpecialFeaturesOptIns));
    }

    private static void initializeMobileAdsSdk() {
        // Initialize the Google Mobile Ads SDK only once.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }
        LogUtil.debug(TAG, "initializeMobileAdsSdk");

        // Initialize the Mobile Ads SDK in a new thread.
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        SdkManager.init(mActivity);
                    }
                })
                .start();
    }

    /**
     * Returns true only when the stored opt-ins string is exactly "0" and UMP reports privacy
     * options as REQUIRED. Before init, or with any other stored value such as "" or "1", it
     * returns false.
     */
    public static boolean isPrivacyOptionsRequired() {
        if (consentInformation == null)
            return false;
        boolean noSpecialFeatureOptIns = IABTCF_SpecialFeaturesOptIns.equals("0");
        if (noSpecialFeatureOptIns &&
                consentInformation.getPrivacyOptionsRequirementStatus()
                        == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
            return true;
        } else {
            return false;
        }
    }

    private static void loadForm() {
        // Loads and shows the consent form if required.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                mActivity,
                formError -> {
                    // Handle the error.
                    if (formError != null) {
                        LogUtil.info(TAG, String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
                    }
                    // Only an empty value is refilled. The default "0" here means a key still
                    // absent after the form is treated like a stored "0", unlike init's default
                    // "".
                    if (IABTCF_SpecialFeaturesOptIns.isEmpty()) {
                        IABTCF_SpecialFeaturesOptIns = mPreferences.getString("IABTCF_SpecialFeaturesOptIns", "0");
                    }
                    // Continue with the app regardless of error.
                    if (consentInformation.canRequestAds()) {
                        LogUtil.debug(TAG, "loadForm initializeMobileAdsSdk 1=");

                        initializeMobileAdsSdk();
                    }
                });
    }

    /**
     * Does nothing before init; otherwise it clears UMP's stored consent state.
     */
    public static void reset() {
        if (consentInformation == null)
            return;
        consentInformation.reset();
    }

    public static void showPrivacyOptionsForm() {
        mActivity.runOnUiThread(
                new Runnable() {
                    // Only a successful close re-reads the opt-ins, and an error leaves the cached
                    // value and the script side unchanged. Any value other than "0" notifies the
                    // script and calls SdkManager.LoadAdmobRwardVideo, while "0" goes to
                    // showPrivacyOptionsFormCB(false), which only logs.
                    private static void onPrivacyOptionsFormResult(FormError formError) {
                        if (formError == null) {
                            IABTCF_SpecialFeaturesOptIns = mPreferences.getString("IABTCF_SpecialFeaturesOptIns", "0");
                            LogUtil.debug(TAG, String.format(" showPrivacyOptionsForm IABTCF_SpecialFeaturesOptIns = %s",
                                    IABTCF_SpecialFeaturesOptIns));
                            if (!IABTCF_SpecialFeaturesOptIns.equals("0")) {
                                showPrivacyOptionsFormCB(true);
                                SdkManager.LoadAdmobRwardVideo();
                            }
                            else
                                showPrivacyOptionsFormCB(false);
                        }
                    }

                    @Override
                    public void run() {
                        UserMessagingPlatform.showPrivacyOptionsForm(mActivity,
                                formError -> onPrivacyOptionsFormResult(formError));
                    }
                });
    }

    private static void showPrivacyOptionsFormCB(boolean isOpen) {

        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.info(TAG, String.format("showPrivacyOptionsForm = %s", isOpen ? "true" : "false"));

                // Only true reaches the script. False is logged on the GL thread, and the script
                // callback is never called with it.
                if (isOpen) {
                    Cocos2dxJavascriptJavaBridge.evalString(
                            "cc.vv.CmpUtility.nativePrivacyOptionsUpdatedCB(" + isOpen + ");");
                }
            }
        });
    }


    // Send a request for consent information when your app launches.


    private static void updateConsentInformation() {
        new ConsentDebugSettings
                .Builder(mActivity)
                .build();
        // Default request parameters, with no debug settings attached.
        ConsentRequestParameters params =
                new ConsentRequestParameters.Builder()
                        .build();

        consentInformation = UserMessagingPlatform.getConsentInformation(mActivity);
        // On success the form flow in loadForm runs; on failure the error is only logged and no
        // retry is made.
        consentInformation.requestConsentInfoUpdate(
                mActivity,
                params,
                () -> {
                    loadForm();
                },
                requestConsentError -> {
                    LogUtil.info(TAG, String.format("%s: %s", requestConsentError.getErrorCode(),
                            requestConsentError.getMessage()));
                });

        // Check if you can initialize the Google Mobile Ads SDK in parallel
        // while checking for new consent information. Consent obtained in
        // the previous session can be used to request ads.
        if (consentInformation.canRequestAds()) {
            LogUtil.debug(TAG, "loadForm initializeMobileAdsSdk 0=");
            initializeMobileAdsSdk();
        }
    }
}
