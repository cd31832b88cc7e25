/*
 * Drives the category region of a CategoryFragment, using a CategoryOverviewAdapter built for the
 * fragment's page index as its host. When the fragment's page controller already hosts a
 * CategoryListPage, the new adapter is handed to it as its reference adapter. The same adapter
 * also receives item clicks from the list view. Loading and empty texts are fixed strings rather
 * than chosen per page.
 */
package com.htc.filemanager.ui.category;

import android.util.Log;

import com.htc.filemanager.R;
import com.htc.filemanager.filter.ToastUtil;
import com.htc.filemanager.ui.common.ListHost;
import com.htc.filemanager.ui.list.category.CategoryListPage;
import com.htc.filemanager.ui.list.category.CategoryOverviewAdapter;
import com.htc.lib1.cc.widget.HtcListView;

class CategoryListController extends ListPageController {
	/**
	 * Typed as CategoryFragment so createHost can read its index and controller; CategoryFragment
	 * passes itself for both constructor arguments.
	 */
	final CategoryFragment categoryFragment;

	protected CategoryListController(CategoryFragment categoryFragment, ListPageFragment fragment) {
		super(fragment);
		this.categoryFragment = categoryFragment;
	}

	@Override
	protected ListHost createHost() {
        final CategoryOverviewAdapter category = new CategoryOverviewAdapter(categoryFragment.getIndex());
        // The fragment's controller may still be null or host something else; in that case no
        // reference adapter is linked.
        if(null != categoryFragment.controller && categoryFragment.controller.getHost() instanceof CategoryListPage) {
        	CategoryListPage page = (CategoryListPage)categoryFragment.controller.getHost();
        	page.setReferenceAdapter(category);
        }
        // Without a list view no click listener is set, but the adapter is still returned as the
        // host.
        if (null != getListView()) {
        	Log.d(CategoryFragment.TAG, "setOnItemClickListener " + category);
        	getListView().setOnItemClickListener(category);
        	if(getListView() instanceof HtcListView) {
        		((HtcListView)getListView()).a(category);
        	}
        }
        return category;
	}

	@Override
	protected int getListViewId() {
		return R.id.category_region;
	}

	@Override
	protected String getLoadingText() {
		return ToastUtil.getString(R.string.dlg_loading);
	}

	@Override
	protected String getEmptyText() {
		return ToastUtil.getString(R.string.page_empty_content);
	}
}
