package com.htc.filemanager.ui.category;

import com.htc.filemanager.activity.ListProvider;

/**
 * Activity side of the pager: current page id, the shared delegate cache and page switching.
 */
public interface CategoryPagerHost extends ListProvider {
	public int getCurrentPageId();
	public PageDelegateCache getDelegateCache();
	public boolean setPageSelected(final int pageId, boolean smooth);
}
