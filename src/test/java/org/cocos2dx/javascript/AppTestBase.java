package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android does and keeps what it prints (the engine stand-in prints each
 * evalString, the analytics stand-in each event).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream original;
    protected AppActivity activity;

    @Before
    public void startApp() {
        original = System.out;
        System.setOut(new PrintStream(out, true));
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        printed();
    }

    @After
    public void restoreOut() {
        System.setOut(original);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the thread that CmpUtility starts the ads SDK on. */
    protected static void awaitAdsStarted() throws InterruptedException {
        for (int i = 0; i < 200 && SdkManager.mActivity == null; i++) {
            Thread.sleep(10);
        }
        idle();
    }

    /** What was printed since the last call. */
    protected String printed() {
        idle();
        String text = out.toString();
        out.reset();
        return text;
    }

    /** Calls a static method as the script's bridge does, private ones too. */
    protected static Object bridge(Class<?> type, String name, Object... args) throws Exception {
        for (Method method : type.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                return method.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(name);
    }
}
