/*
 * Application subclass that keeps a static reference to itself and turns Logger output off at
 * process start.
 */
package org.cocos2dx.javascript;

import android.app.Application;

import k1.Logger;

public class ZhiyuApplication extends Application {
    public static ZhiyuApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        Logger.setEnabled(false);
    }
}
