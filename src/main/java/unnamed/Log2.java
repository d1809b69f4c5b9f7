/*
 * Writes engine messages to the Android log under one tag, choosing error, warning or info by
 * level.
 */
package unnamed;

import android.util.Log;

/** The 3D engine's log. Levels: 0 error, 1 warning, anything else information. */
public class Log2 {

    private static final String TAG = "3D";

    public static void log(String message) {
        log(message, 2);
    }

    public static void log(String message, int level) {
        if (level == 0) {
            Log.e(TAG, message);
        } else if (level == 1) {
            Log.w(TAG, message);
        } else {
            Log.i(TAG, message);
        }
    }

    /**
     * Logs only the exception's toString, with no stack trace.
     */
    public static void log(Exception e, int level) {
        log(String.valueOf(e), level);
    }

    /**
     * Passes the throwable to Log, so the stack trace is printed as well.
     */
    public static void logException(Exception e, int level) {
        if (level == 0) {
            Log.e(TAG, "exception", e);
        } else if (level == 1) {
            Log.w(TAG, "exception", e);
        } else {
            Log.i(TAG, "exception", e);
        }
    }

    public static void logMessage(String message) {
        log(message, 2);
    }
}
