/*
 * Base for named settings; every subclass shares one lazily opened private preference file, which
 * needs ToastUtil.appContext set before first use.
 */
package com.htc.filemanager.filter;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class PreferenceBase {
	
	public final String key;
	private static SharedPreferences sharedPrefs = null;
	
	
	public PreferenceBase(String key) {
		this.key = key;
	}
	
	static SharedPreferences getPrefs() {
		if (sharedPrefs == null) {
			sharedPrefs = ToastUtil.appContext.getSharedPreferences("pref_setting", Context.MODE_PRIVATE);
		}
		return sharedPrefs;
	}

}
