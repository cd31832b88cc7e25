// Stand-in for the outside class com.htc.lib1.cc.widget.l (the maker's action-bar search box), written from its callers.
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/** A search box: a text field, a clear icon and a progress indicator in a row. */
public class l extends LinearLayout {
    private final AutoCompleteTextView textField;
    private final ImageView clearIcon;
    private final ProgressBar progress;

    /** The mode (the callers pass 1) does not change this box. */
    public l(Context context, int mode) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        textField = new AutoCompleteTextView(context);
        textField.setSingleLine();
        addView(textField, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        clearIcon = new ImageView(context);
        clearIcon.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        addView(clearIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(GONE);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** The text field. */
    public AutoCompleteTextView a() {
        return textField;
    }

    /** Sets the clear icon's visibility. */
    public void a(int visibility) {
        clearIcon.setVisibility(visibility);
    }

    /** Sets what a tap on the clear icon does. */
    public void a(View.OnClickListener listener) {
        clearIcon.setOnClickListener(listener);
    }

    /** Sets the progress indicator's visibility. */
    public void b(int visibility) {
        progress.setVisibility(visibility);
    }
}
