/*
 * Finishes the owner's activity on click; initBackButton installs it as the back listener.
 */
package com.htc.filemanager.ui.common;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final ActivityUiHelper owner;
    FinishClickListener(ActivityUiHelper helper){
        this.owner= helper;
    }
    @Override
    public void onClick(View v) {
        if(owner.activity != null) {
            owner.activity.finish();
        }
    }
}
