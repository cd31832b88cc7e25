/*
 * Watches theme setting keys and maps a changed URI to its key index through ThemeSettingUtil.
 * Index 1 sets ThemeRefreshHandler's theme-changed flag and index 8 sets ThemeCopyManager's
 * CT-changed flag. Other indexes and unmatched URIs are ignored.
 */
package com.htc.lib1.cc.theme;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.htc.lib1.theme.ThemeSettingUtil;

class ThemeKeyObserver extends ContentObserver {

    public ThemeKeyObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        String type = ThemeObserverRegistry.getTypeFromUri(uri);
        HtcThemeLog.logDebug("[ThemeKeyObserver][onChange] type=" + type);
        if (type != null) {
            for (int i = 0; i < ThemeSettingUtil.getTypeCount(); i++) {
                if (type.equals(ThemeSettingUtil.getKey(i))) {
                    switch (i) {
                    case 1:
                        ThemeRefreshHandler.setThemeChanged(true);
                        break;
                    case 8:
                        ThemeCopyManager.setCtThemeChanged(true);
                        break;
                    }
                    // Stops at the first matching key, so a key listed twice only acts for its
                    // lowest index.
                    break;
                }
            }
        }

    }// onChange()

}// ThemeKeyObserver
