/*
 * A radio button that styles itself once through ButtonStyler as it is built, and that toggling
 * never unchecks. Each constructor ends in initAttributes, which takes the styling mode from the
 * int argument or else from the layout attribute.
 */
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.htc.lib1.cc.Styleables;
import com.htc.lib1.cc.theme.button.ButtonStyler;

public class HtcRadioButton extends RadioButton {

    /**
     * -1 means no mode was chosen; it stays -1 when neither the constructor nor the attribute
     * gives one.
     */
    private int mode = -1;

    public HtcRadioButton(Context context) {
        super(context);
        initAttributes(null);
    }

    public HtcRadioButton(Context context, int mode) {
        super(context);
        this.mode = mode;
        initAttributes(null);
    }

    public HtcRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public HtcRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        // A mode given to the constructor wins, so the attribute is read only while mode is still
        // unset.
        if (mode == -1 && attrs != null) {
            final TypedArray a = getContext().obtainStyledAttributes(attrs, Styleables.HtcRadioButton);
            mode = a.getInt(Styleables.HtcRadioButton_mode, -1);
            a.recycle();
        }
        // With no mode the styler's one-argument apply is used; otherwise the flag is true only
        // for mode 0, so 1 gives false.
        if (mode == -1)
            ButtonStyler.getInstance(getContext()).apply(this);
        else
            ButtonStyler.getInstance(getContext()).apply(this, mode == 0);
    }

    @Override
    public void toggle() {
        // A checked radio button stays checked when toggled again.
        if (!isChecked())
            super.toggle();
    }
}
