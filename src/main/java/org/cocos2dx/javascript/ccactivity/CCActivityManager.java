/*
 * Forwards back presses to the script layer once the script side reports readiness; before that,
 * back presses are reported as unhandled.
 */
package org.cocos2dx.javascript.ccactivity;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class CCActivityManager {
    private static boolean isInitialized;

    public static boolean onBackPressed() {
        return isInitialized && onKeyBack();
    }

    @SuppressWarnings("unused")
    private static void onInitialized() {
        isInitialized = true;
    }

    /**
     * Queues the script call on the GL thread and reports the press as handled without waiting for
     * the script to run.
     */
    private static boolean onKeyBack() {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.ActivityManager.onKeyBack()");
            }
        });
        return true;
    }
}
