// Stand-in for the outside class com.htc.lib1.cc.theme.ThemeCopyManager, written from its callers.
package com.htc.lib1.cc.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.htc.lib1.theme.ThemeFileUtil;

import java.io.File;
import java.util.HashMap;

/**
 * Holds the images loaded from the app's copy of the theme files. refreshTheme drops them when
 * forced or when a theme, CT theme or theme path change is pending, so they are read again.
 * copyThemeFiles hands the copy to a ThemeCopyHandler.
 */
public class ThemeCopyManager {
    private static volatile boolean ctThemeChanged;
    private static final HashMap<String, Bitmap> images = new HashMap<String, Bitmap>();

    public static void setCtThemeChanged(boolean changed) {
        ctThemeChanged = changed;
    }

    public static synchronized void refreshTheme(Context context, int type, boolean force, int flags) {
        boolean pending = ctThemeChanged || ThemeRefreshHandler.isThemeChanged()
                || ThemeObserverRegistry.isThemePathChanged();
        HtcThemeLog.logDebug("refreshTheme type=" + type + " force=" + force + " flags=" + flags + " pending=" + pending);
        if (force || pending) {
            images.clear();
            ctThemeChanged = false;
            ThemeRefreshHandler.setThemeChanged(false);
            ThemeObserverRegistry.setThemePathChanged(false);
        }
    }

    /** Copies the theme files if the CT theme changed, refreshes, then calls the callback. */
    public static void copyThemeFiles(Context context, int type, int flags, boolean force,
            ThemeFileUtil.FileCallback callback) {
        new ThemeCopyHandler(callback, type, force, flags).checkAndAsyncThemeFiles(context, force);
    }

    /** An image from the app's copy of the CResources theme file, or null. */
    public static synchronized Bitmap getThemeImage(Context context, String name) {
        if (!images.containsKey(name)) {
            File file = new File(new File(ThemeFileUtil.getAppLocalThemePath(context),
                    ThemeFileUtil.ThemeFile.CResources.name()), name);
            images.put(name, file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null);
        }
        return images.get(name);
    }
}
