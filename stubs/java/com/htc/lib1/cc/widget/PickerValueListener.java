package com.htc.lib1.cc.widget;

/**
 * Stand-in for the outside interface com.htc.lib1.cc.widget.PickerValueListener, written from its
 * callers (HtcTimePicker, HtcNumberPicker).
 */
public interface PickerValueListener {
    void onPickerValueChanged(HtcNumberPicker picker, int newVal);
}
