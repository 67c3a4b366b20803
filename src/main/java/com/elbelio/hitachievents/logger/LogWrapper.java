package com.elbelio.hitachievents.logger;

import android.util.Log;

/**
 * Writes Logger's messages to android.util.Log; nothing is written unless
 * {@link Logger#IS_DEBUG_ENABLED} is set.
 */
public class LogWrapper {

    /**
     * Logs the caller's description followed by each message part on its own line.
     *
     * @param tag     the log tag
     * @param object  the caller's description (its toString())
     * @param message the message parts
     */
    public void d(String tag, String object, String... message) {
        // Checked first, so nothing is built when logging is off.
        if (!Logger.IS_DEBUG_ENABLED) {
            return;
        }
        // object must not be null: StringBuilder(String) throws NullPointerException on null.
        StringBuilder builder = new StringBuilder(object);
        for (String part : message) {
            // For example, object "Foo" with parts "a" and "b" logs three lines: Foo, a, b.
            builder.append('\n').append(part);
        }
        Log.d(tag, builder.toString());
    }
}
