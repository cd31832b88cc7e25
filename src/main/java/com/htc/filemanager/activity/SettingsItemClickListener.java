/*
 * Handles taps on settings rows. A tap is ignored when its position is out of range or the
 * activity is no longer alive. Otherwise the row's action goes to the main UI, and only if the
 * main UI accepts it does the adapter refresh and broadcast a FILES_STATUS_CHANGED refresh
 * request.
 */
package com.htc.filemanager.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.htc.filemanager.ui.BroadcastAction;
import com.htc.filemanager.ui.common.ActivityUtils;

class SettingsItemClickListener implements AdapterView.OnItemClickListener {

	final SettingsAdapter adapter;

	SettingsItemClickListener(SettingsAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Log.i(SettingsActivity.TAG, "onItemClick :" + position);
		if (!adapter.isValidPosition(position) || !ActivityUtils.isActivityAlive(adapter.settingsActivity)) {
			return;
		}

		SettingsItem item = adapter.items.get(position);
		boolean accept = adapter.settingsActivity.getMainUi().performAction(item.action);
		if (!accept) {
			return;
		}

		adapter.notifyDataSetChanged();
		adapter.broadcastManager.broadcastRefreshRequest(BroadcastAction.FILES_STATUS_CHANGED);
	}

}
