/*
 * Answers device-capability questions by asking a Context's package manager whether named system
 * features are declared. Both query methods return a null Boolean, not false, when the context is
 * null, so callers must handle three outcomes.
 */
package com.htc.feature;

import android.content.Context;

import java.lang.reflect.Method;

public class FeatureSupport {

    static private Method cachedMethod = null;

    @Deprecated
    static public float getLegacyFloat(){
        return 0.0f;
    }

    static public Boolean isOdfSupported(Context context){
        if(null == context){
            return null;
        }

        return Boolean.valueOf(context.getPackageManager().hasSystemFeature("com.htc.software.ODF"));
    }

    static public Boolean isHtcWithoutOdf(Context context){
        if(null == context){
            return null;
        }

        boolean isHTC = context.getPackageManager().hasSystemFeature("com.htc.software.HTC");
        boolean isODF = context.getPackageManager().hasSystemFeature("com.htc.software.ODF");
        // True only when the HTC feature is present and the ODF feature is absent; both present
        // gives false.
        if(isHTC && !isODF){
            return Boolean.valueOf(true);
        }
        return Boolean.valueOf(false);
    }
}
