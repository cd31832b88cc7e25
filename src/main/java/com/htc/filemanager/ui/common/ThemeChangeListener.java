/*
 * Marks the owner's theme as changed for indexes 0 and 1, the two that create registers, so the
 * next resume recreates the activity; other values are ignored.
 */
package com.htc.filemanager.ui.common;

import android.util.Log;

class ThemeChangeListener implements com.htc.lib1.cc.d.f {
	final ActivityUiHelper owner;
    ThemeChangeListener(ActivityUiHelper helper){
        this.owner= helper;
    }
    
    @Override
    public void a(int theme) {
        if(theme == 0 || theme == 1) {
            Log.d(ActivityUiHelper.logTag, "onThemeChange");
            owner.themeChanged = true;
        }
        
    }
}
