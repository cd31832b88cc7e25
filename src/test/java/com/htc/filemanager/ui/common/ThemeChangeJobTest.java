package com.htc.filemanager.ui.common;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;

import com.htc.filemanager.Host;
import com.htc.filemanager.activity.SettingsActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ThemeChangeJobTest {
    private static Activity backFromPause(ActivityController<SettingsActivity> screen) {
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return screen.get();
    }

    @Test
    public void themeChangeRecreatesTheScreen() {
        Host.grant();
        ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class).setup();
        Activity first = screen.get();
        assertSame(first, backFromPause(screen));
        Settings.System.putString(first.getContentResolver(), "theme_type_0", "dark");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(first, backFromPause(screen));
    }

    @Test
    public void fontSizeChangeRecreatesTheScreen() {
        Host.grant();
        ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class).setup();
        Activity first = screen.get();
        RuntimeEnvironment.setFontScale(1.3f);
        assertNotSame(first, backFromPause(screen));
    }
}
