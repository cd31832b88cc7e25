/*
 * Remembers an activity's font scale in a static map keyed by the activity's hash code, so later
 * calls can tell whether the scale changed; entries stay until forget removes them.
 */
package com.htc.filemanager.ui.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

public class FontScaleTracker {
    private static SparseArray fontScales = new SparseArray();
    private static int keyOf(Context ctx) {
        return ctx.hashCode();
    }
    
    public static void rememberFontScale(Activity activity, boolean needReset) {
        com.htc.b.a.a.b(activity);
        // Only a reset stores the scale; if reading the configuration throws, the trace is printed
        // and any earlier entry is left as it was.
        if (needReset) {
            try {
                fontScales.put(keyOf(activity), activity.getResources()
                        .getConfiguration().fontScale);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    public static boolean hasFontScaleChanged(Activity activity) {
        boolean result = false;
        Object obj = fontScales.get(keyOf(activity));
        
        // With no remembered scale the answer is false.
        if (obj != null ) {
            float scale = (Float)obj;
            result = scale != activity.getResources().getConfiguration().fontScale;
            result = result || com.htc.b.a.a.a(activity, scale);
            if (result) {
                Log.w(ActivityUiHelper.logTag, activity.getLocalClassName() + ": font scale changed.");
            }
        }
        
        return result;
    }
    
    public static void forget(Activity activity) {
        fontScales.remove(activity.hashCode());
    }

}
