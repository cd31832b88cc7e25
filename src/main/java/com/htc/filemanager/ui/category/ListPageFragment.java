/*
 * Hosts one pager page's file list and ties it to the activity when that activity is a
 * CategoryPagerHost. On view creation it wires the separator and empty view, and takes the
 * activity's main UI as pageController if it is a PageController. It then links the list adapter's
 * FileListController to the page id, pager host and list view, and lets the page controller parse
 * the activity intent. onDestroyView unlinks that controller before the superclass destroys the
 * view. isActive compares the page controller's current page id with this fragment's index, which
 * ListPageController uses to gate resume.
 */
package com.htc.filemanager.ui.category;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.htc.filemanager.R;
import com.htc.filemanager.ui.PageController;
import com.htc.filemanager.ui.common.ControllerFragment;
import com.htc.filemanager.ui.common.ListController;
import com.htc.filemanager.ui.common.ListHost;
import com.htc.filemanager.ui.list.BaseListAdapter;
import com.htc.filemanager.ui.list.FileListController;
import com.htc.lib1.cc.widget.HtcEmptyView;
import com.htc.lib1.cc.widget.HtcListItemSeparator;

public class ListPageFragment extends ControllerFragment {
	static final String TAG = ListPageFragment.class.getSimpleName();

	/**
	 * Ignores a null separator. Hides it only when both texts are null; otherwise fills slot 0
	 * with the sorting text and slot 2 with the filtering text, blanking whichever is missing.
	 */
	public static void setHeaderAndFilter(HtcListItemSeparator separator, String currentSorting, String currentFilter) {
		if (null != separator) {
			Log.i(TAG, "getHeaderString :" + currentSorting);
			Log.i(TAG, "getFilterString :" + currentFilter);

			if ((currentFilter == null) && (currentSorting == null)) {
				separator.setVisibility(View.GONE);
			} else {
				final int sortedByTxt = 0;
				final int filteredByTxt = 2;
				if (null != currentSorting) {
					separator.setText(sortedByTxt, currentSorting);
				} else {
					separator.setText(sortedByTxt, "");
				}
				if (currentFilter != null) {
					separator.setText(filteredByTxt, currentFilter);
				} else {
					separator.setText(filteredByTxt, "");
				}
				separator.setVisibility(View.VISIBLE);
			}
		}
	}

	public static ListPageFragment newInstance(final int index) {
		final ListPageFragment frag = new ListPageFragment();
		frag.setIndex(index);
		return frag;
	}

	@Override
	protected ListController createController() {
		return new ListPageController(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.common_linear_main_page;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The superclass inflates the root that every lookup below reads from.
		final View root = super.onCreateView(inflater, container, savedInstanceState);
		separator = (HtcListItemSeparator) root.findViewById(R.id.separator);
		controller.setEmptyView((HtcEmptyView) root.findViewById(R.id.empty_view));
		final int pageId = getIndex();
		final Activity act = getActivity();
		CategoryPagerHost pagerHost = null;
		// pagerHost stays null and pageController stays unset when the activity is not a
		// CategoryPagerHost or its main UI is not a PageController.
		if (act instanceof CategoryPagerHost) {
			pagerHost = (CategoryPagerHost) act;
			if (((CategoryPagerHost) act).getMainUi() instanceof PageController) {
				pageController = (PageController) ((CategoryPagerHost) act).getMainUi();
			}
		}
		// Only a BaseListAdapter host has a FileListController to link; other hosts are skipped.
		final BaseListAdapter delegate = getListAdapter();
		if (null != delegate) {
			FileListController host = delegate.getController();
			if (null != host) {
				// pagerHost is still null here when the activity is not a CategoryPagerHost.
				host.linkUIReference(pageId, pagerHost, controller.getListView());
			}
		}

		if (null != pageController) {
			pageController.parseIntent(act.getIntent());
		}
		return root;
	}

	@Override
	public void onDestroyView() {
		final int pageId = getIndex();
		// Unlinking happens only for a CategoryPagerHost activity, with the same page id used when
		// linking.
		if (getActivity() instanceof CategoryPagerHost) {
			final BaseListAdapter delegate = getListAdapter();
			if (null != delegate) {
				FileListController host = delegate.getController();
				if (null != host) {
					host.unlinkUIReference(pageId, (CategoryPagerHost) getActivity());
				}
			}
		}
		super.onDestroyView();
	}

	/**
	 * Returns null when the controller's host is not a BaseListAdapter.
	 */
	public BaseListAdapter getListAdapter() {
		final ListHost host = controller.getHost();
		return host instanceof BaseListAdapter ? (BaseListAdapter) host : null;
	}

	/**
	 * Assigned in onCreateView; updateHeaderView passes it to the adapter, where it is still null
	 * before the view exists.
	 */
	private HtcListItemSeparator separator = null;
	/**
	 * Stays null unless the activity is a CategoryPagerHost whose main UI is a PageController;
	 * ListPageController checks it before forwarding progress events.
	 */
	protected PageController pageController = null;

	public void updateHeaderView() {
		final int pageId = getIndex();
		Log.d(TAG, "updateHeaderView @" + pageId);
		final BaseListAdapter delegate = getListAdapter();
		if (null != delegate) {
			delegate.updateSeparator(separator);
		}
	}

	/**
	 * False whenever no page controller was found, so such a page never resumes its list
	 * controller.
	 */
	public boolean isActive() {
		return null != pageController && pageController.getPageId() == getIndex();
	}
}
