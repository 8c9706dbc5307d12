package k1;

import android.util.Log;

/**
 * Process-wide ad log; off once the application turns it off.
 */
public class Logger {
    private static volatile boolean enabled = true;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    /**
     * The log that the ad manager writes to: this one.
     */
    public static AdLog getAdConfig() {
        return Logger::log;
    }

    public interface AdLog {
        void log(String tag, String msg);
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }
}
