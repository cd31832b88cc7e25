// Stand-in for the outside class com.htc.lib1.cc.debug.DebugFlags, written from its callers.
package com.htc.lib1.cc.debug;

import android.util.Log;

/** Debug logging of the theme helpers is on when the log tag "HtcThemeUtils" is loggable at DEBUG. */
public class DebugFlags {
    public static boolean debugEnabled = Log.isLoggable("HtcThemeUtils", Log.DEBUG);
}
