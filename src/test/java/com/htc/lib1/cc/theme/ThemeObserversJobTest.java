/*
 * Drives the theme observers and the theme copy under Robolectric. Each test writes values into
 * Settings.System and runs the main looper so that observer work queued there finishes before the
 * assertions. The first test checks three things: a change of the type-1 or type-8 setting reaches
 * a registered type-1 listener, it sets the refresh flag, and a theme path change sets the
 * registry's path flag. The second test copies a theme folder from external storage into the app's
 * local theme path, and checks the callback both after a real copy and when nothing has changed.
 */
package com.htc.lib1.cc.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.htc.lib1.theme.ThemeFileUtil;
import com.htc.lib1.theme.ThemeSettingUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;

/** Library job L7: the theme observers react to changes of the theme settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThemeObserversJobTest {
    private Context context;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        // Both flags are static and outlive a test, so they are cleared here; otherwise the later
        // isThemeChanged and isThemePathChanged checks could pass on an earlier test's change.
        ThemeRefreshHandler.setThemeChanged(false);
        ThemeObserverRegistry.setThemePathChanged(false);
    }

    private void change(String key, String value) {
        Settings.System.putString(resolver, key, value);
        // Idling the main looper runs the observer callbacks that the settings write queued there,
        // so callers can assert right after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void themeSettingChangesReachObserversAndListeners() {
        final ArrayList<Integer> told = new ArrayList<Integer>();
        ThemeChangeListener listener = new ThemeChangeListener() {
            @Override
            public void onThemeChanged(int type) {
                told.add(type);
            }
        };
        ThemeObserverRegistry.addListener(context, 1, listener);

        change(ThemeSettingUtil.getKey(1), "dark");
        assertTrue(ThemeRefreshHandler.isThemeChanged());
        change(ThemeSettingUtil.getKey(8), "ct");
        // Both changes, of key 1 and of key 8, are expected to reach the type-1 listener, giving
        // two entries of 1.
        assertEquals("[1, 1]", told.toString());
        change(ThemeSettingUtil.THEME_PATH_KEY, "/themes/dark");
        assertTrue(ThemeObserverRegistry.isThemePathChanged());
        // The registry is static, so the listener is removed to keep it from hearing later tests.
        ThemeObserverRegistry.removeListener(1, listener);
    }

    @Test
    public void copyHandlerCopiesChangedThemeFilesThenCallsBack() throws Exception {
        File theme = new File(Environment.getExternalStorageDirectory(), "theme");
        File image = new File(theme, ThemeFileUtil.ThemeFile.CResources.name() + "/bg.png");
        assertTrue(image.getParentFile().mkdirs() && image.createNewFile());
        Settings.System.putString(resolver, ThemeSettingUtil.THEME_PATH_KEY, theme.getPath());
        Settings.System.putString(resolver, ThemeSettingUtil.getKey(8), "ct");
        final ThemeFileUtil.ThemeFileTaskInfo[] result = new ThemeFileUtil.ThemeFileTaskInfo[1];
        final boolean[] called = new boolean[1];
        ThemeFileUtil.FileCallback callback = new ThemeFileUtil.FileCallback() {
            @Override
            public void onCompleted(Context c, ThemeFileUtil.ThemeFileTaskInfo taskInfo) {
                called[0] = true;
                result[0] = taskInfo;
            }
        };

        ThemeCopyManager.copyThemeFiles(context, 1, 0, false, callback);
        // Waits at most 250 rounds of 20 ms, about 5 s, idling the main looper each round so a
        // callback posted there can run; it stops as soon as the callback has been called.
        for (int i = 0; i < 250 && !called[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(result[0]);
        assertTrue(result[0].isCopyFileSuccess());
        assertTrue(new File(ThemeFileUtil.getAppLocalThemePath(context), "CResources/bg.png").isFile());
        assertFalse(ThemeFileUtil.isAppliedThemeChanged(context, 8));

        // Nothing changed since: no copy, the callback is told at once.
        called[0] = false;
        ThemeCopyManager.copyThemeFiles(context, 1, 0, false, callback);
        assertTrue(called[0]);
        assertNull(result[0]);
    }
}
