/*
 * Callback reporting that a storage type was connected or disconnected.
 */
package com.htc.filemanager.model;

public interface StorageListener {
	public void onStorageChanged(StorageType type, boolean isConnect);
}
