/*
 * Singleton that keeps the list of storage volumes the app shows and tracks mount changes.
 * refreshStorages rebuilds the list from fresh provider objects, keeping only those that report
 * they exist. Indices from findStorageIndex, getAvailableIndices and isValidIndex are positions in
 * that list, so they can point elsewhere after a refresh. registerMediaReceiver connects a
 * MediaStateReceiver to mount, unmount and scanner broadcasts. That receiver sets
 * needRefreshStorages before refreshing, so the listener learns whether a removable volume is
 * present.
 */
package com.htc.filemanager.model;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.htc.filemanager.filter.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VolumeManager {

	/* public */
	public static final String TAG = VolumeManager.class.getSimpleName();

	/**
	 * Created lazily by the synchronized getInstance, so every caller shares one list and one
	 * receiver registration.
	 */
	private static VolumeManager volumeManager = null;

	/**
	 * The receiver keeps this instance so its broadcasts can refresh the list and invalidate usage
	 * on it.
	 */
	private BroadcastReceiver mediaReceiver = new MediaStateReceiver(this);
	private BroadcastReceiver stateReceiver = new StorageStateReceiver(this);
	private boolean mediaChangedRegistered = false;
	private boolean needRegisterReceiver = false;
	
	/**
	 * Holds StorageVolume entries in the order of the providers array used by the last refresh.
	 */
	private final ArrayList storages = new ArrayList();
	static String mountPath= null;
	
	private StorageListener mStorageListener = null;

	/**
	 * Initial providers only; each refreshStorages call replaces this array with new objects.
	 */
	private StorageVolume providers[] = {new PhoneStorage(), new UsbStorage()};
	//set by android.intent.action.MEDIA_MOUNTED/android.intent.action.MEDIA_UNMOUNTED broadcast message:
	//run refreshStorage(true) to refresh
	boolean needRefreshStorages = false;
	
	boolean usbEnabled = false;

	private VolumeManager() {}
	
	public static synchronized VolumeManager getInstance() {
		if (volumeManager == null) {
			volumeManager = new VolumeManager();
		}
		return volumeManager;
	}
	
	public static void setMountPath(String path){
		mountPath = path;
	}
	
	//==================Volume Get Methods==================
	
	public int findStorageIndex(String path) {
		// -100 is the not-found result; getStorage maps it to null and isValidIndex and
		// isStorageAvailable reject it.
		if(path == null || path.isEmpty()) {
			return -100;
		}
		
		for(int i = 0; i < storages.size(); i++) {
			final StorageVolume sv = (StorageVolume) storages.get(i);
			final String svPath = sv.getPath(false);
			// Prefix match in list order, first hit wins: "/storage/emulated/0/DCIM" matches a
			// volume whose path is "/storage/emulated/0".
			if(svPath != null && path.startsWith(svPath)){
				return i;
			}
		}
		
		return -100;
	}
	
	/**
	 * Returns titles rather than volumes, and null for null or empty input; each index must lie
	 * within the current list or storages.get throws.
	 */
	public ArrayList selectStorages(List indices, boolean includeDisabled){
		ArrayList result = null;
		if(indices != null && indices.size() > 0){
			result = new ArrayList();
			
			Iterator it = indices.iterator();
			while(it.hasNext()){
				final int index = (Integer)it.next();
				final StorageVolume sv = (StorageVolume) storages.get(index);
				if(sv!= null && (includeDisabled || sv.checkMounted())){
					result.add(sv.getTitle());
				}
			}
		}
		return result;
	}
	
	public void setListener(StorageListener stateListener){
		this.mStorageListener = stateListener;
	}
	
	public void refreshStorages(boolean includingRemovable) {
		Log.d(TAG, "refreshStorage");
		
		storages.clear();
		
		// The order phone, SD card, USB fixes the indices of the kept volumes. With
		// includingRemovable false, the array is empty and the list stays empty.
		providers = includingRemovable? (new StorageVolume[]{new PhoneStorage(), new SdCardStorage(), new UsbStorage()}):
            (new StorageVolume[0]);
		
		for (int i = 0; i < providers.length; i ++ ) {
			if (providers[i].isExist(true)) {
				Log.d(TAG, "refreshStorage add " + i);
				storages.add(providers[i]);
			}
		}
		
		// The flag is cleared before notifying, so one media broadcast yields exactly one listener
		// call, based on the cached removable volumes.
		if(needRefreshStorages){
			needRefreshStorages = false;
			if(mStorageListener != null)
			{
				if (StorageUtils.getFirstRemovableVolume() != null)// check if a hotplug sdcard exist
					mStorageListener.onStorageChanged(StorageType.SDCARD_STORAGE, true);
				else
					mStorageListener.onStorageChanged(StorageType.SDCARD_STORAGE, false);
			}
		}
	}
	
	public boolean isStorageAvailable(int index) {
		if (index < 0 || index >= getStorageCount()) {
			return false;
		}
		return ((StorageVolume)storages.get(index)).checkMounted();
	}
	
	public void registerMediaReceiver() {
		if (!mediaChangedRegistered) {
			// Android StandardReceiver
			Log.d(TAG, "registerStandardMediaChanged");
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_MEDIA_MOUNTED); // "android.intent.action.MEDIA_MOUNTED"
			filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED); // "android.intent.action.MEDIA_UNMOUNTED"
			filter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
			filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
			// Media broadcasts carry file URIs, and an intent with data matches a filter only when
			// the filter names the URI's scheme, so without this line none of the four actions
			// would arrive.
			filter.addDataScheme("file");
			ToastUtil.appContext.registerReceiver(mediaReceiver, filter);
			mediaChangedRegistered = true;
			// Primes the removable-volume cache at registration so getFirstRemovableVolume has
			// data before any broadcast.
			StorageUtils.refreshVolumes();
		}
	}
	
	public void clearUsageForPath(String path) {
		// When the path matches no volume, every listed volume has its usage invalidated instead.
		final StorageVolume sv = this.getStorage(this.findStorageIndex(path));
		if (sv != null) {
			sv.invalidateUsageTime();
		} else {
			for(StorageVolume s : (ArrayList<StorageVolume>) storages) {
				s.invalidateUsageTime();
			}
		}
	}
	
	public void notifyUsbStorageChanged(boolean isUsbConnected) {
		if (mStorageListener != null) {
			mStorageListener.onStorageChanged(StorageType.USB_STORAGE, isUsbConnected);
		}
	}
	
	//==================Volume Basic Methods==================

	
	public boolean isValidIndex(int index) {
		return (0 <= index && index < getStorageCount());
	}
	
	public void unregisterMediaReceiver() {
		// The flag keeps unregisterReceiver from being called on an unregistered receiver, which
		// Android rejects with an exception.
		if (mediaChangedRegistered) {
			Log.d(TAG, "unregisterStandardMediaChanged");
			ToastUtil.appContext.unregisterReceiver(mediaReceiver);
			mediaChangedRegistered = false;
		}
	}

	public void setUsbEnabled(boolean enabled) {
		usbEnabled = enabled;
	}
	
	public StorageVolume getStorage(int i) {
		if (i >= 0 && i < storages.size()) 
			return (StorageVolume)storages.get(i);
		else 
			return null;
	}


	public int getStorageCount() {
		return storages.size();
	}
	
	/**
	 * Indices are boxed Integers, the form selectStorages unboxes.
	 */
	public ArrayList getAvailableIndices() {
		ArrayList availableIndices = new ArrayList();
		for (int i = 0; i < storages.size(); i ++ ) {
			StorageVolume storage = (StorageVolume)storages.get(i);
			if (storage != null && storage.checkMounted()) {
				availableIndices.add(i);
			}
		}
		return availableIndices;
	}

	public ArrayList getAvailableStorages() {
		ArrayList availableStorages = new ArrayList();
		Iterator i = storages.iterator();
		while (i.hasNext()) {
			StorageVolume storage = (StorageVolume) i.next();
			if (storage.checkMounted()) {
				availableStorages.add(storage);
			}
		}
		return availableStorages;
	}
	
	public ArrayList getAllStorages() {
		// Returns a new list so callers cannot alter the internal one, though the volume objects
		// themselves are shared.
		return new ArrayList(storages);
	}

	public boolean isUsbEnabled() {
		return usbEnabled;
	}

}
