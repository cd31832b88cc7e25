/*
 * Writes debug messages, with an optional throwable, under the "HtcThemeUtils" tag only while
 * DebugFlags.debugEnabled is set.
 */
package com.htc.lib1.cc.theme;

import android.util.Log;

import com.htc.lib1.cc.debug.DebugFlags;

class HtcThemeLog {

    public static void logDebug(String msg) {
        logDebug(msg, null);
    }

    public static void logDebug(String msg, Throwable t) {
        if (DebugFlags.debugEnabled) {
            Log.d("HtcThemeUtils", msg, t);
        }

    }

}
