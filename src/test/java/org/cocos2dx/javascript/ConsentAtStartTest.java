/*
 * Checks the consent flow that starting AppActivity runs. It covers the opt-in value stored in
 * default preferences, the debug lines CmpUtility logs, and that the ads SDK is started once even
 * when a second activity is created.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.util.Log;

import org.cocos2dx.javascript.cmp.CmpUtility;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class ConsentAtStartTest extends AppTestBase {
    /**
     * Counts debug entries under the CmpUtility tag whose message matches exactly. ShadowLog keeps
     * entries from both activity starts in this test, so the counts add up across them.
     */
    private static long logged(String message) {
        return ShadowLog.getLogsForTag("CmpUtility").stream()
                .filter(item -> item.type == Log.DEBUG && item.msg.equals(message)).count();
    }

    @Test
    public void consentAskedAtStartAndAdsSdkStartedOnceAcrossStarts() throws Exception {
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("IABTCF_SpecialFeaturesOptIns", null));
        assertEquals(1, logged("loadForm initializeMobileAdsSdk 1="));
        awaitAdsStarted();
        assertEquals(activity, SdkManager.mActivity);

        // The second start logs the loadForm line with 0 once and with 1 again, making two. Yet
        // initializeMobileAdsSdk is logged only once overall.
        AppActivity next = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
        assertEquals(1, logged("loadForm initializeMobileAdsSdk 0="));
        assertEquals(2, logged("loadForm initializeMobileAdsSdk 1="));
        assertEquals(1, logged("initializeMobileAdsSdk"));
        assertFalse(CmpUtility.isPrivacyOptionsRequired());
    }
}
