package com.htc.lib1.cc.theme.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.widget.CompoundButton;

/**
 * Stand-in for the outside class com.htc.lib1.cc.theme.button.ButtonStyler, written from its
 * caller (HtcRadioButton). Tints a compound button's mark: the theme accent when checked, and a
 * light or dark grey when unchecked.
 */
public class ButtonStyler {

    private final int accentColor;

    private ButtonStyler(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[] { android.R.attr.colorAccent });
        accentColor = a.getColor(0, Color.BLUE);
        a.recycle();
    }

    /** A styler for the theme of the given context. */
    public static ButtonStyler getInstance(Context context) {
        return new ButtonStyler(context);
    }

    /** Styles for the default (dark) look. */
    public void apply(CompoundButton button) {
        apply(button, false);
    }

    /** Styles for the light look when light is true, else for the dark look. */
    public void apply(CompoundButton button, boolean light) {
        int unchecked = light ? Color.LTGRAY : Color.DKGRAY;
        button.setButtonTintList(new ColorStateList(
                new int[][] { new int[] { android.R.attr.state_checked }, new int[0] },
                new int[] { accentColor, unchecked }));
    }
}
