// Stand-in for the outside class com.htc.lib1.cc.widget.h (the maker's action-bar title), written from its callers.
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The action bar's title in the dark bar's colours: a primary text and, once set, a secondary text
 * below it.
 */
public class h extends LinearLayout {
    private final TextView primary;
    private final TextView secondary;

    public h(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        context = new ContextThemeWrapper(context, android.R.style.ThemeOverlay_Material_Dark_ActionBar);
        primary = new TextView(context);
        primary.setTextAppearance(android.R.style.TextAppearance_Material_Widget_ActionBar_Title);
        primary.setSingleLine();
        addView(primary);
        secondary = new TextView(context);
        secondary.setTextAppearance(android.R.style.TextAppearance_Material_Widget_ActionBar_Subtitle);
        secondary.setSingleLine();
        secondary.setVisibility(GONE);
        addView(secondary);
    }

    /** Sets the primary text. */
    public void a(int resId) {
        primary.setText(resId);
    }

    /** Sets the primary text. */
    public void a(String text) {
        primary.setText(text);
    }

    /** Sets and shows the secondary text. */
    public void b(int resId) {
        secondary.setText(resId);
        secondary.setVisibility(VISIBLE);
    }

    /** Sets the primary text's visibility. */
    public void d(int visibility) {
        primary.setVisibility(visibility);
    }
}
