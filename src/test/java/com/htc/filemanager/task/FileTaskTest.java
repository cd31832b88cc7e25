/*
 * Runs the calculate, delete and paste tasks on real files under the emulated external storage
 * through TaskRun, which executes a task, waits for it and keeps its last non-progress message. A
 * calculation reports its counts and total size in that message's data bundle, puts the reduced
 * selection in its object, and tags each selected entry with its size.
 */
package com.htc.filemanager.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.htc.filemanager.model.ClipboardAction;
import com.htc.filemanager.model.FileItem;
import com.htc.filemanager.model.LocalFileEntry;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Calculation, delete and paste of real files through the task classes, as the dialogs run them. */
@RunWith(RobolectricTestRunner.class)
public class FileTaskTest {
    private final TaskRun handler = new TaskRun();

    @Test
    public void calculationCountsANestedSelectionOnce() throws Exception {
        LocalFileEntry docs = TaskRun.make("Docs", null);
        TaskRun.make("Docs/a.txt", "abc");
        TaskRun.make("Docs/sub/b.txt", "de");
        // Docs and its own subfolder sub are both selected; the expected totals are two folders
        // (Docs, sub), two files (a.txt, b.txt) and 3 + 2 = 5 bytes, so nothing under sub is
        // counted twice.
        FileItem[] selection = {docs, new LocalFileEntry(docs.getPath() + "/sub")};
        assertEquals(TaskResult.Succeeded, handler.run(new CalculateTask(handler), selection));
        assertEquals(2, handler.last.getData().getInt("count_folder"));
        assertEquals(2, handler.last.getData().getInt("count_file"));
        assertEquals(5L, handler.last.getData().getLong("size_all"));
        // The message object holds the selection with the nested entry dropped, so only Docs is
        // left.
        assertEquals(1, ((FileItem[]) handler.last.obj).length);
        assertEquals(5L, docs.getTag());
    }

    @Test
    public void deleteRemovesAFolderTree() throws Exception {
        LocalFileEntry docs = TaskRun.make("Docs", null);
        TaskRun.make("Docs/sub/b.txt", "de");
        assertEquals(TaskResult.Succeeded, handler.run(new DeleteTask(handler), new FileItem[]{docs}));
        assertFalse(docs.getFile().exists());
    }

    @Test
    public void pasteCopiesAFolderTreeIntoAnother() throws Exception {
        LocalFileEntry docs = TaskRun.make("Docs", null);
        TaskRun.make("Docs/sub/b.txt", "de");
        LocalFileEntry backup = TaskRun.make("Backup", null);
        // A calculation runs on the source before the paste, the same order the paste helper in
        // PasteConflictTest always uses.
        handler.run(new CalculateTask(handler), new FileItem[]{docs});
        FileItem[] pair = {docs, backup};
        assertEquals(TaskResult.Succeeded, handler.run(new PasteTask(handler, ClipboardAction.Copy), pair));
        assertEquals("de", TaskRun.read(new LocalFileEntry(backup.getPath() + "/Docs/sub/b.txt")));
        assertTrue(new File(docs.getPath(), "sub/b.txt").exists());
    }
}
