/*
 * Tapping a text file's row should start a view intent with a file-provider URI, the text/plain
 * type and the read-URI grant. Once Robolectric is told to check started activities, no viewer
 * resolves, so a second tap must show the no-viewer toast instead.
 */
package com.htc.filemanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OpenFileJobTest {
    @Test
    public void tappingAFileViewsItThroughTheFileProviderOrToastsWithoutAViewer() throws Exception {
        new File(Environment.getExternalStorageDirectory(), "notes.txt").createNewFile();
        FileManagerActivity activity = Host.start(FileManagerActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).get();
        View page = activity.findViewById(R.id.view_pager);
        Host.tapRow(page, "notes.txt");
        Application app = RuntimeEnvironment.getApplication();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        // 43 is the length of the expected scheme-and-authority prefix, so only the authority is
        // compared and the path after it is left free.
        assertEquals("content://com.htc.filemanager.fileprovider/", view.getDataString().substring(0, 43));
        assertEquals("notes.txt", view.getData().getLastPathSegment());
        // Masking keeps just the read-grant bit, so other flags on the intent do not affect the
        // check.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // With activity checking on, a start that no installed activity can handle fails, and the
        // app is expected to catch that and toast.
        shadowOf(app).checkActivities(true);
        Host.tapRow(page, "notes.txt");
        assertEquals(app.getString(R.string.toast_error_unfound_file_type_viewer), ShadowToast.getTextOfLatestToast());
    }
}
