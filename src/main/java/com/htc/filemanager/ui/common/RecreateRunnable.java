/*
 * Recreates the owner's activity when posted from resume, but only while it is neither finishing
 * nor destroyed.
 */
package com.htc.filemanager.ui.common;

import android.util.Log;

class RecreateRunnable implements Runnable {
	final ActivityUiHelper owner;
    final boolean recreateNeeded;
    
	RecreateRunnable(ActivityUiHelper helper, boolean recreate){
		this.owner = helper;
        recreateNeeded = recreate;
    }
    
    @Override
    public void run() {
        // The extra call with index 4 happens only for a theme change, not for a font scale change
        // alone.
        if(recreateNeeded){
            com.htc.lib1.cc.d.c.a(owner.activity, 4);
        }
        if(owner.activity != null && !owner.activity.isFinishing() && !owner.activity.isDestroyed()){
            Log.d(ActivityUiHelper.logTag, "activity recreate");
            owner.activity.recreate();
        }
    }
}
