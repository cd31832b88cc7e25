/*
 * Listens for the category-type-changed broadcast and switches its CategoryFragment between
 * category view and list view.
 */
package com.htc.filemanager.ui.category;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.htc.filemanager.ui.BroadcastAction;
import com.htc.filemanager.ui.BroadcastManager;

class CategoryChangeReceiver extends BroadcastReceiver {
	final CategoryFragment fragment;

	CategoryChangeReceiver(CategoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (BroadcastManager.matchesAnyAction(intent, BroadcastAction.CATEGORY_TYPE_CHANGED)) {
			// A missing extra gives -1, which never equals CATEGORY's ordinal, so the fragment
			// switches to list mode; force is false, so an unchanged mode does nothing.
			int categoryTypeIndex = intent.getIntExtra("category_type", -1);
			fragment.updateCategoryView(categoryTypeIndex == CategoryType.CATEGORY.ordinal(), false);
		}
	}
}
