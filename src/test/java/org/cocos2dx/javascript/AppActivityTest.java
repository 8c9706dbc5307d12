/*
 * Robolectric tests of AppActivity driven through the Platform, CCActivityManager and TestManager
 * bridges, using activity, pass, bridge and printed from AppTestBase. They check the launch state
 * and silenced logger, the splash and purchasing overlays, the version, rating and mail intents,
 * back-key routing before and after the script is ready, and the beta flag with the test log file.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import k1.Logger;

import org.cocos2dx.javascript.ccactivity.CCActivityManager;
import org.cocos2dx.javascript.platform.Platform;
import org.cocos2dx.javascript.test.TestManager;
import org.cocos2dx.javascript.view.CocosSurfaceView;
import org.cocos2dx.javascript.view.PurchasingView;
import org.cocos2dx.javascript.view.SplashView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

public class AppActivityTest extends AppTestBase {
    /**
     * The activity's content frame, which holds the GL view and any overlays added to it.
     */
    private ViewGroup content() {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Returns the single child of the given type in the content frame, failing if there is none or
     * more than one.
     */
    private <T extends View> T only(Class<T> type) {
        T found = null;
        for (int i = 0; i < content().getChildCount(); i++) {
            if (type.isInstance(content().getChildAt(i))) {
                assertEquals(null, found);
                found = type.cast(content().getChildAt(i));
            }
        }
        assertNotNull(found);
        return found;
    }

    /** No animator is left to run its next frame. */
    private static void assertNoAnimatorRunning() {
        // Reaches the framework's AnimationHandler singleton by reflection and requires every
        // entry in its callback list to be null.
        Object handler = ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(AppActivityTest.class.getClassLoader(), "android.animation.AnimationHandler"),
                "getInstance");
        for (Object animator : (List<?>) ReflectionHelpers.getField(handler, "mAnimationCallbacks")) {
            assertNull(animator);
        }
    }

    @Test
    public void startsWithCocosSurfaceViewAndLoggerOff() {
        assertSame(activity, AppActivity.appActivity);
        assertTrue(content().getChildAt(0) instanceof CocosSurfaceView);
        assertNotNull(ZhiyuApplication.application);
        // The logger must already be off at launch, so a message sent through it leaves nothing
        // under its tag.
        Logger.log("LoggerCheck", "hidden");
        assertTrue(ShadowLog.getLogsForTag("LoggerCheck").isEmpty());
    }

    @Test
    public void splashShownOnceThenFadedAndRemoved() {
        // Showing twice must still leave a single splash view, as only checks.
        Platform.showSplashView();
        Platform.showSplashView();
        SplashView splash = only(SplashView.class);
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertTrue(splash.getChildCount() > 0);
        // Making the splash invisible must stop any animation it runs; it is then made visible
        // again for the hide step.
        splash.setVisibility(View.INVISIBLE);
        assertNoAnimatorRunning();
        splash.setVisibility(View.VISIBLE);

        Platform.hideSplashView();
        // After 400 ms the fade has finished: alpha is 0, the view is gone and its children are
        // removed.
        pass(400);
        assertEquals(0f, splash.getAlpha(), 0f);
        assertEquals(View.GONE, splash.getVisibility());
        assertEquals(0, splash.getChildCount());
    }

    @Test
    public void purchasingShownSwallowsTouchesAndHidesItselfAfter20s() {
        Platform.showPurchasing();
        PurchasingView overlay = only(PurchasingView.class);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        long now = SystemClock.uptimeMillis();
        // A true result means the overlay consumed the touch.
        assertTrue(overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0)));

        // Hiding takes effect at once, with no fade animator left running.
        Platform.hidePurchasing();
        assertNoAnimatorRunning();
        assertEquals(View.GONE, overlay.getVisibility());

        // Each show restarts the 20 s timeout: shown at 0 s and again at 15 s, the overlay is
        // still visible at 30 s and gone by 35 s.
        Platform.showPurchasing();
        pass(15000);
        Platform.showPurchasing();
        pass(15000);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        pass(5000);
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void versionRateLinkAndFeedbackMail() {
        // The version, store link and package name all come from the test build's manifest values.
        assertEquals("1.0.0", Platform.getVersion());

        Platform.gotoRate();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=org.cocos2dx.javascript", rate.getDataString());

        // The subject is the given prefix with the version appended, so "Feedback v" with 1.0.0
        // gives "Feedback v1.0.0".
        Platform.startEmail("Feedback v");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser title comes from a string resource, not from the caller.
        assertEquals(activity.getString(R.string.please_select_email_program),
                chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("Feedback v1.0.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /**
     * Sends a full down and up pair, as a real key press does.
     */
    private static void pressBack(AppActivity target) {
        target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backKeyDefaultUntilScriptIsReadyThenSentToScript() throws Exception {
        CocosSurfaceView gl = (CocosSurfaceView) content().getChildAt(0);
        // Before the script is ready, the GL view declines the back key, the activity finishes,
        // and no onKeyBack is evaluated.
        assertFalse(gl.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        pressBack(activity);
        assertTrue(activity.isFinishing());
        assertFalse(printed().contains("onKeyBack"));

        // Once the script reports it is initialized, a freshly built activity sends back to the
        // script and does not finish.
        bridge(CCActivityManager.class, "onInitialized");
        AppActivity next = Robolectric.buildActivity(AppActivity.class).setup().get();
        pressBack(next);
        assertFalse(next.isFinishing());
        assertTrue(printed().contains("evalString: cc.ActivityManager.onKeyBack()"));
    }

    @Test
    public void betaFlagFromVersionNameAndTestLogReplaced() throws Exception {
        // TestManager.isBetaVersion follows a versionName change made after launch, for example to
        // 1.1.0-beta.
        assertFalse(TestManager.isBetaVersion());
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .versionName = "1.1.0-beta";
        assertTrue(TestManager.isBetaVersion());

        // Each onLog call overwrites the log file instead of appending, so only the second message
        // remains.
        bridge(TestManager.class, "onLog", "first run");
        bridge(TestManager.class, "onLog", "second");
        File log = new File(activity.getFilesDir(), "test/log.txt");
        assertEquals("second", new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
    }
}
