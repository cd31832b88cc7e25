// Stand-in for the outside class com.htc.lib1.cc.theme.ThemeRefreshHandler, written from its callers.
package com.htc.lib1.cc.theme;

/** Remembers that the main theme (type 1) changed until ThemeCopyManager.refreshTheme reloads. */
public class ThemeRefreshHandler {
    private static volatile boolean themeChanged;

    public static void setThemeChanged(boolean changed) {
        themeChanged = changed;
    }

    static boolean isThemeChanged() {
        return themeChanged;
    }
}
