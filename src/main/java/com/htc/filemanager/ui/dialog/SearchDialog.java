/*
 * Builds a list dialog for choosing which storages to search. The constructor looks up the page's
 * SearchItem in the activity's delegate cache and, when it is found, wraps it in a
 * CommonFilterAdapter on an inflated list view. show then builds the dialog around that list, with
 * a search button wired to SearchClickListener. The listener reads the package-private list,
 * dialog, activity and adapter fields directly.
 */
package com.htc.filemanager.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.htc.filemanager.R;
import com.htc.filemanager.activity.AbstractPageActivity;
import com.htc.filemanager.filter.ToastUtil;
import com.htc.filemanager.ui.list.SearchItem;
import com.htc.lib1.cc.widget.HtcListView;

public class SearchDialog {
	static final String TAG = SearchDialog.class.getSimpleName();
	
	/**
	 * Stays null when the cache has no SearchItem for the page, and then no adapter is made.
	 */
	SearchItem list = null;
	com.htc.lib1.cc.widget.w dialog = null;
	AbstractPageActivity activity = null;
	private HtcListView listView;
	CommonFilterAdapter adapter = null;

	public SearchDialog(AbstractPageActivity activity, Bundle params) {
		// The page id is both the delegate cache key and the id given to the adapter.
		final int pageId = params.getInt("pageId");
		this.activity = activity;
		this.list = (SearchItem) this.activity.getDelegateCache().getSearchDelegate(
				pageId);
		
		LayoutInflater inflater = LayoutInflater.from(activity);

		// create adapter/listView
		listView = (HtcListView) inflater.inflate(R.layout.common_list_view,
				null);

		// assign list
		if (list != null) {
			adapter = new CommonFilterAdapter(listView, list, pageId);
			listView.setAdapter(adapter);
		}
	}

	public com.htc.lib1.cc.widget.w show(String tag) {
		// Without a SearchItem for the page no adapter exists, so show returns null rather than
		// building an empty dialog.
		if (adapter == null) {
			return null;
		}

		// create dialog
		dialog = new com.htc.lib1.cc.widget.x(
				activity)
				.a(ToastUtil
						.getString(R.string.dlg_title_searchothers))
				.a(listView)
				.b(true)
				.b(activity.getString(android.R.string.search_go),
						new SearchClickListener(this, tag)).a();
		
		// The adapter is handed the dialog only after it has been built.
		adapter.setDialog(dialog);
		
		return dialog;
	}
	

}
