/*
 * Installs a two-layer window background and lets it switch to a themed image in compact portrait
 * layouts.
 */
package com.htc.filemanager.ui.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.WindowManager;

import com.htc.filemanager.R;

class WindowBackground extends ThemeBackground{
    private LayerDrawable layers;
    protected WindowBackground(ActivityUiHelper activityUiHelper, Activity activity) {
        super(activityUiHelper, activity);
        // A translucent status bar lets the window background show behind the status bar.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        
        layers = new LayerDrawable(new Drawable[] { 
                colorBackground, 
                activity.getResources().getDrawable(R.drawable.common_app_bkg)});
        // Layer 1 starts below the status bar, so only the colour layer fills the strip behind it.
        layers.setLayerInset(1, 0, ActivityUiHelper.getStatusBarHeight(activity), 0, 0);
        activity.getWindow().setBackgroundDrawable(layers);
        // The id goes to layer index 0, the colour layer, so applyBackground swaps that
        // full-window bottom layer while the inset layer 1 stays above it.
        layers.setId(0, R.drawable.common_app_bkg);
    }

    @Override
    protected int getStyle() {
        return 0;
    }

    @Override
    protected void applyBackground(Context context, int orientation) {
        if (this.layers != null) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT && this.imageBackground != null
                    && ActivityUiHelper.isCompactLayout(this.owner.activity)) {
                // Only a BitmapDrawable has a gravity; anchoring it to the top and stretching it
                // across the width keeps its own height instead of scaling it to the whole window.
                if (this.imageBackground instanceof android.graphics.drawable.BitmapDrawable) {
                    ((android.graphics.drawable.BitmapDrawable)this.imageBackground).setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL);
                }
                layers.setDrawableByLayerId(R.drawable.common_app_bkg,this.imageBackground);
            } else {
                // Outside compact portrait, or with no image, the layer goes back to the solid
                // colour.
                layers.setDrawableByLayerId(R.drawable.common_app_bkg, this.colorBackground);
            }
        }
    }

}
