/*
 * With no app started, CmpUtility needs no privacy options, and reset runs without throwing.
 */
package org.cocos2dx.javascript.cmp;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class CmpUtilityBeforeInitTest {
    @Test
    public void noPrivacyOptionsAndResetDoesNothingBeforeInit() {
        assertFalse(CmpUtility.isPrivacyOptionsRequired());
        CmpUtility.reset();
    }
}
