package com.htc.filemanager.ui.common;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.view.View;

/**
 * Added only in setupSearchBar, after searchBar is assigned, so it is non-null here.
 */
class SearchTextWatcher implements TextWatcher {
	final ActivityUiHelper owner;
    SearchTextWatcher(ActivityUiHelper helper){
    	this.owner= helper;
    }
    @Override
    public void afterTextChanged(Editable s) {
        boolean hasHighlight = false;

        //leave the search bar unchanged while the text carries character style spans
        Object[] spans = s.getSpans(0, s.length(), CharacterStyle.class);
        if(spans != null && spans.length > 0) {
            hasHighlight = true;
        }
        if(!hasHighlight) {
            // Empty text gives GONE and any other text VISIBLE, matching the GONE set in setupSearchBar.
            owner.searchBar.a(s.length() <= 0 ? View.GONE : View.VISIBLE);
        }
        
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
