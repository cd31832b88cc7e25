package com.htc.lib1.cc.widget;

/**
 * Stand-in for the outside interface com.htc.lib1.cc.widget.TimeChangeListener, written from its
 * caller (HtcTimePicker).
 */
public interface TimeChangeListener {
    void onTimeChanged(HtcTimePicker picker, int hourOfDay, int minute, int second);
}
