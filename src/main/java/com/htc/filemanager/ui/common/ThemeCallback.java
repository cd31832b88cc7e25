/*
 * Re-runs the owner's setupViews when a theme file task completes, but only after the owner's
 * create has set the content view.
 */
package com.htc.filemanager.ui.common;

import android.content.Context;

import com.htc.lib1.theme.ThemeFileUtil;

class ThemeCallback extends ThemeFileUtil.FileCallback {
    final ActivityUiHelper owner;

    ThemeCallback(ActivityUiHelper helper){
        super();
        owner = helper;
    }

    @Override
    public void onCompleted(Context context, ThemeFileUtil.ThemeFileTaskInfo themeFileTaskInfo) {
        if(owner.contentCreated) {
            owner.setupViews();
         }
    }
}
