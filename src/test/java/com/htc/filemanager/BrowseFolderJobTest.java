/*
 * Drives the folder list in the view pager against real files on the emulated primary storage. It
 * makes 22 folders (d10 to d31), one visible file and one dot file, then starts the launcher
 * activity through Host, which runs background tasks inline, so the list is filled by the time
 * start returns. It then scrolls, taps into d30 and presses Back. Along the way it checks the sort
 * order, that hidden files are left out, the size column, and that the parent list comes back at
 * the scroll position it had.
 */
package com.htc.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowseFolderJobTest {
    @Test
    public void folderListIsSortedAndFilteredTapGoesInBackGoesUpToTheSamePosition() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // Folders d10 through d31, 22 in all; the names are all two-digit, so string order matches
        // numeric order, which the d10-before-d11 check relies on.
        for (int i = 10; i < 32; i++) new File(root, "d" + i).mkdirs();
        new File(root, "a.txt").createNewFile();
        // A dot file that must stay out of the list: the count of 23 below is the 22 folders plus
        // a.txt only.
        new File(root, ".hidden").createNewFile();
        // Writes three bytes into d30, so its listing must show a size of 3 B.
        FileOutputStream out = new FileOutputStream(new File(root, "d30/inner.txt"));
        out.write("abc".getBytes());
        out.close();
        FileManagerActivity activity = Host.start(FileManagerActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).get();
        View page = activity.findViewById(R.id.view_pager);
        // The list is found through a row it already shows, so d10 must be on screen after the
        // first layout.
        ListView list = (ListView) Host.listWith(page, "d10");
        assertTrue(Host.texts(page).indexOf("d10\n") < Host.texts(page).indexOf("d11\n"));
        // 22 folders plus a.txt gives 23 rows; listing .hidden as well would make 24.
        assertEquals(23, list.getCount());
        // a.txt sorts after every folder, so it lies below the first screen of rows until the list
        // is scrolled.
        assertFalse(Host.texts(page).contains("a.txt"));

        // Scrolling to position 19 brings the last rows, a.txt included, into view, and gives Back
        // a position to restore.
        list.setSelection(19);
        Host.idle();
        assertTrue(Host.texts(page).contains("a.txt"));
        Host.tapRow(page, "d30");
        assertTrue(Host.texts(page).contains("/d30"));
        assertTrue(Host.texts(page).contains("inner.txt\n"));
        assertTrue(Host.texts(page).contains("3 B\n"));
        // The same ListView now shows d30's contents, so row 0 is inner.txt and its icon must be
        // set.
        assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.listicon)).getDrawable());

        // Back is sent as a down then an up event; one folder deep, it must go up a level instead
        // of finishing the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Host.idle();
        assertFalse(activity.isFinishing());
        // Going back to the parent restores the first visible row set before the tap, 19.
        assertEquals(19, list.getFirstVisiblePosition());
        assertTrue(Host.texts(page).contains("d30\n"));
    }
}
