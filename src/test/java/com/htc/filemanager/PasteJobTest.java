/*
 * Has two paste tests. The first copies two files into Music and passes a low-space warning and a
 * replace prompt for the existing b.txt. It then checks the contents, the progress dialog, the
 * toast and the hidden footer. The second tries to move Music into itself and expects a refusal
 * that leaves Music/a.txt in place.
 */
package com.htc.filemanager;

import static com.htc.filemanager.UserRun.*;
import static org.junit.Assert.*;

import android.os.Environment;

import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasteJobTest {
    @Test
    public void copyThenPasteIntoAnotherFolderPassesLowSpaceAndNameClashPrompts() throws Exception {
        FileManagerActivity activity = start("a.txt", "b.txt", "Music/b.txt");
        // 4 << 20 is 4,194,304 total blocks and 10 << 8 is 2,560 free and available blocks, a tiny
        // share of the whole, which the test expects to raise the low-storage prompt.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 4 << 20, 10 << 8, 10 << 8);
        check(activity, "a.txt");
        check(activity, "b.txt");
        tap(activity, R.id.btn_copy);
        open(activity, "Music");
        tap(activity, R.id.btn_paste);
        assertNotNull(find(dialog().getWindow().getDecorView(), "Storage running low"));
        answer("Ignore");
        assertNotNull(find(dialog().getWindow().getDecorView(), "b.txt already exists. Replace it?"));
        answer("Replace");

        // start writes each file's own name into it, so this compares Music/b.txt with what was in
        // the copied source.
        assertEquals("b.txt", new String(Files.readAllBytes(file("Music/b.txt").toPath()), "UTF-8"));
        // A copy leaves the source in place, so both files must exist.
        assertTrue(file("Music/a.txt").exists() && file("a.txt").exists());
        // getShownDialogs still lists dialogs after they are dismissed, so the finished progress
        // dialog is found by its class name.
        assertTrue(ShadowDialog.getShownDialogs().toString().contains("FileProgressDialog"));
        assertEquals("2 items copied", ShadowToast.getTextOfLatestToast());
        // The footer is expected to close once the paste finishes.
        assertFalse(activity.findViewById(R.id.footer_bar).isShown());
    }

    @Test
    public void movingAFolderIntoItselfIsRefused() throws Exception {
        FileManagerActivity activity = start("Music/a.txt");
        check(activity, "Music");
        tap(activity, R.id.btn_move_to);
        open(activity, "Music");
        tap(activity, R.id.btn_paste);
        assertNotNull(find(dialog().getWindow().getDecorView(), "Can't paste here"));
        answer("OK");
        // No nested Music may be made, and the folder's own content must stay.
        assertFalse(file("Music/Music").exists());
        assertTrue(file("Music/a.txt").exists());
    }
}
