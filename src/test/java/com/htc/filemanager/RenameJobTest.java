/*
 * Renames a.txt through the rename dialog. The dialog refuses forbidden characters and an
 * over-long name with toasts, and a clash with b.txt gets a notice without renaming. A second
 * rename to c.txt must move the file on disk and in the list.
 */
package com.htc.filemanager;

import static com.htc.filemanager.UserRun.*;
import static org.junit.Assert.*;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RenameJobTest {
    @Test
    public void renameRejectsBadNamesAndClashesThenRenames() throws Exception {
        FileManagerActivity activity = start("a.txt", "b.txt");
        check(activity, "a.txt");
        menu(activity, R.id.menu_rename);
        assertFalse(dialog().getButton(DialogInterface.BUTTON_POSITIVE).isEnabled()); // name unchanged
        type("c?.txt");
        assertEquals("The name can't contain \\ / : * ? \" < > |", ShadowToast.getTextOfLatestToast());
        // Turns 129 NUL characters into 'n', giving a name 129 characters long.
        type(new String(new char[129]).replace('\0', 'n'));
        assertEquals("The name is too long", ShadowToast.getTextOfLatestToast());
        // After both rejections the dialog still shows a.txt, so the bad input was not kept.
        assertNotNull(find(dialog().getWindow().getDecorView(), "a.txt"));
        type("b.txt");
        answer("OK");
        // A clash gets a plain notice, not a replace offer, and a.txt keeps its name.
        assertNotNull(find(dialog().getWindow().getDecorView(), "b.txt already exists."));
        answer("OK");

        check(activity, "a.txt");
        menu(activity, R.id.menu_rename);
        type("c.txt");
        answer("OK");
        assertTrue(file("c.txt").exists() && !file("a.txt").exists());
        assertNotNull(find(activity.getWindow().getDecorView(), "c.txt"));
    }
}
