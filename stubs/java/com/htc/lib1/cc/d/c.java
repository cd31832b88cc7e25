// Stand-in for the outside class com.htc.lib1.cc.d.c (the maker's theme utility), written from its callers.
package com.htc.lib1.cc.d;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.htc.lib1.cc.theme.ThemeCopyManager;
import com.htc.lib1.cc.theme.ThemeObserverRegistry;
import com.htc.lib1.theme.ThemeFileUtil;

/**
 * Theme colours, theme background images, theme file copies and theme-change listeners. The work
 * is handed to the theme package: ThemeCopyManager (and its ThemeCopyHandler) copies and
 * refreshes, ThemeObserverRegistry keeps the listeners its observers tell.
 */
public class c {
    /** The images of the copied theme for style 0 (window), 1 (tab bar) and 2 (action bar). */
    private static final String[] BACKGROUNDS = {"background_window.png", "background_tabbar.png", "background_actionbar.png"};

    /** A colour of the context's theme: index 8 the accent colour, other indexes the primary colour. */
    public static int b(Context context, int index) {
        TypedArray values = context.obtainStyledAttributes(
                new int[] {index == 8 ? android.R.attr.colorAccent : android.R.attr.colorPrimary});
        int color = values.getColor(0, 0);
        values.recycle();
        return color;
    }

    /** The applied theme's background image for a style, or null when the theme has none. */
    public static Drawable c(Activity activity, int style) {
        if (style < 0 || style >= BACKGROUNDS.length) {
            return null;
        }
        Bitmap image = ThemeCopyManager.getThemeImage(activity, BACKGROUNDS[style]);
        return image == null ? null : new BitmapDrawable(activity.getResources(), image);
    }

    /** Copies the theme files if the CT theme changed, refreshes the theme, then calls the callback. */
    public static void a(Activity activity, int type, int flags, boolean force, ThemeFileUtil.FileCallback callback) {
        ThemeCopyManager.copyThemeFiles(activity, type, flags, force, callback);
    }

    public static void a(Activity activity, int type, ThemeFileUtil.FileCallback callback) {
        ThemeCopyManager.copyThemeFiles(activity, type, 0, false, callback);
    }

    /** Registers a listener for changes of a theme type. */
    public static void a(Activity activity, int type, f listener) {
        ThemeObserverRegistry.addListener(activity, type, listener);
    }

    public static void a(int type, f listener) {
        ThemeObserverRegistry.removeListener(type, listener);
    }

    /** The theme changed: drops what was loaded from it. */
    public static void a(Context context, int type) {
        ThemeCopyManager.refreshTheme(context, type, true, 0);
    }

    /** Takes in the theme changes that are pending. */
    public static void a(Activity activity) {
        ThemeCopyManager.refreshTheme(activity, 1, false, 0);
    }
}
