/*
 * Click handler bound to one row position. It toggles that row's selection through the adapter's
 * controller, picks the UI mode from the new selected count, and forwards that mode to the page
 * controller.
 */
package com.htc.filemanager.ui.list;

import android.util.Log;
import android.view.View;

import com.htc.filemanager.ui.SelectionMode;

class SelectionClickListener implements android.view.View.OnClickListener {
   final BaseListAdapter adapter;
   private final int position;

    SelectionClickListener(BaseListAdapter adapter, int position) 
    {
    	this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
    	Log.i(adapter.tag, "onClick@" + position);
    	if(adapter.controller != null)
    	{
    		// from is only logged; the mode depends solely on the count after the toggle.
    		int from = adapter.controller.getCount(ListCategory.SELECTED_ITEM);
    		adapter.controller.changeSelection(position);
    		int to = adapter.controller.getCount(ListCategory.SELECTED_ITEM);
    		Log.i(adapter.tag, "changeSettingByUiMode " +  from + "->" + to);
    		SelectionMode mode = null;
    		// Any remaining selection requests ITEMS_SELECTED and an emptied selection requests
    		// DEFAULT. For example, deselecting the only selected row counts 1 -> 0 and requests
    		// DEFAULT.
    		if (to > 0)
    		{
    			Log.i(adapter.tag, "changeSettingByUiMode selected");
    			mode = SelectionMode.ITEMS_SELECTED;
    		}
    		else if (to == 0)
    		{
    			Log.i(adapter.tag, "changeSettingByUiMode default");
    			mode = SelectionMode.DEFAULT; 
    		}
    		adapter.controller.applyUiMode(mode);
    	}
    }
}
