/*
 * Answers device-configuration questions for the file manager and keeps an in-memory map of on/off
 * feature preferences. Settings are read through IAccUtilLink/IHtcAccUtil, opening a new accessor
 * on each read and falling back to a default when the accessor is null or the read throws.
 * isVzwCloudSupported and isChinaSku work out their answer once and cache it in nullable Boolean
 * fields; isCmccClearSupported reads again on every call. When sense_version parses to at least
 * MIN_SENSE_VERSION, the answer comes from a key in the HtcFileManager table; otherwise it comes
 * from comparing the numeric sku_id.
 */
package com.htc.filemanager.filter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.htc.lib.accutil.IAccUtilLink;
import com.htc.lib.accutil.IHtcAccUtil;

import java.util.HashMap;

public class CarrierFeatures {
	private static final String LOG_TAG = CarrierFeatures.class.getSimpleName();
	/**
	 * Threshold for the parsed sense_version: at or above it, table keys are checked instead of
	 * sku_id.
	 */
	private static final Float MIN_SENSE_VERSION = 8.0f;
	
	/**
	 * Maps a feature ID string to a PreferenceBase; isFeatureEnabled and setFeatureEnabled use
	 * only BooleanPreference entries.
	 */
	private final HashMap features;
	private static CarrierFeatures instance = null;
	/**
	 * null means not yet computed; after the first computation the stored value is reused until
	 * getVzwIntent may force it to false.
	 */
	private Boolean vzwCloudSupported;
	private Boolean chinaSku;
	
	/**
	 * The constructor is public, so an instance built here has its own map and caches, separate
	 * from the shared one from getInstance.
	 */
	public CarrierFeatures() {
		features = new HashMap();
		vzwCloudSupported = null;
		chinaSku = null;
		// add IDs of carrier features here
		features.put("show_hidden_files", new BooleanPreference("show_hidden_files", false));
		features.put("hint_enter_hidden", new BooleanPreference("hint_enter_hidden", true));
	}
	
	/**
	 * Reads the integer "region" from the "System" table and passes freshGet through to
	 * getAccUtil; returns 0 when the accessor is null or the read throws.
	 */
	private int getRegion(boolean freshGet) {
		int region = 0;
        IAccUtilLink accLink = new IAccUtilLink();
        IHtcAccUtil accUtil = accLink.getAccUtil("System", 1, freshGet);
        if(accUtil != null) {
            try {
            	region = accUtil.getInt("region",0);
            	Log.i(LOG_TAG, "region： "+region);
            }catch(Exception e) {
            	e.printStackTrace();
            	Log.d(LOG_TAG, "get Exception for getting region!!!");
            }
        }
        return region;
	}
	
	/**
	 * Creates the shared instance on first use; synchronized so two threads calling at once get
	 * one instance.
	 */
	public static synchronized CarrierFeatures getInstance() {
		if(null == instance) {
			instance = new CarrierFeatures();
		}
		return instance;
	}
	
	private String getAccStringValue(String tableName, String key, String defaultValue, boolean freshGet) {
		// Starting from defaultValue means both a null accessor and a caught exception return the
		// caller's default.
		String result = defaultValue;
		Log.d(LOG_TAG, "getACCStringValue="+key);
        final IAccUtilLink accLink = new IAccUtilLink();
        final IHtcAccUtil accUtil = accLink.getAccUtil(tableName, 1, freshGet);
        if(accUtil != null) { 
            try {
            	result = accUtil.getString(key, defaultValue);
            } catch(Exception e) {
            	e.printStackTrace();
            	Log.d(LOG_TAG, "get Exception for getting "+key);
            }
        }
        return result;
	}
	
	private boolean getAccBooleanValue(String tableName, String key, boolean defaultValue, boolean freshGet) {
		boolean result = defaultValue;
		Log.d(LOG_TAG, "getACCBooleanValue="+key);
        final IAccUtilLink accLink = new IAccUtilLink();
        final IHtcAccUtil accUtil = accLink.getAccUtil(tableName, 1, freshGet);
        if(accUtil != null) { 
            try {
            	result = accUtil.getBoolean(key, defaultValue);
            } catch(Exception e) {
            	e.printStackTrace();
            	Log.d(LOG_TAG, "get Exception for getting "+key);
            }
        }
        return result;
	}
	
	/**
	 * Same pattern as getRegion but for "sku_id"; 0 is returned on any failure.
	 */
	private int getSkuId(boolean freshGet) {
		int skuID = 0;
        IAccUtilLink accLink = new IAccUtilLink();
        IHtcAccUtil accUtil = accLink.getAccUtil("System", 1, freshGet);
        if(accUtil != null) {
            try {
            	skuID = accUtil.getInt("sku_id",0);
            	Log.i(LOG_TAG, "sku： "+skuID);
            }catch(Exception e) {
            	e.printStackTrace();
            	Log.d(LOG_TAG, "get Exception for getting sku!!!");
            }
        }
        return skuID;
	}
	
