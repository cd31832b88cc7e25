/*
 * Gives activities a storage permission gate. onCreate asks RequestPermissionsActivity to handle
 * any missing permissions before creating the activity, and finishes this activity when that
 * request screen was started. After a permission result, the activity finishes unless every
 * permission is now granted. Subclasses change the checked and requested sets by overriding the
 * two getters.
 */
package com.htc.filemanager.ui.common;

import android.Manifest.permission;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.htc.filemanager.activity.RequestPermissionsActivity;

public class BaseActivity extends Activity {
	private final static String TAG="BaseActivity";
	
	/**
	 * Overridable; a null array makes hasRequiredPermissions return true.
	 */
	protected String[] getPermissionsToCheck() {
		return new String[]{
				permission.READ_EXTERNAL_STORAGE,
				permission.WRITE_EXTERNAL_STORAGE,
		};
	}
	
	protected String[] getPermissionsToRequest() {
		return new String[]{
				permission.READ_EXTERNAL_STORAGE,
				permission.WRITE_EXTERNAL_STORAGE,
		};
	}
	
	/*
	 * Checks that every permission from getPermissionsToCheck() is granted.
	 * Always true below API level 23.
	 */
	public boolean hasRequiredPermissions() {
		boolean hasRequiredPermissions = true;
        Log.d(TAG,"checkRequiredPermission");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	        String[] permissions = getPermissionsToCheck();
	        
	        if(permissions!=null){
	        	for(int i=0;i<permissions.length;++i){
	            	String permission=permissions[i];
	            	Log.d(TAG, "check - "+permission);
	        		// Stops at the first permission that is not granted.
	        		if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
	    		        hasRequiredPermissions = false;
	    		        break;
	    		    }
	        	}
	        }
		}
        return hasRequiredPermissions;
	}

	public void checkAndRequestPermissions() {
		Log.d(TAG, "RequestPermission");
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			Log.d(TAG, "Ignore to check permission because android SDK level smaller than 23.");
			return;
		}
		
		// Checked and requested sets can differ. This activity finishes only when
		// startPermissionActivity returns true.
		if(RequestPermissionsActivity.startPermissionActivity(this, getPermissionsToCheck(), getPermissionsToRequest())) {
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "HTCFM onCreate()++");
		// The permission check runs before super.onCreate.
		checkAndRequestPermissions();
		super.onCreate(savedInstanceState);
		Log.d(TAG, "HTCFM onCreate()+--");
	}
	
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onPause() {
        Log.d(TAG,"HTCFM onPause()++");
        super.onPause();
        
        Log.d(TAG,"HTCFM onPause()--");
    }
    
    @Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.i(TAG, "onRequestPermissionsResult");
		// The request code and results are ignored; every permission from getPermissionsToCheck is
		// checked again.
		if(!hasRequiredPermissions()){
			finish();
		}
	}

    @Override
    public void onResume() {
        Log.d(TAG,"HTCFM onResume()++");
        super.onResume();
        
        Log.d(TAG,"HTCFM onResume()--");
    }
}
