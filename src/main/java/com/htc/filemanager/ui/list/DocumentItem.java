/*
 * Tracks which folder of a document tree a list shows. The folder is held in a static
 * SafDocumentFile shared by every instance, while each instance keeps its own uri as its root
 * path. getDocument fills the shared folder from the stored USB tree URI when it is empty, or when
 * it no longer lies under that URI. setCurrentPath checks a new path against this list's storage
 * before switching. When USB is enabled, getDisplayName turns the current path into a
 * slash-separated name relative to the storage root.
 */
package com.htc.filemanager.ui.list;

import android.net.Uri;

import com.htc.filemanager.filter.ToastUtil;
import com.htc.filemanager.filter.UsbStorageUtil;
import com.htc.filemanager.model.FileItem;
import com.htc.filemanager.model.SafDocumentFile;
import com.htc.filemanager.model.StorageVolume;
import com.htc.filemanager.model.VolumeManager;
import com.htc.filemanager.ui.category.PageDelegateCache;

/**
 * List controller for a folder in a document tree.
 * The current document is shared through a static value.
 */
public class DocumentItem extends FileListController {
    /**
     * Static, so a folder set through setSharedDocument or any one instance is what every instance
     * sees.
     */
    private static SafDocumentFile currentDocument = null;

    private Uri uri = null;
    private final StorageVolume storage;
    private final int storageId;

    public DocumentItem(int listId, BaseListAdapter adapter) {
        super(listId, adapter);
        storageId = PageDelegateCache.toMediaIndex(listId);
        storage = VolumeManager.getInstance().getStorage(storageId);
    }

    public static void setSharedDocument(SafDocumentFile documentFile) {
        currentDocument = documentFile;
    }

    private boolean isValidItem(FileItem f) {
        // A usable folder is non-null, a directory, visible, and on the same storage index as this
        // list.
        return f != null && f.isDirectory() && f.isVisible() && f.getStorageIndex() == storageId;
    }

    @Override
    public String getRootPath(boolean checkStatus) {
        // Falls back to the volume path when no uri is set. With checkStatus, it also falls back
        // when the shared document is no longer a usable folder on this storage.
        return uri == null || (checkStatus && !isValidItem(currentDocument))
                ? storage.getPath(false)
                : uri.toString();
    }

    public boolean setCurrentPath(String path) {
        Uri uri = Uri.parse(path);
        SafDocumentFile document = new SafDocumentFile(uri, true);
        boolean bValid = isValidItem(document);

        if(bValid) {
            this.uri = uri;
            SafDocumentFile currentFolder = getDocument();
            // Once the path is valid the uri is always updated. The shared document is replaced
            // only when a current folder exists and its path differs from the new one.
            if(path != null && currentFolder != null && !path.equals(currentFolder.getPath())) {
                setCurrentDocument(document);
            }
        }

        return bValid;
    }

    public void setCurrentDocument(SafDocumentFile document) {
        currentDocument = document;
    }

    @Override
    public String getDisplayName() {
        String path = "/";
        VolumeManager volume = VolumeManager.getInstance();
        // When USB is not enabled, the name stays "/".
        if(volume.isUsbEnabled()){
            String current = getCurrentPath();
            if(current != null && storage != null) {
                String root = storage.getPath(true);
                Uri rootUri = Uri.parse(root);
                android.support.v4.provider.DocumentFile rootDocument = android.support.v4.provider.DocumentFile.fromTreeUri(
                        ToastUtil.appContext.getApplicationContext(), rootUri);
                // A current path outside the stored root is shown as "/".
                if(!current.contains(root)) {
                    return path;
                }
                if(current.equalsIgnoreCase(root)) {
                    path = "/";
                } else {
                    // The tree root's URI prefix becomes "/" and encoded slashes become "/".
                    // Uri.decode below then removes any remaining escapes.
                    path = current.replaceFirst(rootDocument.getUri().toString(), "/").replace("%2F", "/");
                }
            }
            path = Uri.decode(path);
        }
        return path;
    }

    @Override
    public boolean isAtRoot() {
        // At the root when no document is set or the document has no parent.
        return currentDocument == null || currentDocument.getParent() == null;
    }

    public SafDocumentFile getDocument() {
        // Falls back to the stored USB root when no document is set or the root has changed
        if(currentDocument == null){
            String rootPath = UsbStorageUtil.findStoredUsbTreeUri();
            if(rootPath != null){
                this.uri = Uri.parse(rootPath);
                currentDocument = new SafDocumentFile(uri, true);
            } else {
                // With no stored tree, uri is cleared so getRootPath falls back to the volume
                // path.
                this.uri = null;
            }
        } else {
            String rootPath = UsbStorageUtil.findStoredUsbTreeUri();
            // A document whose URI string contains the stored root counts as inside the tree. Any
            // other document is reset to the root of the stored tree.
            if(rootPath != null && !currentDocument.getUri().toString().contains(rootPath)) {
                this.uri = Uri.parse(rootPath);
                currentDocument = new SafDocumentFile(uri, true);
            }
        }
        return currentDocument;
    }
}
