/*
 * Stand-in for the Cocos2d-x engine's helper: the engine's GL thread is played by the main
 * looper, so a task runs later, after those posted before it.
 */
package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;

public class Cocos2dxHelper {
    public static void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
