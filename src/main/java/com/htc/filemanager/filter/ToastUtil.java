/*
 * Gives static access to the application's resources and to short toasts through one application
 * context. That context is read from FileManagerApplication when the class is first loaded, so
 * that instance must exist before any member here is used. getString formats a resource with the
 * given arguments and returns null instead of throwing when the ID is unknown; showFormattedToast
 * passes that result on to the toast.
 */
package com.htc.filemanager.filter;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.widget.Toast;

import com.htc.filemanager.FileManagerApplication;

public class ToastUtil {
    private static final String logTag = ToastUtil.class.getSimpleName();
    public final static Context appContext = FileManagerApplication.getInstance().getApplicationContext();

    public static Resources getResources(){
        return appContext.getResources();
    }

    public static void showToast(int resId) {
        // Passing the ID lets Toast resolve the text itself, so a missing resource here throws
        // instead of giving null.
        Toast.makeText(appContext, resId, Toast.LENGTH_SHORT).show();
    }
    public static void showFormattedToast(int resId, Object... param) {
        String text = getString(resId, param);
        Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the formatted string for resId, or null if the resource cannot be found.
     */
    public static String getString(int resId, Object... param) {
        String str = null;
        try {
            str = appContext.getResources().getString(resId, param);
        }catch(Resources.NotFoundException e) {
            Log.w(logTag, resId + " not found, ex: " + e);
        }
        return str;
    }
}
