// Stand-in for the outside class com.htc.lib1.cc.widget.i (the maker's action-bar helper), written from its callers.
package com.htc.lib1.cc.widget;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Puts a {@link b} container into the framework action bar as its custom view (one per bar, so
 * a second helper for the same bar finds the same container) and sets the bar's background.
 */
public class i {
    private final ActionBar actionBar;
    private final b container;

    public i(Window window, ActionBar actionBar) {
        this.actionBar = actionBar;
        if (actionBar.getCustomView() instanceof b) {
            container = (b) actionBar.getCustomView();
        } else {
            container = new b(actionBar.getThemedContext());
            actionBar.setCustomView(container, new ActionBar.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
    }

    /** The bar's container. */
    public b a() {
        return container;
    }

    /** Sets the bar's background. */
    public void a(Drawable background) {
        actionBar.setBackgroundDrawable(background);
    }
}
