/*
 * Exercises SdkManager's ad loads and shows after the init in the Before method, and the ad
 * revenue accounting. Each paid event prints an Ad_Impression_Revenue line and adds its amount to
 * a float in the TaichiTroasCache preferences. Once that total passes one cent, a
 * Total_Ads_Revenue_001 event is printed and the stored total returns to zero. The ads.valueMicros
 * and ads.precision properties set each paid event's amount and precision, and the After method
 * clears them.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SdkManagerTest extends AppTestBase {
    static {
        // No consent at start, so only the test starts the ads SDK.
        System.setProperty("ump.answer", "error");
    }

    @Before
    public void startAds() {
        SdkManager.init(activity);
        printed();
    }

    @After
    public void clearSetting() {
        System.clearProperty("ads.valueMicros");
        System.clearProperty("ads.precision");
    }

    @Test
    public void bannerUnitIdNotOfAdMobFormFailsToLoad() throws Exception {
        // The static unit id is swapped by reflection and restored in finally. Otherwise "banner"
        // would stay for later tests in the same JVM.
        Field unitId = SdkManager.class.getDeclaredField("AD_BANNER_UNIT_ID");
        unitId.setAccessible(true);
        Object shipped = unitId.get(null);
        unitId.set(null, "banner");
        try {
            SdkManager.init(activity);
            SdkManager.LoadAdmobBanner();
            assertTrue(printed().contains("evalString: cc.vv.PlatformSdk.nativeLoadBannerFailedCB();\n"));
        } finally {
            unitId.set(null, shipped);
        }
    }

    @Test
    public void interstitialLoadedThenShownOnceAndNothingSentWithoutOne() {
        SdkManager.LoadAdmobInterstitial();
        assertTrue(printed().contains("evalString: cc.vv.PlatformSdk.nativeLoadInterstCB();\n"));
        SdkManager.showAdmobInterstitial();
        assertTrue(printed().contains("evalString: cc.vv.PlatformSdk.nativeInterstAdCB();\n"));
        SdkManager.showAdmobInterstitial();
        // The first show uses up the loaded interstitial, so a second show prints nothing until
        // another load.
        assertEquals("", printed());
    }

    @Test
    public void rewardedLoadedThenShownAndFailedShowReported() {
        SdkManager.LoadAdmobRwardVideo();
        assertTrue(printed().contains("evalString: cc.vv.PlatformSdk.nativeLoadRewardedCB();\n"));
        SdkManager.showAdmobRewardedVideo();
        assertTrue(printed().contains("evalString: cc.vv.PlatformSdk.nativeShowRewardCB(true);\n"));
        SdkManager.showAdmobRewardedVideo();
        // Unlike the interstitial, a second rewarded show without a new load reports false instead
        // of staying silent.
        assertTrue(printed().contains("evalString: cc.vv.PlatformSdk.nativeShowRewardCB(false);\n"));
    }

    @Test
    public void eachPaidEventLoggedAndSharedTotalReportedAtOneCent() {
        // 4000 micros gives a value of 0.004, and precision 3 prints as PRECISE.
        System.setProperty("ads.valueMicros", "4000");
        System.setProperty("ads.precision", "3");
        SdkManager.LoadAdmobBanner();
        SdkManager.showAdmobBanner();
        String impression = "analytics: Ad_Impression_Revenue {currency=USD, precisionType=PRECISE, value=0.004}";
        String out = printed();
        assertTrue(out, out.contains(impression));
        assertEquals(0.004f, activity.getSharedPreferences("TaichiTroasCache", Context.MODE_PRIVATE)
                .getFloat("TaichiTroasCache", -1f), 1e-6f);

        SdkManager.LoadAdmobInterstitial();
        SdkManager.showAdmobInterstitial();
        out = printed();
        // The second impression brings the total to 0.008, still under one cent, so no total event
        // is printed.
        assertTrue(out, out.contains(impression) && !out.contains("Total_Ads_Revenue_001"));

        System.setProperty("ads.precision", "7");
        SdkManager.LoadAdmobRwardVideo();
        SdkManager.showAdmobRewardedVideo();
        out = printed();
        // Precision 7 prints as Invalid, yet the amount still counts. The third 0.004 makes 0.012,
        // which passes one cent, so the total event carries value=0.01 and the stored total is
        // reset to 0.
        assertTrue(out, out.contains("precisionType=Invalid"));
        assertTrue(out, out.contains("analytics: Total_Ads_Revenue_001 {currency=USD, value=0.01"));
        assertEquals(0f, activity.getSharedPreferences("TaichiTroasCache", Context.MODE_PRIVATE)
                .getFloat("TaichiTroasCache", -1f), 0f);
    }
}
