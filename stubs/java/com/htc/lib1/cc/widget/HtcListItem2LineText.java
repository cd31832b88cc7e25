// Stand-in for the outside class com.htc.lib1.cc.widget.HtcListItem2LineText, written from its callers.
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Two lines of row text (primary above secondary) with an indicator icon at the end. */
public class HtcListItem2LineText extends LinearLayout {
    private TextView primary;
    private TextView secondary;
    private ImageView indicator;

    public HtcListItem2LineText(Context context) {
        super(context);
        init(context);
    }

    public HtcListItem2LineText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout lines = new LinearLayout(context);
        lines.setOrientation(VERTICAL);
        primary = new TextView(context);
        primary.setTextAppearance(context, android.R.style.TextAppearance_Medium);
        secondary = new TextView(context);
        secondary.setTextAppearance(context, android.R.style.TextAppearance_Small);
        lines.addView(primary);
        lines.addView(secondary);
        addView(lines, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        indicator = new ImageView(context);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPrimaryText(CharSequence text) {
        primary.setText(text);
    }

    public void setSecondaryText(CharSequence text) {
        secondary.setText(text);
    }

    public void setSecondaryText(int textRes) {
        secondary.setText(textRes);
    }

    public void setSecondaryTextVisibility(int visibility) {
        secondary.setVisibility(visibility);
    }

    public void setSecondaryTextSingleLine(boolean singleLine) {
        secondary.setSingleLine(singleLine);
    }

    public void setIndicatorResource(int resId) {
        indicator.setImageResource(resId);
    }

    public void setIndicatorDrawable(Drawable drawable) {
        indicator.setImageDrawable(drawable);
    }
}
