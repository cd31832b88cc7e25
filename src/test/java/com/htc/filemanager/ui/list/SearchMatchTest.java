/*
 * Searches the phone storage for "rEPort" and checks which names are found: files and folders
 * whose names contain the keyword in any letter case, but not song.mp3 and not the file inside the
 * dot-folder .secret.
 */
package com.htc.filemanager.ui.list;

import static org.junit.Assert.assertEquals;

import com.htc.filemanager.model.FileItem;
import com.htc.filemanager.task.TaskRun;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What a search of the phone storage finds: names containing the keyword in any case, folders too. */
@RunWith(RobolectricTestRunner.class)
public class SearchMatchTest {

    @Test
    public void namesContainingTheKeywordInAnyCaseAreFound() throws Exception {
        new TaskRun();
        TaskRun.make("Reports/q1-report.TXT", "x");
        TaskRun.make("Music/reportage.mp3", "x");
        TaskRun.make("Music/song.mp3", "x");
        TaskRun.make(".secret/report.txt", "x");
        SearchAdapter adapter = new SearchAdapter(500, 0);
        adapter.initialize();
        adapter.setActive(true);
        ((SearchItem) adapter.getController()).setSearchCondition("rEPort");
        TaskRun.settle();
        Set<String> found = new TreeSet<String>();
        // Reading starts at position 1, so position 0 of the adapter is not part of the found set.
        for (int i = 1; i < adapter.getCount(); i++) found.add(((FileItem) adapter.getItem(i)).getName());
        // The TreeSet sorts by string order, and uppercase sorts before lowercase, so "Reports"
        // comes before "q1-report.TXT".
        assertEquals("[Reports, q1-report.TXT, reportage.mp3]", found.toString());
    }
}
