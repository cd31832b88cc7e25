// Stand-in for the outside class com.htc.lib1.theme.ThemeTypeInfo, written from its callers.
package com.htc.lib1.theme;

/** The state of one theme type, from {@link ThemeSettingUtil#getTypeInfo}. */
public class ThemeTypeInfo {
    /** True while the app's theme files are still being copied, so listeners are not told yet. */
    public boolean waiting;
}
