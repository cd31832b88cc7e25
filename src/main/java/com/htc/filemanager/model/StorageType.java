package com.htc.filemanager.model;

/**
 * Kind of storage volume; each StorageVolume holds one.
 */
public enum StorageType {
    UNDEFINED, PHONE_STORAGE, SDCARD_STORAGE, USB_STORAGE;
}
