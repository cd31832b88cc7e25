/*
 * Logs each content change and sets ThemeObserverRegistry's theme-path-changed flag; it never
 * reads the URI or clears the flag.
 */
package com.htc.lib1.cc.theme;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

class ThemePathObserver extends ContentObserver {

    public ThemePathObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        HtcThemeLog.logDebug("[ThemePathObserver.onChange] selfChange="
                + selfChange + ", uri=" + uri);
        ThemeObserverRegistry.setThemePathChanged(true);
    }

}// ThemePathObserver
