/*
 * Describes the built-in phone storage volume. Each query uses the platform Environment values
 * when the inherited supported flag is set, and StorageUtils fallbacks otherwise.
 */
package com.htc.filemanager.model;

import android.os.Environment;

import com.htc.filemanager.R;

import java.io.File;

class PhoneStorage extends StorageVolume {
	
	@Override
	protected int getTitleResId() {
		return R.string.phone_storage_NEW_60;
	}
	
	@Override
	protected String queryPath() {
		String path;
		if(supported) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			// The fallback locator may find no directory, in which case the path is null.
			final File f = StorageUtils.getPrimaryDir();
			path = f != null ? f.getAbsolutePath() : null;
		}
		return path;
	}
	
	@Override
	protected String queryState() {
		return supported ? Environment.getExternalStorageState() : StorageUtils.getEmulatedState();
	}
	
	@Override
	protected boolean queryExist() {
		// Existence is defined as accessibility, so an emulated external storage always counts as
		// present.
		return isAccessible();
	}
	
	@Override
	protected boolean isSupported() {
		return Environment.isExternalStorageEmulated();
	}
	
	@Override
	protected boolean isAccessible() {
		return supported || Environment.isExternalStorageEmulated();
	}
	
	public PhoneStorage() {
		super(StorageType.PHONE_STORAGE);
		logTag = PhoneStorage.class.getSimpleName();
	}
}
