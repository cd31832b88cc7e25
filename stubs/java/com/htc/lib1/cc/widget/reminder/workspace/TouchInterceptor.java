package com.htc.lib1.cc.widget.reminder.workspace;

import android.view.MotionEvent;

/**
 * Stand-in for the outside interface com.htc.lib1.cc.widget.reminder.workspace.TouchInterceptor,
 * written from its caller (ReminderView).
 */
public interface TouchInterceptor {

    boolean handleTouchEvent(MotionEvent ev);

    boolean interceptTouchEvent(MotionEvent ev);
}
