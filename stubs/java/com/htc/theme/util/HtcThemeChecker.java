// Stand-in for the outside class com.htc.theme.util.HtcThemeChecker, written from its callers.
package com.htc.theme.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.htc.lib1.theme.ThemeSettingUtil;

/** A theme is applied when the theme path setting names a folder. */
public class HtcThemeChecker {
    public static boolean isHtcThemeApplied(Context ctx) {
        return !TextUtils.isEmpty(Settings.System.getString(ctx.getContentResolver(), ThemeSettingUtil.THEME_PATH_KEY));
    }

    /** A theme is applied and the configuration's font scale is the given scale. */
    public static boolean isHtcThemeAppliedWithScale(Context ctx, float scale) {
        return isHtcThemeApplied(ctx) && ctx.getResources().getConfiguration().fontScale == scale;
    }
}
