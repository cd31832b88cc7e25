/*
 * Opens the rename dialog on a real report.pdf and checks the name rules it enforces as the user
 * types: an edit adding a forbidden character, or pushing the name over 128 bytes, is undone with
 * a toast, and OK stays disabled unless the name is new and not blank. The fields are set up by
 * the @Before method for every test.
 */
package com.htc.filemanager.ui.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.htc.filemanager.FileManagerActivity;
import com.htc.filemanager.R;
import com.htc.filemanager.model.FileItem;
import com.htc.filemanager.task.TaskRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rename dialog's name rules: characters, length in bytes, blank or unchanged names. */
@RunWith(RobolectricTestRunner.class)
public class FileNameRulesTest {
    private EditText name;
    private Button ok;

    @Before
    public void openRenameDialog() throws Exception {
        // The TaskRun constructor calls Host.grant, which the dialog setup below depends on; the
        // instance itself is not used.
        new TaskRun();
        FileItem report = TaskRun.make("report.pdf", "x");
        FileManagerActivity activity = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        new RenameTask(activity, 1, new FileItem[]{report}).startProcess();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        name = (EditText) dialog.findViewById(R.id.edit);
        ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void aForbiddenCharacterIsUndoneWithAToast() {
        // Inserting at offset 6 gives "report?.pdf"; the question mark is rejected and the text
        // goes back to "report.pdf".
        name.getText().insert(6, "?");
        assertEquals("report.pdf", name.getText().toString());
        assertEquals(appString(R.string.toast_invalid_char), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNameOver128BytesIsUndoneWithAToast() {
        // 119 'a' characters plus the 10 bytes of "report.pdf" make 129 bytes, one over the limit,
        // so the insert is undone.
        name.getText().insert(0, new String(new char[119]).replace("\0", "a"));
        assertEquals("report.pdf", name.getText().toString());
        assertEquals(appString(R.string.toast_over_max_char), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void okNeedsANewNonBlankName() {
        // The dialog opens with the unchanged name, so OK starts disabled.
        assertFalse(ok.isEnabled());
        // A name differing only in letter case still keeps OK disabled.
        name.setText("REPORT.pdf");
        assertFalse(ok.isEnabled());
        // A name of only spaces counts as blank and keeps OK disabled.
        name.setText("   ");
        assertFalse(ok.isEnabled());
        name.setText("report 2.pdf");
        assertTrue(ok.isEnabled());
    }

    private static String appString(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }
}
