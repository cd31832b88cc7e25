package com.htc.lib1.cc.theme;

import android.os.Build;
import android.os.Trace;

/**
 * Runs android.os.Trace section calls only above API 17, since Trace arrived in API 18. Begin and
 * end calls should be paired.
 */
@Deprecated
public final class TraceUtils {
    public static void endTrace() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Trace.endSection();
        }
    }

    public static void beginTrace(String sectionName) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
        	Trace.beginSection(sectionName);
        }
    }
}
