/*
 * Holds a solid colour built from the primary colour and an optional image picked by getStyle;
 * subclasses choose between them in applyBackground.
 */
package com.htc.filemanager.ui.common;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

abstract class ThemeBackground {
    protected ColorDrawable colorBackground;
    protected Drawable imageBackground;
    final ActivityUiHelper owner;

    protected ThemeBackground(ActivityUiHelper activityUiHelper, Context context) {
        owner = activityUiHelper;
        colorBackground = new ColorDrawable(ActivityUiHelper.getPrimaryColor(context));
        // getStyle runs here, before subclass fields are set, so it must not depend on them.
        imageBackground = com.htc.lib1.cc.d.c.c(owner.activity, getStyle());
    }

    abstract protected int getStyle();
    abstract protected void applyBackground(Context context, int orientation);
}
