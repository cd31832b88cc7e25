// Stand-in for the outside class com.htc.lib1.theme.ThemeSettingUtil, written from its callers.
package com.htc.lib1.theme;

import android.content.Context;
import android.provider.Settings;

/**
 * The theme settings. Each theme type has a key in Settings.System ("theme_type_0" to
 * "theme_type_8"; type 8 is the CT theme) whose value names the theme applied for that type;
 * THEME_PATH_KEY names the folder that holds the applied theme's files.
 */
public class ThemeSettingUtil {
    public static final String THEME_PATH_KEY = "theme_path";
    private static final int TYPE_COUNT = 9;

    public static int getTypeCount() {
        return TYPE_COUNT;
    }

    /** The setting key of a theme type. */
    public static String getKey(int type) {
        return "theme_type_" + type;
    }

    /**
     * The state of a theme type for the app named by owner, or null when no theme is set for the
     * type.
     */
    public static ThemeTypeInfo getTypeInfo(Context context, int type, String owner) {
        if (Settings.System.getString(context.getContentResolver(), getKey(type)) == null) {
            return null;
        }
        ThemeTypeInfo info = new ThemeTypeInfo();
        info.waiting = ThemeFileUtil.isCopying(owner);
        return info;
    }
}
