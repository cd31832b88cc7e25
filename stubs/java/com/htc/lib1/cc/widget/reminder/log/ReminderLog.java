package com.htc.lib1.cc.widget.reminder.log;

import android.util.Log;

/**
 * Stand-in for the outside class com.htc.lib1.cc.widget.reminder.log.ReminderLog, written from its
 * callers (ReminderView, WorkspaceController). Writes to android.util.Log.
 */
public class ReminderLog {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
