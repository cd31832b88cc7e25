package com.htc.lib1.cc.widget.reminder.util;

import android.content.Context;

import com.htc.lib1.cc.widget.reminder.log.ReminderLog;

/**
 * Stand-in for the outside class com.htc.lib1.cc.widget.reminder.util.ReminderUtils, written from
 * its caller (ReminderView, when its window gains focus). Records the focus change.
 */
public class ReminderUtils {

    public static void handleWindowFocus(Context context) {
        ReminderLog.debug("ReminderUtils", "window focus gained in " + context);
    }
}
