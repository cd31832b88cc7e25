/*
 * Checks that back is intercepted while a copied file waits to be pasted. Selecting a file and
 * pressing copy puts the activity in that state. Back must then leave the activity open and show
 * an exit prompt, and the prompt's positive button must finish the activity.
 */
package com.htc.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.Button;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BackWhileWaitingToPasteJobTest {
    @Test
    public void backAfterCopyAsksBeforeExitingAndExitFinishes() throws Exception {
        // The file must exist before launch so that the list shows a row for it.
        new File(Environment.getExternalStorageDirectory(), "notes.txt").createNewFile();
        FileManagerActivity activity = Host.start(FileManagerActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).get();
        AdapterView<?> list = Host.listWith(activity.findViewById(R.id.view_pager), "notes.txt");
        // Selecting the row's radio button makes the copy button act on this file. Host.idle lets
        // the posted UI work run before the next step.
        list.getChildAt(0).findViewById(R.id.radiobutton).performClick();
        Host.idle();
        activity.findViewById(R.id.btn_copy).performClick();
        Host.idle();

        // A full press is sent as a down event followed by an up event.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Host.idle();
        assertFalse(activity.isFinishing());
        Dialog alert = ShadowDialog.getLatestDialog();
        // The collected dialog texts are also the failure message, so a missing prompt shows what
        // was displayed instead.
        String texts = Host.texts(alert.getWindow().getDecorView());
        assertTrue(texts, texts.contains(activity.getString(R.string.dlg_exit_when_cp)));
        Button exit = ((AlertDialog) alert).getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.btn_exit), exit.getText().toString());
        exit.performClick();
        Host.idle();
        assertTrue(activity.isFinishing());
    }
}
