/*
 * Holds one boolean setting in shared preferences, cached in memory after the first read or write.
 */
package com.htc.filemanager.filter;

import android.content.SharedPreferences;

public class BooleanPreference extends PreferenceBase {
	private Boolean defaultValue;
	
	public BooleanPreference(String key, boolean defaultValue) {
		super(key);
		this.defaultValue = defaultValue;
	}

	private Boolean value;
	
	public void setValue(boolean value) {
		// Writes only when the cache is empty or differs; apply saves in the background.
		if (this.value == null || this.value != value) {
			this.value = value;
			SharedPreferences.Editor editor = getPrefs().edit();
			editor.putBoolean(key, value);
			editor.apply();
		}
	}
	
	public boolean getValue() {
		if (value == null) {
			value = getPrefs().getBoolean(key, defaultValue);
		}
		return value;   
	}
}
