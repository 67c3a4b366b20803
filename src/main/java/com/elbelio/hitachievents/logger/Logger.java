package com.elbelio.hitachievents.logger;

import android.util.Log;

/**
 * Custom logger class
 */
public class Logger {

    public static final boolean IS_DEBUG_ENABLED = false;

    private static final String TAG = "HitachiEvents";

    private static LogWrapper logWrapper;

    /**
     * print log message
     *
     * @param object
     * @param message
     */
    public static void debug(Object object, String... message) {
        // Lazily created on first use; this check is not synchronized.
        if (logWrapper == null) {
            logWrapper = new LogWrapper();
        }
        // The caller's toString() is logged as the first part, so a null object throws here.
        logWrapper.d(TAG, object.toString(), message);
    }

    /**
     * print error message together with the stack trace
     *
     * @param object
     * @param message
     * @param throwable
     */
    public static void error(Object object, String message, Throwable throwable) {
        // The stack trace is sent as an extra message part through debug.
        Logger.debug(object, message, Log.getStackTraceString(throwable));
    }

}
