/*
 * Passes theme key changes on to the ThemeChangeListener lists in
 * ThemeObserverRegistry.typeListeners. onChange maps the URI to a key index, notifyObservers
 * decides from that type's info whether to notify, and notifyListeners calls each listener in list
 * order.
 */
package com.htc.lib1.cc.theme;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.htc.lib1.theme.ThemeSettingUtil;
import com.htc.lib1.theme.ThemeTypeInfo;

import java.util.ArrayList;

class ThemeKeyObserverForUsers extends ContentObserver {

    public ThemeKeyObserverForUsers(Handler handler) {
        super(handler);
    }

    private void notifyObservers(int type) {
        ThemeTypeInfo info = ThemeSettingUtil.getTypeInfo(ThemeObserverRegistry.themeInfoSource, type, ThemeObserverRegistry.themeInfoOwner);
        HtcThemeLog.logDebug("[ThemeKeyObserverForUsers][notifyObservers] type=" + type + " wait=" + ((info!=null)?String.valueOf(info.waiting):"na") );
        // Type 0 notifies even without info. Every other type needs non-null info with waiting
        // false, so a missing or waiting type is dropped without notice.
        switch (type) {
        case 0:
            notifyListeners(type);
            break;
        case 1:
            if (info != null && !info.waiting)
                notifyListeners(type);
            break;
        case 8:
            // the CT theme type notifies the listeners of type 1
            if (info != null && !info.waiting)
                notifyListeners(1);
            break;
        default:
            if (info != null && !info.waiting)
                notifyListeners(type);
            break;
        }
    }

    private void notifyListeners(int type) {
        // The list for this type must already exist in typeListeners, because size() is called on
        // it directly.
        ArrayList<ThemeChangeListener> listeners = ThemeObserverRegistry.typeListeners.get(type);
        for (int j = 0; j < listeners.size(); j++) {
            listeners.get(j).onThemeChanged(type);
        }
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        String type = ThemeObserverRegistry.getTypeFromUri(uri);
        if (type != null) {
            HtcThemeLog.logDebug("[ThemeKeyObserverForUsers][onChange] type=" + type);
            for (int i = 0; i < ThemeSettingUtil.getTypeCount(); i++) {
                String key = ThemeSettingUtil.getKey(i);
                // Unset (null) keys are skipped, and the first match wins.
                if (key != null && key.equals(type)) {
                    notifyObservers(i);
                    break;
                }
            }// for()
        }
    }
}// ThemeKeyObserverForUsers
