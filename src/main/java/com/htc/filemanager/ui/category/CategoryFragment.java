/*
 * Shows a page that toggles between a category region and a list region, each driven by its own
 * controller. The inherited controller built by createController is a CategoryPageController,
 * while listController binds the category region. The categoryMode flag decides which region is
 * visible. onCreateView finds both regions, binds the category controller, forces the initial mode
 * and registers for category-type broadcasts; onDestroyView undoes the registration and binding
 * before the superclass tears down.
 */
package com.htc.filemanager.ui.category;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.htc.filemanager.R;
import com.htc.filemanager.ui.BroadcastAction;
import com.htc.filemanager.ui.BroadcastManager;
import com.htc.filemanager.ui.common.ListController;

public class CategoryFragment extends ListPageFragment {
	final static String TAG = CategoryFragment.class.getSimpleName();
	/**
	 * Starts true; updateCategoryView compares against it to decide whether anything changes.
	 */
	private boolean categoryMode = true;
	private View categoryRegion = null;
	private View listRegion = null;
	protected BroadcastReceiver categoryReceiver = new CategoryChangeReceiver(this) ;
	protected final CategoryListController listController = new CategoryListController(this, this);

	public static CategoryFragment newInstance(final int index) {
		final CategoryFragment frag = new CategoryFragment();
		frag.setIndex(index);
		return frag;
	}

	/**
	 * Returns true when the mode changed or force is set, false otherwise. Visibility is only
	 * touched once both regions exist, so a call before onCreateView records the mode without
	 * updating any view.
	 */
	final boolean updateCategoryView(final boolean forceCategory, final boolean force) {
		final boolean lastMode = categoryMode;
		Log.d(TAG, "changeToCategoryView " + lastMode + " to " + forceCategory);
		if (lastMode != forceCategory || force) {
			categoryMode = forceCategory;
			if (null != categoryRegion && null != listRegion) {
				if (categoryMode) {
					categoryRegion.setVisibility(View.VISIBLE);
					listRegion.setVisibility(View.GONE);
				} else {
					categoryRegion.setVisibility(View.GONE);
					listRegion.setVisibility(View.VISIBLE);
				}
			}
			return true;
		} else {
			return false;
		}

	}

	@Override
	protected int getLayoutId() {
		return R.layout.common_category_page;
	}

	@Override
	protected ListController createController() {
		return new CategoryPageController(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View root = super.onCreateView(inflater, container, savedInstanceState);
		listRegion = root.findViewById(R.id.listview_region);
		categoryRegion = root.findViewById(R.id.category_region);
		listController.bindView(categoryRegion);
		// Forced because categoryMode already starts true, so without force the regions would keep
		// the visibility they have in the layout.
		updateCategoryView(true, true);
		BroadcastManager.getBroadcastManager().registerActions(categoryReceiver,
				BroadcastAction.CATEGORY_TYPE_CHANGED);
		return root;
	}
	
	@Override
	public void onDestroyView() {
		// Pairs with the registration in onCreateView, so each view lifetime registers the
		// receiver once.
		BroadcastManager.getBroadcastManager().unregisterReceiver(categoryReceiver);
		listController.onDestroyView();
		super.onDestroyView();
	}
}
