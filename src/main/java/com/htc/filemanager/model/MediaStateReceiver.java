/*
 * Reacts to storage media broadcasts on behalf of the VolumeManager it was built with. On mount or
 * unmount it rescans removable volumes and records a newly mounted path. It then invalidates
 * cached usage for the matching volume, or resets that volume when it is no longer mounted.
 * Finally it rebuilds the storage list and broadcasts a storage status change. When the media
 * scanner finishes, it only invalidates usage for the matching volume and forwards the path as a
 * media store change.
 */
package com.htc.filemanager.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.htc.filemanager.ui.BroadcastAction;
import com.htc.filemanager.ui.BroadcastManager;

class MediaStateReceiver extends BroadcastReceiver {
	final VolumeManager volumeManager;
	MediaStateReceiver(VolumeManager volumeManager) {
		this.volumeManager = volumeManager;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Uri uri = intent.getData();
		String path = (uri != null) ? uri.getPath() : null;
		Log.d(TAG, "onReceive(): action:" + action + ", path:" + path);
		
		if (Intent.ACTION_MEDIA_MOUNTED.equals(action) || Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
			// The rescan clears the shared removable-volume list and refills it with the volumes
			// the system reports as mounted; the mount branch then appends the broadcast path in
			// case the rescan did not include it.
			StorageUtils.refreshVolumes();
			if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
				StorageUtils.addVolumePath(path);
			}
			// A null or unmatched path gives index -100, which getStorage turns into null, so an
			// unknown volume skips straight to the list refresh.
			StorageVolume storage = volumeManager.getStorage(volumeManager.findStorageIndex(path));
			if (storage != null) {
				if (storage.isMounted(true)) {
					Log.d(TAG, "clearUsage(): " + storage.getTitle());
					storage.invalidateUsageTime();
				} else {
					storage.reset();
				}
			}
			// Setting the flag before refreshStorages makes that refresh tell the listener whether
			// a removable volume is present.
			volumeManager.needRefreshStorages = true;
			volumeManager.refreshStorages(true);
			BroadcastManager.getBroadcastManager().broadcastRefreshRequest(BroadcastAction.STORAGE_STATUS_CHANGED);
		} else if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)) {
			final StorageVolume sv = volumeManager.getStorage(volumeManager.findStorageIndex(path));
			if (sv != null) sv.invalidateUsageTime();
			BroadcastManager.getBroadcastManager().broadcastMediaStoreChanged(path);
		}
	}
	
	private static final String TAG = VolumeManager.TAG;
}
