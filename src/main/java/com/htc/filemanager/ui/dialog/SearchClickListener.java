/*
 * Handles the search button of the storage-picker dialog. For every checked row, it adds the
 * storage index stored at the same position in the adapter's items to the owner's SearchItem. It
 * then runs the search action on the current page and dispatches the dialog result under the tag.
 * It reads the owner's package-private fields directly, so SearchDialog must have built the
 * adapter and dialog first.
 */
package com.htc.filemanager.ui.dialog;

import android.content.DialogInterface;
import android.util.Log;

import com.htc.filemanager.activity.AbstractPageActivity;
import com.htc.filemanager.ui.MenuAction;
import com.htc.filemanager.ui.common.ActivityUtils;

class SearchClickListener implements DialogInterface.OnClickListener {
	final SearchDialog owner;
	final String tag;

	SearchClickListener(SearchDialog owner, String tag) {
		this.owner = owner;
		this.tag = tag;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Log.i(SearchDialog.TAG, "onClick Search");
		// A click that arrives after the dialog is gone, or when the activity is no longer alive,
		// does nothing.
		if (owner.dialog == null
				|| !ActivityUtils.isActivityAlive(owner.activity)) {
			return;
		}
		if (owner.list != null && owner.adapter != null
				&& owner.adapter.checkedStates != null) {
			for (int i = 0; i < owner.adapter.checkedStates.length; i++) {				
				Log.i(SearchDialog.TAG, "onClick enablePath" + i + ": "
						+ owner.adapter.checkedStates[i]);
				if (owner.adapter.checkedStates[i]) {
					// checkedStates and items share positions, and items holds Integer storage
					// indexes, so row i maps to the index passed to addStorage.
					int index = (Integer) owner.adapter.items.get(i);
					Log.i(SearchDialog.TAG, "onClick enablePath" + index);
					owner.list.addStorage(index);
				}
			}

			// The dialog result is dispatched only after the checked storages are added and the search
			// action has run.
			if (owner.activity instanceof AbstractPageActivity) {
				((AbstractPageActivity)owner.activity).getCurrentPage().performAction(MenuAction.SEARCH);
			}
			
			DialogManager.dispatchDialogResult(owner.activity, tag);
		}
	}
}
