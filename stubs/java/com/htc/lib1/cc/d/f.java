// Stand-in for the outside interface com.htc.lib1.cc.d.f (the maker's theme-change listener), written from its callers.
package com.htc.lib1.cc.d;

import com.htc.lib1.cc.theme.ThemeChangeListener;

/**
 * The app's side of a theme-change listener: a(int) is told the changed type. It is a
 * ThemeChangeListener, so the theme observers reach it through onThemeChanged.
 */
public interface f extends ThemeChangeListener {
    void a(int type);

    @Override
    default void onThemeChanged(int type) {
        a(type);
    }
}
