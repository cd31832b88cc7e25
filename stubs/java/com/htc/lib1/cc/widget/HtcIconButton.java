package com.htc.lib1.cc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the outside class com.htc.lib1.cc.widget.HtcIconButton, written from its caller
 * (the subclass HtcRimButton). A TextView button; it is toggleable when android:checkable="true"
 * is given in XML, and a toggled button is shown in the activated state.
 */
public class HtcIconButton extends TextView implements Toggleable {

    /** The background the button was given (XML or the framework button background). */
    protected Drawable defaultBackground;

    /** Text appearance the subclass applies. */
    protected int textAppearanceResId = android.R.style.TextAppearance_Material_Button;

    /** Mode passed on to the rim drawable. */
    protected int buttonMode;

    private boolean toggleable;

    private boolean toggled;

    private boolean flatStyle;

    public HtcIconButton(Context context, int arrowDirection, boolean isVertical, int mode) {
        super(context);
        buttonMode = mode;
        init(context);
    }

    public HtcIconButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.checkable }, defStyle, 0);
        toggleable = a.getBoolean(0, false);
        a.recycle();
        init(context);
    }

    private void init(Context context) {
        setClickable(true);
        defaultBackground = getBackground() != null ? getBackground()
                : context.getDrawable(android.R.drawable.btn_default);
    }

    /** A flat button is drawn without elevation. */
    public void setFlatStyle(boolean flat) {
        flatStyle = flat;
        setElevation(flat ? 0f : 2f * getResources().getDisplayMetrics().density);
    }

    public boolean supportsFlatStyle() {
        // Every mode of this stand-in can be drawn flat.
        return true;
    }

    /** The base class has no rim; subclasses draw one. */
    public void setRimEnabled(boolean enabled) {
    }

    public boolean isToggleable() {
        return toggleable;
    }

    /** A disabled button keeps its toggle state. */
    public boolean isToggleLocked() {
        return !isEnabled();
    }

    public boolean isToggled() {
        return toggled;
    }

    @Override
    public void setToggled(boolean toggled) {
        this.toggled = toggled;
        setActivated(toggled);
    }
}
