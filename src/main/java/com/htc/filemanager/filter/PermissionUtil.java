/*
 * Checks whether the app holds every permission in the given array. Below API 23 it returns true
 * without checking. A null context gives false, and a null or empty array gives true. The loop
 * returns false at the first permission not granted, so for {A, B} with A denied, B is never
 * checked.
 */
package com.htc.filemanager.filter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

public class PermissionUtil {
    public static boolean checkRequiredPermissions(Context context, String[] permissions) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            // handles Android M over version. and if below, ignore the check.
            Log.d("RequestPermissionUtil", "Ignore to check permission because android SDK level smaller than 23.");
            return true;
        }

        Log.d("RequestPermissionUtil","checkRequiredPermission");
        if (context != null) {
            if(permissions != null) {
                for (int i = 0; i < permissions.length; i++){
                    Log.d("RequestPermissionUtil", "check - " + permissions[i]);
                    if (PackageManager.PERMISSION_GRANTED != context.checkSelfPermission(permissions[i])) {
                        return false;
                    }
                }
            }
            Log.d("RequestPermissionUtil","FileManager permission check complete. All granted!!!");
            return true;
        }

        return false;
    }
}
