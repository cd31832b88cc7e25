/*
 * Describes the removable SD card volume. It has two modes, chosen by the inherited supported
 * flag. When supported, it reports the platform's primary external storage. Otherwise it falls
 * back to the first removable volume found by StorageUtils.
 */
package com.htc.filemanager.model;

import android.os.Environment;

import com.htc.filemanager.R;

import java.io.File;

class SdCardStorage extends StorageVolume {

    public SdCardStorage(){
        super(StorageType.SDCARD_STORAGE);
        logTag = SdCardStorage.class.getSimpleName();
    }

    @Override
    protected int getTitleResId() {
        return R.string.sd_card_NEW_60;
    }

    @Override
    protected String queryPath() {
        // Looks up the removable volume only in the unsupported mode. A null volume makes the
        // reported path null.
        File volume = supported ? null : StorageUtils.getFirstRemovableVolume();
        return supported ? Environment.getExternalStorageDirectory().getAbsolutePath()
                : volume == null ? null : volume.getAbsolutePath();
    }
    
    @Override
    protected String queryState() {
        return supported ? Environment.getExternalStorageState()
                : StorageUtils.getVolumeState();
    }

    @Override
    protected boolean queryExist() {
        return isAccessible();
    }

    /**
     * True only when primary external storage is removable and not emulated; an emulated but
     * removable primary still gives false.
     */
    @Override
    protected boolean isSupported() {
        boolean supported = Environment.isExternalStorageRemovable();
        
        // An emulated external storage is not treated as an SD card.
        return (!Environment.isExternalStorageEmulated()) ? supported : false;
    }

    /**
     * In the unsupported mode, the card counts as accessible when a removable volume exists and is
     * not the same path as an emulated primary directory. The comparison ignores case.
     */
    @Override
    protected boolean isAccessible() {
        File removableVolume = StorageUtils.getFirstRemovableVolume();
        boolean hasBugTwoExternalSD = false;
        if (removableVolume != null) {
            hasBugTwoExternalSD = (Environment.isExternalStorageEmulated() && Environment
                    .getExternalStorageDirectory().getAbsolutePath()
                    .equalsIgnoreCase(removableVolume.getAbsolutePath())) ? false
                    : true;
        }
        return supported || hasBugTwoExternalSD;
    }
}
