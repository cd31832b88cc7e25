// Stand-in for the outside interface com.htc.lib1.cc.theme.ThemeChangeListener, written from its callers.
package com.htc.lib1.cc.theme;

/** Told when the theme setting of a type it was registered for changes. */
public interface ThemeChangeListener {
    void onThemeChanged(int type);
}
