package com.htc.filemanager.ui.common;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Only a found image, portrait orientation and a compact layout together select the image; every
 * other case falls back to the solid colour.
 */
class ActionBarBackground extends ThemeBackground {

    private com.htc.lib1.cc.widget.i actionBar;
    protected ActionBarBackground(ActivityUiHelper activityUiHelper, Context context, com.htc.lib1.cc.widget.i actionBar) {
        super(activityUiHelper, context);
        this.actionBar = actionBar;
    }

    @Override
    protected int getStyle() {
        return 2;
    }

    @Override
    protected void applyBackground(Context context, int orientation) {
        if (this.actionBar != null) {
            if (this.imageBackground != null && orientation == Configuration.ORIENTATION_PORTRAIT
                    && ActivityUiHelper.isCompactLayout(this.owner.activity)) {
                actionBar.a(this.imageBackground);
            } else {
                actionBar.a(this.colorBackground);
            }
        }
    }
}
