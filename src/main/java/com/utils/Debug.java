/*
 * Writes a debug-level log message under the caller's own tag.
 */
package com.utils;

import android.util.Log;

public class Debug {

    public static void showLogWithCustomTag(String tag, String message) {
        Log.d(tag, message);
    }
}
