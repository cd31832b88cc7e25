package com.htc.lib1.cc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

/**
 * Stand-in for the outside class com.htc.lib1.cc.widget.HtcNumberPicker, written from its
 * callers (HtcTimePicker and the lib1_time_picker layout). The work is done by
 * android.widget.NumberPicker.
 */
public class HtcNumberPicker extends NumberPicker {

    private String accessibilityLabel;

    private View focusOwner;

    public HtcNumberPicker(Context context) {
        super(context);
    }

    public HtcNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Values min..max shown as numbers. */
    public void setRange(int min, int max) {
        setRange(min, max, null);
    }

    /** Values min..max shown with the given labels (one per value), or as numbers when null. */
    public void setRange(int min, int max, String[] labels) {
        setDisplayedValues(null);
        setMinValue(min);
        setMaxValue(max);
        setDisplayedValues(labels);
    }

    /** A step above 0 makes a held arrow or key repeat faster (step 10 = 100 ms); -1 restores the default. */
    public void setScrollAnimationStep(int step) {
        setOnLongPressUpdateInterval(step > 0 ? step * 10L : 300L);
    }

    /** Applies a text appearance style to the value text. */
    public void setValueTextStyle(int styleRes) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setTextAppearance(getContext(), styleRes);
            }
        }
    }

    public void setPickerValueListener(final PickerValueListener listener) {
        setOnValueChangedListener(listener == null ? null : new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onPickerValueChanged(HtcNumberPicker.this, newVal);
            }
        });
    }

    public void setAccessibilityLabel(String label) {
        accessibilityLabel = label;
    }

    public String getAccessibilityLabel() {
        return accessibilityLabel;
    }

    /**
     * When enabled, ENTER or DPAD_CENTER in this picker hands the focus back to the owner (which
     * blocks its descendants again), the reverse of the owner moving focus into its pickers.
     */
    public void setFocusOwner(boolean enabled, View owner) {
        focusOwner = enabled ? owner : null;
    }

    public void setPickerEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public View getPickerView() {
        return this;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (focusOwner != null && event.getAction() == KeyEvent.ACTION_UP
                && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
            if (focusOwner instanceof ViewGroup) {
                ((ViewGroup) focusOwner).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            }
            focusOwner.requestFocus();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
