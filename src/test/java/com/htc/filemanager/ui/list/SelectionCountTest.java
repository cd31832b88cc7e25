/*
 * Loads a folder page over a folder with one subfolder, two files and a dot-file, and checks the
 * six counts after select-all and single toggles. Each count string lists, in order: items,
 * folders, files, shareable items, selected items and selected shareable items.
 */
package com.htc.filemanager.ui.list;

import static org.junit.Assert.assertEquals;

import com.htc.filemanager.task.TaskRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The counts a folder page keeps for its footer: items, folders, files, shareable and selected. */
@RunWith(RobolectricTestRunner.class)
public class SelectionCountTest {

    private static String counts(FileListController list) {
        StringBuilder s = new StringBuilder();
        for (ListCategory c : new ListCategory[]{ListCategory.ITEMS, ListCategory.FOLDER_ONLY, ListCategory.FILE_ONLY,
                ListCategory.ITEM_COULD_SHARED, ListCategory.SELECTED_ITEM, ListCategory.SELECTED_COULD_SHARED}) {
            s.append(list.getCount(c));
        }
        return s.toString();
    }

    @Test
    public void selectAllAndTogglesKeepTheCounts() throws Exception {
        new TaskRun();
        // Sel/A is created as a folder, and its parent path is the folder that gets listed.
        String folder = TaskRun.make("Sel/A", null).getParent();
        TaskRun.make("Sel/b.txt", "b");
        TaskRun.make("Sel/c.txt", "c");
        TaskRun.make("Sel/.hidden", "h");
        FolderListAdapter adapter = new FolderListAdapter(300);
        FolderItem list = (FolderItem) adapter.getController();
        list.setCurrentFolder(folder);
        adapter.initialize();
        adapter.setActive(true);
        TaskRun.settle();
        // 3 items (A, b.txt, c.txt; .hidden is not counted), 1 folder, 2 files, 2 shareable,
        // nothing selected.
        assertEquals("312200", counts(list));
        list.selectAllItems();
        assertEquals("312232", counts(list));
        // Keys 0 to 2 are the three listed items; this finds which one is the folder, since their
        // order is not fixed.
        int folderKey = list.isKeyInList(ListCategory.FOLDER_ONLY, 0) ? 0 : list.isKeyInList(ListCategory.FOLDER_ONLY, 1) ? 1 : 2;
        list.changeSelection(folderKey);
        assertEquals("312222", counts(list));
        // The next key round-robin is one of the two files, so deselecting it drops selected to 1
        // and selected shareable to 1; reselecting the folder then gives 2 selected and still 1
        // shareable.
        list.changeSelection((folderKey + 1) % 3);
        assertEquals("312211", counts(list));
        list.changeSelection(folderKey);
        assertEquals("312221", counts(list));
    }
}
