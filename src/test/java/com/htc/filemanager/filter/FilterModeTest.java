/*
 * accepted makes one folder (Music, no content) and four files of different types, runs each
 * through the filter and returns the accepted names in order, space-separated. The tests switch
 * modes and type flags and check both what passes and the label.
 */
package com.htc.filemanager.filter;

import static org.junit.Assert.assertEquals;

import com.htc.filemanager.model.LocalFileEntry;
import com.htc.filemanager.task.TaskRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Which items a page's filter lets through, and the label the list header shows for it. */
@RunWith(RobolectricTestRunner.class)
public class FilterModeTest {

    private String accepted(FileFilter filter) throws Exception {
        new TaskRun();
        StringBuilder names = new StringBuilder();
        for (LocalFileEntry item : new LocalFileEntry[]{TaskRun.make("Music", null), TaskRun.make("a.jpg", "x"),
                TaskRun.make("b.pdf", "x"), TaskRun.make("c.mp3", "x"), TaskRun.make("d.zip", "x")}) {
            if (filter.accepts(item)) names.append(item.getName()).append(' ');
        }
        // trim drops the trailing space; nothing accepted gives an empty string.
        return names.toString().trim();
    }

    @Test
    public void folderOnlyAndFileOnly() throws Exception {
        FileFilter filter = new FileFilter(300);
        filter.setMode(FilterMode.FolderOnly);
        assertEquals("Music", accepted(filter));
        assertEquals("Folders only", filter.getLabel());
        filter.setMode(FilterMode.FileOnly);
        assertEquals("a.jpg b.pdf c.mp3 d.zip", accepted(filter));
    }

    @Test
    public void chosenTypesOnly() throws Exception {
        FileFilter filter = new FileFilter(300);
        filter.setMode(FilterMode.FolderOnly);
        // With a type flag set, only a.jpg passes even though the mode was FolderOnly, and the
        // folder is dropped; flag 1 is the one labelled "Pictures".
        filter.setTypes(new boolean[]{false, true, false, false, false, false, false, false});
        assertEquals("a.jpg", accepted(filter));
        assertEquals("Pictures", filter.getLabel());
        // Setting flag 5 as well lets b.pdf through; two flags give the "Multiple types" label.
        filter.setTypes(new boolean[]{false, true, false, false, false, true, false, false});
        assertEquals("a.jpg b.pdf", accepted(filter));
        assertEquals("Multiple types", filter.getLabel());
    }
}
