/*
 * Supplies the pager with one fragment and one title per page position, reading page ids and
 * titles from the activity's PageDelegateCache. The page count is read once at construction, so
 * storage added or removed later is not reflected until a new adapter is built.
 */
package com.htc.filemanager.ui.category;

import android.app.Fragment;
import android.util.Log;

import com.htc.filemanager.R;
import com.htc.filemanager.activity.AbstractPageActivity;
import com.htc.filemanager.filter.ToastUtil;
import com.htc.lib1.cc.view.viewpager.a_2;

public class CategoryPagerAdapter extends a_2 {

	private static final String TAG = CategoryPagerAdapter.class.getSimpleName();
	
	private int pageCount = 0;
	private PageDelegateCache pageCache;

	public CategoryPagerAdapter(final AbstractPageActivity activity) {
		super(activity.getFragmentManager());
		pageCount = PageDelegateCache.getPageCount();
		pageCache = activity.getDelegateCache();
	}

	@Override
	public int a() {
		return pageCount;
	}

	/**
	 * Falls back to an empty title when there is no cache or no title for the position, such as a
	 * storage index with no volume.
	 */
	@Override
	public CharSequence a(final int position) {
		Log.i(TAG, "getPageTitle: " + position);
		if (null != pageCache) {
			String title = pageCache.getTitle(position);
			if (null != title) {
				return title;
			}
		}
		return "";
	}

	@Override
	public Fragment b(final int position) {
		int pageId = pageCache.getPageId(position);
		Log.i(TAG, "getItem: " + pageId);
		Fragment result;
		// Page id 100 is the category page. Other pages are told apart by title: a storage whose
		// title equals the USB storage string gets a UsbPageFragment, and every other page gets a
		// ListPageFragment.
		if (pageId == 100) {
			result = CategoryFragment.newInstance(pageId);
		} else {
			String title = pageCache.getTitle(position);
			if (ToastUtil.getString(R.string.page_title_usb_storage).equals(title)) {
				result = UsbPageFragment.newInstance(pageId);
			} else {
				result = ListPageFragment.newInstance(pageId);
			}
		}
		return result;
	}

}
