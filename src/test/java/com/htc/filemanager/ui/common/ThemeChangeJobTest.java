/*
 * Checks that a theme or font-size change made while the main screen is paused makes it come back
 * as a new activity instance that still lists and opens folders. Each test builds a storage root
 * with one folder holding a file and one loose file, starts the screen, then applies the change
 * and pauses and resumes the controller.
 */
package com.htc.filemanager.ui.common;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.htc.filemanager.FileManagerActivity;
import com.htc.filemanager.Host;
import com.htc.filemanager.R;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ThemeChangeJobTest {
    /**
     * Pauses and resumes the screen and lets 100 ms of main-looper time pass, then returns the
     * controller's current activity, which is a new instance if the screen was recreated.
     */
    private static FileManagerActivity backFromPause(ActivityController<FileManagerActivity> screen) {
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return screen.get();
    }

    /** The main screen on Phone storage, holding a folder with a file and a file beside it. */
    private static ActivityController<FileManagerActivity> mainScreen() throws Exception {
        // The root holds Projects (with plan.txt) and notes.txt, so the footer is expected to read
        // "1 file, 1 folder".
        File root = Environment.getExternalStorageDirectory();
        new File(root, "Projects").mkdirs();
        new File(root, "Projects/plan.txt").createNewFile();
        new File(root, "notes.txt").createNewFile();
        ActivityController<FileManagerActivity> screen = Host.start(FileManagerActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // A plain pause and resume with nothing changed must keep the same instance; this makes
        // the later not-same checks meaningful.
        assertSame(screen.get(), backFromPause(screen));
        return screen;
    }

    /** The recreated screen counts its own list, and a tap on a folder opens it. */
    private static void assertRecreatedAndWorking(FileManagerActivity first, FileManagerActivity recreated) {
        assertNotSame(first, recreated);
        Host.idle();
        View page = recreated.findViewById(R.id.view_pager);
        // The whole screen's text is only used as the failure message when the footer text is not
        // found.
        String screen = Host.texts(recreated.getWindow().getDecorView());
        assertNotNull(screen, Host.find(recreated.getWindow().getDecorView(), "1 file, 1 folder"));
        Host.tapRow(page, "Projects");
        // Opening Projects must list plan.txt as its own line in the page's text.
        assertTrue(Host.texts(page), Host.texts(page).contains("plan.txt\n"));
    }

    @Test
    public void themeChangeRecreatesTheMainScreen() throws Exception {
        ActivityController<FileManagerActivity> screen = mainScreen();
        FileManagerActivity first = screen.get();
        // Writing theme_type_0 while the screen is resumed, then idling the main looper, lets the
        // screen notice the setting change before it is paused and resumed.
        Settings.System.putString(first.getContentResolver(), "theme_type_0", "dark");
        shadowOf(Looper.getMainLooper()).idle();
        assertRecreatedAndWorking(first, backFromPause(screen));
    }

    @Test
    public void fontSizeChangeRecreatesTheMainScreen() throws Exception {
        ActivityController<FileManagerActivity> screen = mainScreen();
        FileManagerActivity first = screen.get();
        // Only the font scale changes here; the recreation has to show up on return from the
        // pause.
        RuntimeEnvironment.setFontScale(1.3f);
        assertRecreatedAndWorking(first, backFromPause(screen));
    }
}
