/*
 * Clears the search field's text when clicked; the search bar's clear control gets it in
 * setupSearchBar.
 */
package com.htc.filemanager.ui.common;

import android.view.View;
import android.widget.AutoCompleteTextView;

class ClearTextListener implements View.OnClickListener {
	final AutoCompleteTextView searchView;
	final ActivityUiHelper owner;
    
	ClearTextListener(ActivityUiHelper helper, AutoCompleteTextView searchView){
		owner = helper;
		this.searchView = searchView;
    }
    
    @Override
    public void onClick(View v) {
        searchView.setText("");
    }
}
