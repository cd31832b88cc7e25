/*
 * Static helpers that start an activity from any Context without throwing, check whether any
 * activity can handle an Intent, and report whether an Activity can still start others.
 */
package com.htc.filemanager.ui.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.List;

public class ActivityUtils {
    private static final String TAG = ActivityUtils.class.getSimpleName();

    /**
     * Returns false for a null context or any exception, which is logged. A context that is not a
     * live Activity gets FLAG_ACTIVITY_NEW_TASK added to the caller's Intent.
     */
    public static boolean startActivitySafely(Context context, Intent i) {
        try {
            if (context instanceof Activity && ActivityUtils.isActivityAlive((Activity)context)){
                ((Activity)context).startActivity(i);
            } else if (null != context) {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } else {
                return false;
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception: " +e.getMessage());
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public static final boolean hasActivityHandler(Context context, Intent i) {
        PackageManager packageManager = context.getPackageManager();
        // A null or empty result from the query returns false and logs the intent.
        List<ResolveInfo> activities = packageManager.queryIntentActivities(i, 0);
        if (activities == null || activities.size() <= 0) {
            Log.w(TAG, "No activity handle intent: " + i);
            return false;
        }
        return true;
    }

    /** check whether that activity is ready to receive startActivity / startActivityForResult **/
    public static boolean isActivityAlive(Activity act){
        // Null, finishing and destroyed activities are all treated as not alive and logged.
        boolean result  = (act != null && !act.isFinishing() && !act.isDestroyed());
        if (!result){
            Log.w(TAG, "Activity not alive: " + (act==null?"null":act.getComponentName()));
        }
        return result;
    }
}
