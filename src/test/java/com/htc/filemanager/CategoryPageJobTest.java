/*
 * Checks the category page while the flag that chinaSku sets is on; the Before and After methods
 * switch it on and off around each test. The test seeds storage with a folder, two mp3 files and a
 * pdf, and checks the per-category counts. It opens a category and Favorites, reads the usage row
 * against Host's 16 GB primary volume with 8 GB free, and checks that the clean-up entry starts
 * the cleaner activity.
 */
package com.htc.filemanager;

import static com.htc.filemanager.UserRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CategoryPageJobTest {
    @Before
    public void china() throws Exception {
        chinaSku(true);
    }

    @After
    public void notChina() throws Exception {
        // After methods run even when the test fails, so the flag is always switched off again for
        // later tests.
        chinaSku(false);
    }

    @Test
    public void categoryGridWithCountsUsageBarAndACategorysFileList() throws Exception {
        ComponentName cleaner = new ComponentName("me.cleanwiz.cmcc", "me.cleanwiz.ui.activity.MobileCleanActivity");
        // The cleaner activity is made known to the package manager before start, so the clean-up
        // entry has an activity to launch.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(cleaner);
        FileManagerActivity activity = start("Work/", "Music/a.mp3", "Music/b.mp3", "Download/r.pdf");
        View root = activity.getWindow().getDecorView();
        assertNotNull(find(row(activity, "Music"), "(2)"));
        // r.pdf in Download counts as the one document, while no file counts as a picture.
        assertNotNull(find(row(activity, "Documents"), "(1)"));
        assertNotNull(find(row(activity, "Pictures"), "(0)"));
        open(activity, "Music");
        assertNotNull(row(activity, "a.mp3"));
        assertNotNull(row(activity, "b.mp3"));
        back(activity);
        open(activity, "Favorites");
        // DCIM is listed without being added, while the newly made folder Work, never added, must
        // not show.
        assertNotNull(row(activity, "DCIM"));
        assertNull(find(root, "Work"));

        back(activity);
        // Host mounts primary storage of 16 GB with 8 GB free; the row must show both figures with
        // two decimals.
        View usage = row(activity, "Available: 8.00 GB");
        assertNotNull(find(usage, "Total: 16.00 GB"));
        assertNotNull(find(usage, "Phone storage"));
        open(activity, "Clean up storage");
        assertEquals(cleaner, shadowOf(activity).getNextStartedActivity().getComponent());
    }
}
