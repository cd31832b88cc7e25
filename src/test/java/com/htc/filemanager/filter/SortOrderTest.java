/*
 * order builds one folder, b, and three files whose contents make them 3, 1 and 2 bytes (a.txt,
 * c.jpg, D), sets their modified times, sorts them with the shared FileSorter under the given sort
 * type and folder mode, and returns the names space-separated. Each test checks one ordering
 * against these fixed sizes and times.
 */
package com.htc.filemanager.filter;

import static org.junit.Assert.assertEquals;

import com.htc.filemanager.model.LocalFileEntry;
import com.htc.filemanager.task.TaskRun;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The list order for each sort type, with folders first, files first or mixed. */
@RunWith(RobolectricTestRunner.class)
public class SortOrderTest {

    private String order(SortType type, MixedSortMode mixed) throws Exception {
        new TaskRun();
        LocalFileEntry[] items = {
            TaskRun.make("a.txt", "abc"), TaskRun.make("b", null), TaskRun.make("c.jpg", "a"), TaskRun.make("D", "ab")};
        // Times in ms: a.txt newest at 3000000, D at 2000000, c.jpg oldest at 1000000; the
        // folder's time is left as made.
        items[0].getFile().setLastModified(3000000L);
        items[2].getFile().setLastModified(1000000L);
        items[3].getFile().setLastModified(2000000L);
        FileSorter.getInstance().setSortType(type);
        FileSorter.getInstance().setMixedSort(mixed);
        List<LocalFileEntry> list = Arrays.asList(items);
        java.util.Collections.sort(list, FileSorter.getInstance());
        StringBuilder names = new StringBuilder();
        for (LocalFileEntry item : list) names.append(item.getName()).append(' ');
        return names.toString().trim();
    }

    @Test
    public void nameDescendingKeepsFoldersFirst() throws Exception {
        // Folder first, then files by name descending: D, c.jpg, a.txt, which shows names compare
        // ignoring case, since "D" would sort below "a" by plain character code.
        assertEquals("b D c.jpg a.txt", order(SortType.Name_Descending, MixedSortMode.Folder_First));
    }

    @Test
    public void dateDescendingWithFilesFirst() throws Exception {
        // Files first, newest to oldest: a.txt 3000000, D 2000000, c.jpg 1000000, then the folder.
        assertEquals("a.txt D c.jpg b", order(SortType.Date_Descending, MixedSortMode.File_First));
    }

    @Test
    public void sizeAscendingOrdersFilesBySize() throws Exception {
        // Folder first, then files by size 1, 2, 3 bytes: c.jpg, D, a.txt.
        assertEquals("b c.jpg D a.txt", order(SortType.Size_Ascending, MixedSortMode.Folder_First));
    }

    @Test
    public void mixedNameOrderInterleavesFolders() throws Exception {
        // Mixed mode places folder b among the files by name, again ignoring case for D.
        assertEquals("a.txt b c.jpg D", order(SortType.Name_Ascending, MixedSortMode.Mixed));
    }

    @Test
    public void mixedTypeDescendingReversesExtensionsAndPutsFoldersLast() throws Exception {
        // Extensions descending put txt before jpg, then D with no extension, with the folder
        // last.
        assertEquals("a.txt c.jpg D b", order(SortType.Type_Descending, MixedSortMode.Mixed));
    }
}
