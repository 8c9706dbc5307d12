/*
 * Checks the banner path through SdkManager. Load and show requests made before init print
 * nothing. After init the load callback appears and the banner height reads 6. Show attaches an
 * AdView to the activity's content frame, anchored to the bottom. Hide reports the close and
 * removes the view.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;

public class BannerAdTest extends AppTestBase {
    static {
        // No consent at start, so only the test starts the ads SDK.
        System.setProperty("ump.answer", "error");
    }

    /**
     * Scans only the direct children of the content frame. Null means no banner is attached there,
     * which the final step relies on.
     */
    private AdView banner() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof AdView) {
                return (AdView) content.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void loadAskedBeforeReadyIsMadeThenShownAtBottomAndHidden() {
        SdkManager.LoadAdmobBanner();
        SdkManager.showAdmobBanner();
        // Before init nothing reaches evalString, so these early calls neither load nor show
        // anything yet.
        assertEquals("", printed());

        SdkManager.init(activity);
        assertEquals("evalString: cc.vv.PlatformSdk.nativeLoadBannerCB();\n", printed());
        assertEquals(6f, SdkManager.getBannerHeight(), 0f);

        SdkManager.showAdmobBanner();
        assertTrue(printed().endsWith("evalString: cc.vv.PlatformSdk.nativeOpenBannerCB();\n"));
        View shown = banner();
        assertSame(activity, shown.getContext());
        // Masking with VERTICAL_GRAVITY_MASK drops any horizontal part, such as CENTER_HORIZONTAL,
        // so only the bottom anchoring is checked.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) shown.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK);

        SdkManager.hideAdmobBanner();
        assertEquals("evalString: cc.vv.PlatformSdk.nativeCloseBannerCB();\n", printed());
        assertNull(banner());
    }
}
