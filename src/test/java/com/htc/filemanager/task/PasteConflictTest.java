/*
 * Covers how a copy-paste ends when names clash, when the target lies inside the source, and when
 * storage space runs short. The task-level checks go through paste, which always calculates the
 * source before pasting it. The dialog-level checks start the paste flow from a real activity,
 * then settle background tasks and main-looper work and pick up whichever alert dialog is showing,
 * so a clash or space prompt can be read and its buttons clicked.
 */
package com.htc.filemanager.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.TextView;

import com.htc.filemanager.FileManagerActivity;
import com.htc.filemanager.model.ClipboardAction;
import com.htc.filemanager.model.FileItem;
import com.htc.filemanager.model.LocalFileEntry;
import com.htc.filemanager.ui.MenuAction;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/** What a paste does when names clash, the target lies inside the source, or space runs out. */
@RunWith(RobolectricTestRunner.class)
public class PasteConflictTest {
    private final TaskRun handler = new TaskRun();

    /**
     * Runs a calculation on the source first, then a copy-paste of the source into dst, and
     * returns the paste's result.
     */
    private TaskResult paste(FileItem src, FileItem dst, boolean overwrite) throws Exception {
        handler.run(new CalculateTask(handler), new FileItem[]{src});
        PasteTask task = new PasteTask(handler, ClipboardAction.Copy);
        task.setOverwrite(overwrite);
        return handler.run(task, new FileItem[]{src, dst});
    }

    @Test
    public void aClashFailsUnlessOverwriteIsSet() throws Exception {
        LocalFileEntry a = TaskRun.make("a.txt", "new");
        LocalFileEntry old = TaskRun.make("Backup/a.txt", "old");
        // The Backup folder entry is built from the clashing file's parent path.
        LocalFileEntry backup = new LocalFileEntry(old.getParent());
        // Without overwrite the clash fails with FailedAlreadyExist and the old content stays; the
        // same paste with overwrite then succeeds and replaces it.
        assertEquals(TaskResult.FailedAlreadyExist, paste(a, backup, false));
        assertEquals("old", TaskRun.read(old));
        assertEquals(TaskResult.Succeeded, paste(a, backup, true));
        assertEquals("new", TaskRun.read(old));
    }

    @Test
    public void aFolderCannotBePastedIntoItsOwnSubfolder() throws Exception {
        LocalFileEntry docs = TaskRun.make("Docs", null);
        LocalFileEntry sub = TaskRun.make("Docs/sub", null);
        // Pasting Docs into Docs/sub would put a folder inside itself, so the task refuses with
        // FailedDependency.
        assertEquals(TaskResult.FailedDependency, paste(docs, sub, false));
    }

    @Test
    public void pastingIntoTheSameFolderMakesACopyName() throws Exception {
        LocalFileEntry a = TaskRun.make("Docs/a.txt", "x");
        // Because "a copy.txt" already exists, the next free copy name is "a copy (2).txt", which
        // must hold the pasted content "x".
        TaskRun.make("Docs/a copy.txt", "y");
        assertEquals(TaskResult.Succeeded, paste(a, new LocalFileEntry(a.getParent()), false));
        assertEquals("x", TaskRun.read(new LocalFileEntry(a.getParent() + "/a copy (2).txt")));
    }

    private AlertDialog pasteWithFreeBlocks(int freeBlocks, FileItem... items) throws Exception {
        // Creating Backup/x also creates the Backup folder; the empty file x is only there so its
        // parent path gives the target folder.
        LocalFileEntry backup = new LocalFileEntry(TaskRun.make("Backup/x", "").getParent());
        // Registers storage stats of 1 << 20 = 1048576 blocks with freeBlocks both free and
        // available, so 1 << 19 leaves half the storage free and 0 leaves none.
        ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 1 << 20, freeBlocks, freeBlocks);
        FileManagerActivity activity = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        // Starts the dialog-level paste of items into Backup from a real activity, then returns
        // the alert dialog left showing, or null.
        new com.htc.filemanager.ui.dialog2.PasteTask(activity, 1, MenuAction.PASTE, ClipboardAction.Copy, items, backup).startProcess();
        return idle();
    }

    private AlertDialog idle() throws Exception {
        TaskRun.settle();
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns the latest dialog only if it is an AlertDialog that is still showing, so a
        // dismissed prompt reads as null.
        return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
    }

    @Test
    public void skipLeavesTheClashingItemAndPastesTheRest() throws Exception {
        LocalFileEntry old = TaskRun.make("Backup/a.txt", "old");
        AlertDialog clash = pasteWithFreeBlocks(1 << 19, TaskRun.make("a.txt", "new"), TaskRun.make("b.txt", "new"));
        assertEquals("a.txt already exists. Replace it?", message(clash));
        // The neutral button skips a.txt; the paste then goes on with b.txt.
        clash.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals("old", TaskRun.read(old));
        assertEquals("new", TaskRun.read(new LocalFileEntry(old.getParent() + "/b.txt")));
    }

    @Test
    public void replaceAppliedToAllAnswersEveryClash() throws Exception {
        LocalFileEntry oldA = TaskRun.make("Backup/a.txt", "old");
        LocalFileEntry oldB = TaskRun.make("Backup/b.txt", "old");
        AlertDialog clash = pasteWithFreeBlocks(1 << 19, TaskRun.make("a.txt", "new"), TaskRun.make("b.txt", "new"));
        // Checking the dialog's check box before replacing makes the one answer apply to the b.txt
        // clash too, so no second prompt has to be answered.
        findCheckBox(clash.getWindow().getDecorView()).setChecked(true);
        clash.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("new", TaskRun.read(oldA));
        assertEquals("new", TaskRun.read(oldB));
    }

    @Test
    public void tooLittleFreeSpaceStopsThePaste() throws Exception {
        AlertDialog noSpace = pasteWithFreeBlocks(0, TaskRun.make("a.txt", "new"));
        // With no free blocks the paste stops at the space message and nothing is written into
        // Backup.
        assertEquals("There isn't enough free space to paste these items.", message(noSpace));
        assertFalse(new File(android.os.Environment.getExternalStorageDirectory(), "Backup/a.txt").exists());
    }

    private static String message(AlertDialog d) {
        // Reads the dialog's text from the platform's standard message view.
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    private static CheckBox findCheckBox(android.view.View v) {
        // Depth-first search of the view tree that returns the first CheckBox found, or null when
        // the tree has none.
        if (v instanceof CheckBox) return (CheckBox) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                CheckBox c = findCheckBox(((android.view.ViewGroup) v).getChildAt(i));
                if (c != null) return c;
            }
        }
        return null;
    }
}
