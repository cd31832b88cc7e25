/*
 * Selects a file and a folder, deletes them through the confirm dialog, and then checks that the
 * disk, the progress dialog, the result toast, the list and the media store all agree.
 */
package com.htc.filemanager;

import static com.htc.filemanager.UserRun.*;
import static org.junit.Assert.*;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeleteJobTest {
    @Test
    public void deleteAsksThenRemovesTheFiles() throws Exception {
        FileManagerActivity activity = start("a.txt", "Music/x.txt", "b.txt");

        check(activity, "a.txt");
        check(activity, "Music");
        tap(activity, R.id.btn_delete);
        // The message names the first selected item and the number of items selected, 2, not
        // counting the file inside Music.
        assertNotNull(find(dialog().getWindow().getDecorView(), "a.txt and other items (2 in total) will be deleted."));
        answer("Delete");

        assertFalse(file("a.txt").exists() || file("Music").exists());
        assertTrue(file("b.txt").exists());
        assertTrue(ShadowDialog.getShownDialogs().toString().contains("FileProgressDialog"));
        // The toast counts 3: a.txt, the Music folder and the x.txt inside it.
        assertEquals("3 items deleted", ShadowToast.getTextOfLatestToast());
        assertNull(find(activity.getWindow().getDecorView(), "a.txt"));
        String left = file("b.txt").getPath() + "\n";
        // The media store is updated off the main thread, so it is polled up to 50 times at 100 ms
        // (five seconds) until only b.txt is left.
        for (int i = 0; i < 50 && !left.equals(HostMediaStore.paths()); i++) Thread.sleep(100);
        assertEquals(left, HostMediaStore.paths());
    }
}
