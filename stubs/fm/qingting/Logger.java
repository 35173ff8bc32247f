/*
 * Stand-in for the audio SDK's Logger (not in the embedded SDK sources): tagged debug and error
 * lines to the Android log.
 */
package fm.qingting;

import android.util.Log;

public class Logger {

    private static volatile boolean debugMode;

    private Logger() {
    }

    /** Debug lines are written only in debug mode. */
    public static void setDebugMode(boolean debugable) {
        debugMode = debugable;
    }

    public static void debug(String tag, String msg) {
        if (debugMode) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /** Logs any value (a message, a request or a result) by its string form. */
    public static void log(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
