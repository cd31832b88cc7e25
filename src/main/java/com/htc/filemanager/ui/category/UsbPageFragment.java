/*
 * Page fragment whose overrides all just call the superclass, so it behaves as a ListPageFragment;
 * the pager adapter creates it for the page titled as USB storage, giving that page its own
 * fragment type.
 */
package com.htc.filemanager.ui.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.htc.filemanager.ui.common.ListController;

public class UsbPageFragment extends ListPageFragment {
	public static UsbPageFragment newInstance(int pageId) {
		final UsbPageFragment frag = new UsbPageFragment();
		frag.setIndex(pageId);
		return frag;
	}

	@Override
	protected ListController createController() {
		return super.createController();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
