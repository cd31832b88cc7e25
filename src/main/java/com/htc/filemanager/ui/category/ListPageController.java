/*
 * Controls the list on a ListPageFragment: it picks the host adapter from the fragment's page id,
 * picks loading and empty texts by page, and forwards progress events to the fragment's page
 * controller. Page 200 gets the favorite list and page 500 the search list. Other ids ask the
 * activity's PageDelegateCache for a title, choosing a document adapter for the USB storage title
 * and a folder adapter otherwise. Progress start also refreshes the fragment's header, and
 * onResume runs only for the page the page controller currently shows.
 */
package com.htc.filemanager.ui.category;

import android.app.Activity;
import android.util.Log;

import com.htc.filemanager.R;
import com.htc.filemanager.activity.AbstractPageActivity;
import com.htc.filemanager.filter.ToastUtil;
import com.htc.filemanager.model.StorageVolume;
import com.htc.filemanager.model.VolumeManager;
import com.htc.filemanager.ui.common.ListController;
import com.htc.filemanager.ui.common.ListHost;
import com.htc.filemanager.ui.list.DocumentAdapter;
import com.htc.filemanager.ui.list.FavouriteListAdapter;
import com.htc.filemanager.ui.list.FolderListAdapter;
import com.htc.filemanager.ui.list.SearchAdapter;

public class ListPageController extends ListController {
	protected final ListPageFragment fragment;

	public ListPageController(ListPageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected int getListViewId() {
		return R.id.list_view;
	}

	protected ListHost createAdapterForPage(final int pageId) {
		Log.i(ListPageFragment.TAG, "newIProgressListAdapter @" + pageId);
		ListHost adapter = null;
		Activity act = fragment.getActivity();
		if (pageId == 200) {
			// favorite page
			adapter = new FavouriteListAdapter(pageId);
		} else if (pageId == 500) {
			// search page
			int searchMedia = (null != act.getIntent()) ? act.getIntent().getIntExtra(
			        "search_storage", 0) : 0;
			// searchMedia comes from the search_storage extra and is 0 when the intent or the
			// extra is missing.
			adapter = new SearchAdapter(pageId, searchMedia);
		} else if (act instanceof AbstractPageActivity) {
			PageDelegateCache cache = ((AbstractPageActivity) act).getDelegateCache();
			// With no cache, or an activity that is not an AbstractPageActivity, adapter stays
			// null and the page gets no host.
			if (null != cache) {
				final String title = cache.getTitleById(pageId);
				// A null title, for example from a page id outside the storage range, gives a
				// FolderListAdapter.
				adapter = (null != title && title.equals(ToastUtil
				        .getString(R.string.page_title_usb_storage)) ? new DocumentAdapter(pageId)
				        : new FolderListAdapter(pageId));
			}
		}
		return adapter;
	}

	@Override
	protected String getLoadingText() {
		final int pageId = fragment.getIndex();
		Log.i(ListPageFragment.TAG, "getLoadingString @" + pageId);
		return (pageId == 500) ? ToastUtil.getString(R.string.dlg_searching)
		        : ToastUtil.getString(R.string.dlg_loading);
	}

	@Override
	protected String getEmptyText() {
		final int pageId = fragment.getIndex();
		Log.i(ListPageFragment.TAG, "getEmptyString @" + pageId);

		String emptyString;
		if (pageId == 500) {
			emptyString = ToastUtil.getString(R.string.page_empty_searchpage);
		} else if (pageId == 200) {
			emptyString = ToastUtil.getString(R.string.page_empty_favorite);
		} else {
			// Page ids map to storage indexes by subtracting 300, and an out-of-range id maps to
			// -100; the text then depends on whether a mounted volume was found. For example, 301
			// checks storage 1.
			final StorageVolume vol = VolumeManager.getInstance().getStorage(PageDelegateCache.toMediaIndex(pageId));
			emptyString = (null != vol && vol.checkMounted()) ? ToastUtil.getString(R.string.page_empty_content)
			        : ToastUtil.getString(R.string.page_not_mount);
		}
		return emptyString;
	}

	@Override
	public void onProgressStarted(int progressId) {
		super.onProgressStarted(progressId);
		// The header is refreshed when loading starts, so the separator is updated from the
		// current adapter.
		fragment.updateHeaderView();
		if (null != fragment.pageController) {
			fragment.pageController.onProgressStarted(progressId);
		}
	}

	@Override
	protected ListHost createHost() {
		return createAdapterForPage(fragment.getIndex());
	}

	@Override
	public void onProgressFinished(int progressId) {
		super.onProgressFinished(progressId);
		if (null != fragment.pageController) {
			fragment.pageController.onProgressFinished(progressId);
		}
	}

	@Override
	public void onProgressCanceled(int progressId) {
		super.onProgressCanceled(progressId);
		if (null != fragment.pageController) {
			fragment.pageController.onProgressCanceled(progressId);
		}
	}

	@Override
	public void onResume() {
		// Only the page whose index matches the page controller's current page id resumes; other
		// pager pages skip the superclass resume.
		if (fragment.isActive()) {
			super.onResume();
		}
	}

}
