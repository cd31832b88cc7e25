/*
 * Static helpers that locate removable storage volumes and report phone and removable storage
 * states. A shared list caches removable volume directories. refreshVolumes rebuilds it from
 * StorageManager, addVolumePath appends a path that is neither the primary storage nor already
 * listed, and getFirstRemovableVolume reads it. When the list is empty, getFirstRemovableVolume
 * queries the system directly. The query calls StorageManager methods through reflection and
 * yields an empty array if they cannot be called.
 */
package com.htc.filemanager.model;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;

import com.htc.filemanager.FileManagerApplication;
import com.htc.lib1.storage.ExternalStorageLocator;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

class StorageUtils {
	
	/**
	 * Holds File entries for removable volumes; refreshVolumes replaces the contents and
	 * addVolumePath appends to them.
	 */
	static private ArrayList externalVolumes = new ArrayList();
	
	//For PhoneStorage
	public static String getEmulatedState() {
		String state;
		if(Environment.isExternalStorageEmulated()){
			state = Environment.MEDIA_MOUNTED;
		}
		else{
			state = Environment.MEDIA_REMOVED;
		}
		return state;
	}
	
	private static File[] queryRemovableVolumes(Context context) {
		//find all removable volumes, including SdCard and USB
		StorageManager sm = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);
		ArrayList list = new ArrayList();
		try {
			// If either method cannot be found or invoked, the exception is caught and the entries
			// collected so far are returned, so the result is an empty array rather than null.
			Method getVolumePaths = sm.getClass().getMethod("getVolumePaths");
			Method getVolumeState = sm.getClass().getMethod("getVolumeState", String.class);
			String[] paths = (String[]) getVolumePaths.invoke(sm);
			if (paths != null) {
				for (int i = 0; i < paths.length; i ++ ) {
					if (Environment.MEDIA_MOUNTED.equals(getVolumeState.invoke(sm, paths[i]))) {
						File file = new File(paths[i]);
						// Only volumes that are both mounted and removable are kept, which
						// excludes the phone's built-in and emulated storage.
						if (Environment.isExternalStorageRemovable(file)) {//only removable, not include phone and emulated dir
							list.add(file);
						}
					}
				}
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		return (File[]) list.toArray(new File[list.size()]);
	}
	
	//For PhoneStorage
	public static File getPrimaryDir() {
		return ExternalStorageLocator.findNonRemovableStorageDir(FileManagerApplication.getAppContext());
	}

	static boolean addVolumePath(String path) {
		if (path != null) {
			File primary = ExternalStorageLocator.findNonRemovableStorageDir(FileManagerApplication.getAppContext());
			final String primaryPath = primary != null ? primary.getAbsolutePath() : null;
		    // Comparison ignores case. A path equal to the primary directory is rejected, and when
		    // no primary directory is found every unlisted path is accepted; for example, adding
		    // "/mnt/usb" twice returns true and then false.
		    if (primaryPath == null || !path.equalsIgnoreCase(primaryPath)) {
		    	for (int i = 0; i < externalVolumes.size(); i ++ ) {
		    		final String externalPath = ((File) externalVolumes.get(i)).getAbsolutePath();
		    		if (externalPath != null && externalPath.equalsIgnoreCase(path)) {
		    			return false;
		    		}
		    	}
		    	File file = new File(path);
				externalVolumes.add(file);
				return true;
		    }
		}
		return false;
	}
	
	/**
	 * Reports mounted whenever any removable volume is cached or found, and removed otherwise; no
	 * per-volume state is read here.
	 */
	public static String getVolumeState() {
		File vol = getFirstRemovableVolume();
		String state;
		if(vol != null){
			state = Environment.MEDIA_MOUNTED;
		}
		else{
			state = Environment.MEDIA_REMOVED;
		}
		return state;
	}
	
	/**
	 * Find the volumes, and add them to internal list.
	 */
	static void refreshVolumes() {
		// we need this method to find SD card and other volumes.
		externalVolumes.clear();
		File[] volumes = queryRemovableVolumes(FileManagerApplication.getAppContext());
		for (File volume : volumes) {
			if (volume != null) {
				externalVolumes.add(volume);
			}
		}
	}
	
	/**
	 * @return the first removable volume.
	 */
	static File getFirstRemovableVolume() {
		File file = null;
		// The cached first entry wins, while the live query used on an empty cache is not stored
		// back into the list.
		if (externalVolumes.size() > 0) {
			file = (File) externalVolumes.get(0);
		} else {
			File[] volumes = queryRemovableVolumes(FileManagerApplication.getAppContext());
			file = (volumes.length > 0) ? volumes[0] : null;
		}
		return file;
	}
}
