/*
 * Stores the permissions to check in static fields and launches the base permission activity,
 * which reads them back through the two overrides. When both arrays are null or empty, nothing is
 * launched and false is returned.
 */
package com.htc.filemanager.activity;

import android.app.Activity;
import android.util.Log;

public class RequestPermissionsActivity extends PermissionRequestActivity {

    /**
     * Static so the launched instance sees the arrays stored by startPermissionActivity; they stay
     * until the next launch replaces them.
     */
    private static String[] requiredPermissions = {};
    private static String[] desiredPermissions = {};

    static public boolean startPermissionActivity(Activity sourceActivity, String[]rPermissions, String[] dPermissions){
        Log.d("RequestPermissionsActivity", "startPermissionActi");
        boolean ret = false;
        boolean isR = false;
        boolean isD = false;
        if(rPermissions != null && rPermissions.length >0) isR = true;
        if(dPermissions != null && dPermissions.length >0) isD = true;
        Log.d("RequestPermissionsActivity", "requiredPermissions = " + (rPermissions == null ? 0 : rPermissions.length)
                + ", desiredPermissions = " + (dPermissions == null ? 0 : dPermissions.length));
        if(isR || isD){
            // Both arrays are replaced together, so a null or empty argument is stored as given.
            requiredPermissions = rPermissions;
            desiredPermissions = dPermissions;
            // Only the required array is passed here; the desired array reaches the base class
            // through getPermissionsToRequest.
            ret = PermissionRequestActivity.startPermissionActivity(sourceActivity, rPermissions, RequestPermissionsActivity.class);
        }
        return ret;
    }

    @Override
    protected String[] getRequiredPermissions() {
        return requiredPermissions;
    }

    @Override
    protected String[] getPermissionsToRequest() {
        return desiredPermissions;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
