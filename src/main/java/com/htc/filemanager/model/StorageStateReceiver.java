/*
 * Broadcast receiver that keeps a VolumeManager reference; its onReceive does nothing with any
 * broadcast it gets.
 */
package com.htc.filemanager.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StorageStateReceiver extends BroadcastReceiver {
	
	private final VolumeManager volumeManager;
	StorageStateReceiver(VolumeManager vm) {
		volumeManager = vm;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
