/*
 * Runs a search from the search box's keyboard action. Non-blank text is handed to the activity's
 * search list delegate as the search condition, after the soft keyboard is hidden.
 */
package com.htc.filemanager.activity;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.htc.filemanager.ui.list.SearchItem;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchQueryActivity activity;

    SearchEditorActionListener(SearchQueryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // The do/while(false) block lets each check leave with break and still reach the single
        // return.
        do {
            // hide the soft input keyboard while we search
            if (actionId != EditorInfo.IME_ACTION_SEARCH &&
                    (event == null || event.getAction() != KeyEvent.ACTION_DOWN || event.getKeyCode() != KeyEvent.KEYCODE_ENTER))
                break;

            // The event counts as handled once it is the search action or an Enter key-down, even
            // when the text is blank, so the editor's default action does not run.
            handled = true;
            String text = v.getText().toString();
            Log.i(SearchQueryActivity.TAG, "onEditorAction: " + text);
            if (text == null || text.trim().isEmpty())
                break;

            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // Hiding uses the window token of the currently focused view.
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            SearchItem searchItem = activity.getSearchListDelegate();
            // With no search delegate the keyboard is still hidden but no search starts.
            if (searchItem != null)
                searchItem.setSearchCondition(text);
        }
        while(false);
        return handled;
    }
}
