/*
 * Describes a USB storage volume whose location is a path or tree URI held in the shared static
 * VolumeManager.mountPath. queryExist can fill that field from a stored tree URI. queryPath and
 * isAccessible then read it, so calling queryExist first lets the other two see a recovered value.
 */
package com.htc.filemanager.model;

import com.htc.filemanager.R;
import com.htc.filemanager.filter.UsbStorageUtil;

class UsbStorage extends StorageVolume {

    public UsbStorage(){
        super(StorageType.USB_STORAGE);
        logTag = UsbStorage.class.getSimpleName();
        // UsbStorage is always browsed through its document tree
        documentTree = true;
    }

    @Override
    protected int getTitleResId() {
        return R.string.page_title_usb_storage;
    }

    @Override
    protected String queryPath() {
        return VolumeManager.mountPath;
    }

    @Override
    protected String queryState() {
        // Converts the VolumeManager USB flag into a "mounted" or "removed" state string.
        return VolumeManager.getInstance().isUsbEnabled() ? "mounted" : "removed";
    }

    /**
     * Side effect: a stored tree URI found here is written into VolumeManager.mountPath, which
     * queryPath and isAccessible then report.
     */
    @Override
    protected boolean queryExist() {
        boolean result = false;
        if (VolumeManager.mountPath != null) {
            result = true;
        } else if (UsbStorageUtil.hasExternalStorage()) {
            String treeUri = UsbStorageUtil.findStoredUsbTreeUri();
            if (treeUri != null) {
                VolumeManager.mountPath = treeUri;
                result = true;
            }
        } else {
            result = false;
        }
        return result;
    }

    @Override
    protected boolean isSupported() {
        // Always false, so this volume never takes a platform-supported path.
        return false;
    }

    @Override
    protected boolean isAccessible() {
        return VolumeManager.mountPath != null;
    }

}
