/*
 * Steps the privacy-options form through several answers, each chosen through the ump.answer
 * property before the call. After each one it checks what was printed and whether privacy options
 * are still required.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.javascript.cmp.CmpUtility;
import org.junit.Test;

public class CmpUtilityTest extends AppTestBase {
    static {
        // The user does not opt in at start.
        System.setProperty("ump.answer", "0");
    }

    @Test
    public void privacyOptionsRequiredOnlyWithoutOptInAndUpdatedByTheirForm() throws Exception {
        assertTrue(CmpUtility.isPrivacyOptionsRequired());
        // The start-up consent path starts the ads SDK on another thread. Waiting for it and
        // clearing the output keeps those prints out of the assertions below.
        awaitAdsStarted();
        printed();

        System.setProperty("ump.answer", "error");
        CmpUtility.showPrivacyOptionsForm();
        // A form that ends in error prints nothing and leaves options required.
        assertEquals("", printed());
        assertTrue(CmpUtility.isPrivacyOptionsRequired());

        System.setProperty("ump.answer", "0");
        CmpUtility.showPrivacyOptionsForm();
        assertEquals("consent form: IABTCF_SpecialFeaturesOptIns=0\n", printed());

        System.setProperty("ump.answer", "1");
        CmpUtility.showPrivacyOptionsForm();
        String out = printed();
        // Opting in reports the update to the script and loads a rewarded ad, and options then
        // stop being required.
        assertTrue(out, out.contains("evalString: cc.vv.CmpUtility.nativePrivacyOptionsUpdatedCB(true);"));
        assertTrue(out, out.contains("evalString: cc.vv.PlatformSdk.nativeLoadRewardedCB();"));
        assertFalse(CmpUtility.isPrivacyOptionsRequired());

        System.setProperty("ump.answer", "0");
        CmpUtility.showPrivacyOptionsForm();
        printed();
        assertTrue(CmpUtility.isPrivacyOptionsRequired());
        // reset makes options not required even though the last answer opted out.
        CmpUtility.reset();
        assertFalse(CmpUtility.isPrivacyOptionsRequired());
    }
}
