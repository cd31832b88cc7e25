// Stand-in for the outside class com.htc.lib1.cc.theme.ThemeObserverRegistry, written from its callers.
package com.htc.lib1.cc.theme;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.SparseArray;

import com.htc.lib1.theme.ThemeSettingUtil;

import java.util.ArrayList;

/**
 * Keeps the theme-change listeners by type and, when the first one of an application registers,
 * registers the package's observers on the theme settings: ThemeKeyObserver and
 * ThemeKeyObserverForUsers on every type key, ThemePathObserver on the theme path.
 */
public class ThemeObserverRegistry {
    /** The application whose settings are watched, and its package name. */
    static Context themeInfoSource;
    static String themeInfoOwner;
    /** The listeners of each type; every type of ThemeSettingUtil has a list. */
    static final SparseArray<ArrayList<ThemeChangeListener>> typeListeners = new SparseArray<ArrayList<ThemeChangeListener>>();
    private static volatile boolean themePathChanged;

    static {
        for (int i = 0; i < ThemeSettingUtil.getTypeCount(); i++) {
            typeListeners.put(i, new ArrayList<ThemeChangeListener>());
        }
    }

    /** The setting key that a settings URI names. */
    public static String getTypeFromUri(Uri uri) {
        return uri == null ? null : uri.getLastPathSegment();
    }

    public static void setThemePathChanged(boolean changed) {
        themePathChanged = changed;
    }

    static boolean isThemePathChanged() {
        return themePathChanged;
    }

    public static synchronized void addListener(Context context, int type, ThemeChangeListener listener) {
        watch(context.getApplicationContext());
        ArrayList<ThemeChangeListener> listeners = typeListeners.get(type);
        if (listeners == null) {
            listeners = new ArrayList<ThemeChangeListener>();
            typeListeners.put(type, listeners);
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static synchronized void removeListener(int type, ThemeChangeListener listener) {
        ArrayList<ThemeChangeListener> listeners = typeListeners.get(type);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    private static void watch(Context application) {
        if (application == themeInfoSource) {
            return;
        }
        themeInfoSource = application;
        themeInfoOwner = application.getPackageName();
        Handler handler = new Handler(Looper.getMainLooper());
        ContentResolver resolver = application.getContentResolver();
        ThemeKeyObserver keyObserver = new ThemeKeyObserver(handler);
        ThemeKeyObserverForUsers listenerObserver = new ThemeKeyObserverForUsers(handler);
        for (int i = 0; i < ThemeSettingUtil.getTypeCount(); i++) {
            Uri uri = Settings.System.getUriFor(ThemeSettingUtil.getKey(i));
            resolver.registerContentObserver(uri, false, keyObserver);
            resolver.registerContentObserver(uri, false, listenerObserver);
        }
        resolver.registerContentObserver(Settings.System.getUriFor(ThemeSettingUtil.THEME_PATH_KEY), false,
                new ThemePathObserver(handler));
    }
}
