// Stand-in for the outside class com.htc.lib1.cc.widget.b (the maker's action-bar container), written from its callers.
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/** The action bar's row: an up arrow, the custom views added to it, and a progress indicator. */
public class b extends LinearLayout {
    private final ImageView upArrow;
    private final ProgressBar progress;

    public b(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        upArrow = new ImageView(context);
        TypedArray values = context.obtainStyledAttributes(new int[] {android.R.attr.homeAsUpIndicator});
        upArrow.setImageDrawable(values.getDrawable(0));
        values.recycle();
        upArrow.setVisibility(GONE);
        addView(upArrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(GONE);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Adds a custom view between the up arrow and the progress indicator. */
    public void a(View view) {
        addView(view, indexOfChild(progress), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    /** Shows or hides the up arrow. */
    public void a(boolean shown) {
        upArrow.setVisibility(shown ? VISIBLE : GONE);
    }

    /** Sets what a tap on the up arrow does. */
    public void a(View.OnClickListener listener) {
        upArrow.setOnClickListener(listener);
    }

    /** Sets the progress indicator's visibility. */
    public void a(int visibility) {
        progress.setVisibility(visibility);
    }
}
