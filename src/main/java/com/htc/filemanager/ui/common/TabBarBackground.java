package com.htc.filemanager.ui.common;

import android.content.Context;
import android.content.res.Configuration;

import com.htc.lib1.cc.view.tabbar.TabBar;

class TabBarBackground extends ThemeBackground {

    private TabBar tabBar;
    protected TabBarBackground(ActivityUiHelper activityUiHelper, Context context, TabBar tabBar) {
        super(activityUiHelper, context);
        this.tabBar = tabBar;
    }

    @Override
    protected int getStyle() {
        return 1;
    }

    @Override
    protected void applyBackground(Context context, int orientation) {
        // The image is used only when one was found, orientation is portrait and the layout is compact;
        // otherwise the solid colour is used.
        if (this.tabBar != null) {
            if (this.imageBackground != null &&
                    orientation == Configuration.ORIENTATION_PORTRAIT &&
                    ActivityUiHelper.isCompactLayout(this.owner.activity)) {
                this.tabBar.setBackground(this.imageBackground);
            } else {
                this.tabBar.setBackground(this.colorBackground);
            }
        }
    }
}
