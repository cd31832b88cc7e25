/*
 * Forces the soft keyboard to stay visible once the view gains focus; losing focus changes
 * nothing.
 */
package com.htc.filemanager.ui.common;

import android.view.View;
import android.view.WindowManager;

class FocusSoftInputListener implements View.OnFocusChangeListener {
	final ActivityUiHelper owner;
    FocusSoftInputListener (ActivityUiHelper helper){
    	this.owner= helper;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus && owner.activity != null) {
            owner.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