	/**
	 * Examples: "8.0a" becomes "8.0", parses to 8.0, 8.0 >= 8.0, so true; "7.5" gives false; a
	 * null value or one that doesn't parse gives false.
	 */
	private boolean isSenseVersionSupported() {
		boolean result = false;
		String sensVersion = getAccStringValue("System","sense_version", null,false);
		try {
			if(sensVersion!=null) {
				Log.d(LOG_TAG, "sense_version="+sensVersion);
				String version = sensVersion;
				// replace removes every "a" in the string, not only a trailing one.
				if(sensVersion.indexOf("a")!=-1) {
					//we don't care this alpha character
					version = sensVersion.replace("a", "");
				}
				Float fv = Float.parseFloat(version);
				if(fv >= MIN_SENSE_VERSION) {
					result = true;
				}
			}else {
				Log.d(LOG_TAG,"empty sense_version");
			}
		}catch(NumberFormatException e) {
			e.printStackTrace();
			Log.d(LOG_TAG, "get wrong Sense version!!!");
		}
		
		return result;
	}
	
	/**
	 * for VZW cloud service
	 */
	public Intent getVzwIntent(Context context) {
		Intent intent = null;
        // A null context returns null and leaves the cache as it is; a missing launch intent also
        // sets vzwCloudSupported to false, so later isVzwCloudSupported calls return false without
        // checking again.
        if (context != null) {
        	intent = context.getPackageManager().getLaunchIntentForPackage("com.vcast.mediamanager");
            if (intent == null) {
            	vzwCloudSupported = false;
            }
            Log.i(LOG_TAG,"vzw intent: "+intent);
        }
        
        return intent;
	}
	
	public boolean isFeatureEnabled(String featureId) {
		// Unknown IDs and non-boolean entries both return false.
		boolean result = false;
		final PreferenceBase feature = (PreferenceBase)features.get(featureId);
		if(feature!=null && feature instanceof BooleanPreference) {
			result = ((BooleanPreference)feature).getValue();
		}
        return result;
	}
	
	public boolean setFeatureEnabled(String featureId, boolean status) {
		// Returns true only when the ID maps to a BooleanPreference whose value was set.
		boolean result = false;
		final PreferenceBase feature = (PreferenceBase)features.get(featureId);
		if(feature!=null && feature instanceof BooleanPreference) {
			((BooleanPreference)feature).setValue(status);
			result = true;
		}
        return result;
	}

	public boolean isVzwCloudSupported() {
		if(vzwCloudSupported==null) {
			// Starting at false means any check that fails below leaves the cached answer false.
			vzwCloudSupported = false;
			// If ToastUtil.appContext is still null, false is cached, and this instance keeps
			// answering false.
			if(ToastUtil.appContext!=null) {
				if(isSenseVersionSupported()) {
					//AccUtil: VZW: HtcFileManager/filemanager_support_vzw_cloud
					boolean support = getAccBooleanValue("HtcFileManager", "filemanager_support_vzw_cloud",false,false);
					if(support) {
						vzwCloudSupported = true;
					}
				}else {
					// Older versions compare sku_id with 13 instead of reading the table key.
					int val = getSkuId(false);
					if(val==13) { //check VZW sku only
						vzwCloudSupported = true;
					}
				}
			}
		}
		// Logs on every call that returns false, including calls served from the cache.
		if(!vzwCloudSupported) {
			Log.i(LOG_TAG, "not support vzw cloud");
		}
		return vzwCloudSupported;
	}
	
	public boolean isChinaSku() {
		if(chinaSku==null) {
			chinaSku = false;
			// Unlike the other reads, region is fetched with freshGet true; the result is then
			// cached in chinaSku.
			int region = getRegion(true);
			if(region==3) {
				chinaSku = true;
			}
		}
		if(!chinaSku) {
			Log.i(LOG_TAG, "not china sku");
		}
		return chinaSku;
	}
	/**
	 * check whether cmcc clear is enabled
	 * @return: true if enabled; false otherwise
	 */
	public boolean isCmccClearSupported() {
		// Not cached: each call reads the AccUtil values again.
		boolean support = false;
		if(isSenseVersionSupported()) {
			//AccUtil: CMCC: HtcFileManager/filemanager_start_clear_package
			String startPkg = getAccStringValue("HtcFileManager", "filemanager_start_clear_package","htc", false);
			if(startPkg!=null && startPkg.equalsIgnoreCase("cmcc")) {
				support = true;
			}
		}else {
			// Older versions compare sku_id with 26 instead.
			int skuId = getSkuId(false);
			if(skuId==26) { //check CMCC sku only
				support = true;
			}
		}
		if(!support) {
			Log.i(LOG_TAG, "not support cmcc clear");
		}
		return support;
	}
}
