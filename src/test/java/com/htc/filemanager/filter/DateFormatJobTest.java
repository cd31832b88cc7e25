/*
 * Opens the main file list with a Music folder on storage, waits for it, then changes the system
 * date format setting and waits for the list to show Music's modification date in that format.
 * waitFor polls up to 50 times, idling the main looper before each look and sleeping 100 ms after
 * a miss; shows walks the view tree for a TextView whose text starts with the given string.
 */
package com.htc.filemanager.filter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.htc.filemanager.FileManagerActivity;
import com.htc.filemanager.Host;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateFormatJobTest {
    @Test
    public void dateFormatChangeRefreshesTheList() throws Exception {
        Host.grant();
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        Activity activity = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        waitFor(activity, "Music");
        // Only the setting changes here; the refresh must come from the app reacting to it, which
        // the wait below checks.
        Settings.System.putString(activity.getContentResolver(), Settings.System.DATE_FORMAT, "yyyy/MM/dd");
        // The expected date uses the same pattern and the folder's own lastModified, so it matches
        // whatever day the test runs.
        String date = android.text.format.DateFormat.format("yyyy/MM/dd", music.lastModified()).toString();
        assertTrue(date, waitFor(activity, date));
    }

    private static boolean waitFor(Activity activity, String text) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (shows(activity.getWindow().getDecorView(), text)) return true;
            Thread.sleep(100);
        }
        return false;
    }

    private static boolean shows(View view, String text) {
        // startsWith rather than equals, so a view whose text has more after the date or name
        // still counts.
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) return true;
        if (!(view instanceof ViewGroup)) return false;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}
