/*
 * Tracks a list's current folder on a local storage volume as a plain path string. getRootPath
 * sets that path to the volume root the first time it is read. With checkStatus, it also resets
 * the path to the root once it no longer names a visible directory on this volume. getCurrentPath
 * and getDisplayName both read through getRootPath(false). setCurrentFolder accepts only a valid
 * folder, and getDisplayName shows the path relative to the volume root.
 */
package com.htc.filemanager.ui.list;

import android.util.Log;

import com.htc.filemanager.model.FileItem;
import com.htc.filemanager.model.LocalFileEntry;
import com.htc.filemanager.model.StorageVolume;
import com.htc.filemanager.model.VolumeManager;
import com.htc.filemanager.ui.category.PageDelegateCache;

import java.util.regex.Pattern;

/**
 * List controller for a folder on a storage volume.
 */
public class FolderItem extends FileListController {
    private static final String TAG = FolderItem.class.getSimpleName();

    private final StorageVolume storage;
    private String currentFolder;
    private final int storageId;

    /**
     * storage is checked for null by getRootPath, isReady, getDisplayName and isAtRoot, so a
     * listId with no matching volume is allowed.
     */
    public FolderItem(int listId, BaseListAdapter adapter) {
        super(listId, adapter);
        storageId = PageDelegateCache.toMediaIndex(listId);
        storage = VolumeManager.getInstance().getStorage(storageId);
    }

    private boolean isValidItem(FileItem f) {
        return f != null && f.isDirectory() && f.isVisible() && f.getStorageIndex() == storageId;
    }

    @Override
    public String getRootPath(boolean checkStatus) {
        // Without a volume nothing is reset, so a null currentFolder stays null.
        if (storage != null && (currentFolder == null || (checkStatus && !isValidItem(new LocalFileEntry(currentFolder))))) {
            currentFolder = storage.getPath(false);
        }
        return currentFolder;
    }

    public boolean setCurrentFolder(String path) {
        Log.i(TAG, "setCurrentFolder");
        // An invalid path leaves the current folder unchanged and returns false.
        boolean bValid = isValidItem(new LocalFileEntry(path));
        if (bValid) {
            Log.i(TAG, "mCurrentFolder: " + path);
            this.currentFolder = path;
        }
        return bValid;
    }

    @Override
    public String getDisplayName() {
        String path = getCurrentPath();
        if (path != null && storage != null) {
            String root = storage.getPath(false);
            // The match ignores case, and the root is quoted so its characters are not read as
            // regex. For example, with root "/storage/sd", the path "/storage/SD/Music" becomes
            // "/Music", and the root itself becomes "/".
            path = path.equalsIgnoreCase(root) ? "/" : path.replaceFirst("(?i)" + Pattern.quote(root), "");
        }
        return path;
    }

    @Override
    public boolean isReady() {
        // The volume must also exist and be mounted.
        return super.isReady() && storage != null && storage.checkMounted();
    }

    @Override
    public String getCurrentPath() {
        return getRootPath(false);
    }

    @Override
    public boolean isAtRoot() {
        // With no volume or no folder yet, the list counts as at its root.
        return storage != null && currentFolder != null ?
                currentFolder.equalsIgnoreCase(storage.getPath(false)) : true;
    }
}
