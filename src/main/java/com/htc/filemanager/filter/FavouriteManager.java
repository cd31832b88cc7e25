/*
 * Keeps the list of favourite folders and stores it in the "favourite" SharedPreferences file as a
 * count plus path_0 to path_(count-1). load runs at construction: with no saved count it seeds
 * four public folders; otherwise local paths become MissingFileEntry items, and USB document paths
 * are resolved against the stored USB tree URI or set aside in absentPaths. Adding and removing
 * match paths ignoring case, save only when something changed, and broadcast FAVOURITE_CHANGED.
 * save writes live items first, then absentPaths, so favourites on a USB device that isn't
 * attached survive a reload.
 */
package com.htc.filemanager.filter;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.htc.filemanager.FileManagerApplication;
import com.htc.filemanager.model.FileItem;
import com.htc.filemanager.model.MissingFileEntry;
import com.htc.filemanager.model.SafDocumentFile;
import com.htc.filemanager.ui.BroadcastAction;
import com.htc.filemanager.ui.BroadcastManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class FavouriteManager {
	public static final String TAG = FavouriteManager.class.getSimpleName();
	private static final String[] PRESET_DIRECTORIES = {
		Environment.DIRECTORY_DCIM,
		Environment.DIRECTORY_MUSIC,
		Environment.DIRECTORY_MOVIES,
		Environment.DIRECTORY_DOWNLOADS
	};

	private Context context; // The context provides access to content providers.

	/**
	 * Holds FileItem objects; it is used only inside synchronized methods, and getFavourites
	 * returns a copy.
	 */
	private final ArrayList favourites;
	// Stored paths of USB favourites whose device is not attached; save() writes them back.
	private final ArrayList absentPaths = new ArrayList();
	private static FavouriteManager instance = null;
	/**
	 * Read by the constructor; recreate sets it first, so a new instance can start empty without
	 * reading preferences.
	 */
	private static boolean loadOnConstruct = true; 
	
	private FavouriteManager() {
		context = FileManagerApplication.getInstance().getApplicationContext();
		favourites = new ArrayList(); // (FileItems)
		if (loadOnConstruct) {
			load();
		}
	}
	
	public static synchronized FavouriteManager getInstance() {
		if (null == instance) {
			instance = new FavouriteManager();
		}
		return instance;
	}
	
	/**
	 * Replaces the shared instance even if one exists; references handed out earlier still point
	 * to the old list.
	 */
	public static synchronized FavouriteManager recreate(boolean loadOnConstruct) {
		FavouriteManager.loadOnConstruct = loadOnConstruct;
		instance = new FavouriteManager();
		return instance;
	}
	
	private void load() {
		Log.d(TAG, "HTCFM load()++");
		favourites.clear();
		absentPaths.clear();
		// Uses ToastUtil.appContext rather than the context field, so that must be set before the
		// first load.
		SharedPreferences prefs = ToastUtil.appContext.getSharedPreferences(
				"favourite",
				Context.MODE_PRIVATE);
		// -1 means nothing was ever saved; a saved count of 0 gives an empty list, not the
		// presets.
		int count = prefs.getInt("count", -1);
		if (count == -1) { // no favorite set
			for (int i = 0; i < PRESET_DIRECTORIES.length; i++) {
				String folderName = PRESET_DIRECTORIES[i];
				File folder =
						Environment.getExternalStoragePublicDirectory(folderName);
				Log.d(TAG, "favourite list pre-defined: " + i + ":" + folder.getAbsolutePath());
				// The result of mkdirs is not checked; the entry is added even if the folder
				// couldn't be created.
				if (!folder.exists()) {
					folder.mkdirs();
				}
				favourites.add(new MissingFileEntry(folder.getAbsolutePath()));
			}
		} else {
			for (int i = 0; i < count; i++) {
				String path = prefs.getString("path_" + i,
						null);
				Log.d(TAG, "favourite list load: " + i + ":" + path);
				if (path != null) {
					Uri uri = Uri.parse(path);
					boolean isExternalStorage = UsbStorageUtil.isExternalStorageDocument(uri);
					if (!isExternalStorage) { // buildin storage
						favourites.add(new MissingFileEntry(path));
					} else { // external storage
						String usbTreeUri = UsbStorageUtil.findStoredUsbTreeUri();
						// A path containing the stored tree URI is resolved to a document; if none
						// is found, the path is neither listed nor kept in absentPaths, so the
						// next save no longer writes it.
						if (usbTreeUri != null && path.contains(usbTreeUri)) {
							android.support.v4.provider.DocumentFile item = UsbStorageUtil.findDocumentFile(context, usbTreeUri, path);
							if (item != null) {
								favourites.add(new SafDocumentFile(item, true));
							}
						} else {
							absentPaths.add(path);
						}
					}
				}
			}
		}
		Log.d(TAG, "HTCFM load()--");
	}
	
	private void save() {
		SharedPreferences.Editor editor;
		// Example: 3 live items and 2 absent paths save count 5, with path_0 to path_2 from the
		// items and path_3 to path_4 from absentPaths.
		final int MAX_LEN = favourites.size();		
		SharedPreferences prefs = ToastUtil.appContext.getSharedPreferences(
				"favourite",
				Context.MODE_PRIVATE);
		editor = prefs.edit();
		editor.putInt("count", MAX_LEN + absentPaths.size());
		for (int i = 0; i < MAX_LEN; i++) {
			if (null != favourites.get(i) && null != ((FileItem) favourites.get(i)).getPath()) {
				Log.d(TAG, "favourite list save: " + i + ":" + ((FileItem) favourites.get(i)).getPath());
				editor.putString("path_" + i, ((FileItem) favourites.get(i)).getPath());
			}
		}
		for (int i = 0; i < absentPaths.size(); i++) {
			editor.putString("path_" + (MAX_LEN + i), (String) absentPaths.get(i));
		}
		// apply writes to disk in the background; the in-memory preferences update at once.
		editor.apply();
	}
	
	synchronized public int addFavourites(FileItem[] items) { // FileItem[], the folders to be added into favorite list.
		int addSize = 0;
		if (null != items && items.length > 0) {
			// The limit is checked against the whole batch before duplicates are removed: with 48
			// stored and 3 candidates, 0 is returned even if two are duplicates.
			if (favourites.size() + items.length > 50) {
				return addSize; // over 50 items, fail!
			}
			String folderName = null;
			for (FileItem item : items) {
				String toBeAdd = item.getPath();
				if (null != toBeAdd) {
					boolean existed = false;
					Iterator<FileItem> it = favourites.iterator();
					while (it.hasNext()) {
						final FileItem link = it.next();
						// Items added earlier in this batch are already in favourites, so repeats
						// within the batch are also skipped.
						if (null != link && toBeAdd.equalsIgnoreCase(link.getPath())) {
							existed = true;
							Log.w(TAG, "item already exist: " + item.getPath());
							break;
						}
					}
					if (!existed) {
						Log.d(TAG, "item added: " + toBeAdd);
						if (item instanceof SafDocumentFile) {
							((SafDocumentFile)item).setCheckExistence(true);
						}
						favourites.add(item);
						addSize++;
						if (null == folderName) {
							folderName = item.getName();
						}
					} else {
						Log.d(TAG, "item dulpicated: " + toBeAdd);					
					}
				}
			}
			// Saves only if something was added, but the broadcast goes out for any non-empty
			// batch.
			if (addSize > 0) {
				save(); 
			}
			if (null == folderName) {
				folderName = items[0].getName();
			}
			BroadcastManager.getBroadcastManager().broadcastRefreshRequest(BroadcastAction.FAVOURITE_CHANGED);
		}
		return addSize;
	}

	synchronized public int removeFavourites(FileItem[] items) {
		int deleteCnt = 0;
		if (null != items && items.length > 0) {
			String folderName = null;
			for (FileItem item : items) {
				if (null != item && null != item.getPath()) {
					Log.d(TAG, "item removed1: " + item.getPath());
					Iterator<FileItem> it = favourites.iterator();
					while (it.hasNext()) {
						final FileItem folder = it.next();
						// Removes at most one matching entry for each requested item, matching
						// paths ignoring case.
						if (null != folder && item.getPath().equalsIgnoreCase(folder.getPath())) {
							Log.d(TAG, "item removed2: " + item.getPath());
							it.remove();
							deleteCnt++;
							if (null != folderName) {
								folderName = folder.getName();
							}
							break;
						}
					}
				}
			}
			if (deleteCnt > 0) {
				Log.d(TAG, "item removed deleteCnt " + deleteCnt + ", favorite size " + getCount());
				save();
			}
			BroadcastManager.getBroadcastManager().broadcastRefreshRequest(BroadcastAction.FAVOURITE_CHANGED);
		}
		return deleteCnt;
	}

	/**
	 * Returns null rather than an empty list when nothing is stored; the copy lets callers iterate
	 * without holding the lock.
	 */
	synchronized public ArrayList getFavourites() {
		return favourites.size() > 0 ? 
				new ArrayList(favourites) : null;
	}

	synchronized public int getCount() {
		return favourites.size();
	}
	
}
