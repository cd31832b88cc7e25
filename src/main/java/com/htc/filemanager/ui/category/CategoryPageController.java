/*
 * Controller for the list part of a category page: every page id gets a CategoryListPage as its
 * host. The empty text is always the generic empty-content string, instead of the search, favorite
 * or mount-dependent texts the parent chooses.
 */
package com.htc.filemanager.ui.category;

import com.htc.filemanager.R;
import com.htc.filemanager.filter.ToastUtil;
import com.htc.filemanager.ui.common.ListHost;
import com.htc.filemanager.ui.list.category.CategoryListPage;

class CategoryPageController extends ListPageController {
	protected CategoryPageController(ListPageFragment fragment) {
		super(fragment);
	}

	@Override
	protected ListHost createAdapterForPage(int pageId) {
		return new CategoryListPage(pageId);
	}
	
	@Override
	protected String getEmptyText() {
		return ToastUtil.getString(R.string.page_empty_content);
	}
}
