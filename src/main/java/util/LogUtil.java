package util;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import org.cocos2dx.javascript.ZhiyuApplication;

/**
 * App log, and the build flags read from the installed app: debug from the manifest's
 * debuggable flag, beta from a versionName that names a beta.
 */
public class LogUtil {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static boolean isDebug() {
        return (ZhiyuApplication.application.getApplicationInfo().flags
                & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isBeta() {
        return AppUtil.getVersionName(ZhiyuApplication.application).contains("beta");
    }
}
