/*
 * Switches the sort to largest first through the sort dialog, checks the new row order, and checks
 * that a fresh start keeps it. The shared sorter's setting is put back after the test.
 */
package com.htc.filemanager;

import static com.htc.filemanager.UserRun.*;
import static org.junit.Assert.*;

import com.htc.filemanager.filter.FileSorter;
import com.htc.filemanager.filter.SortType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SortJobTest {
    /**
     * Read when the test instance is made, before any change, so restore() can undo the test's
     * choice on the shared sorter and keep it from carrying into other tests.
     */
    private final SortType before = FileSorter.getInstance().getSortType();

    @After
    public void restore() {
        FileSorter.getInstance().setSortType(before);
    }

    @Test
    public void sortBySizeLargestFirstIsKeptAtTheNextStart() throws Exception {
        FileManagerActivity activity = start("bb.txt", "a.jpg", "ccc.mp3");
        // Each file holds its own name, so the sizes are 5 bytes for a.jpg, 6 for bb.txt and 7 for
        // ccc.mp3. The default order is expected to put a.jpg above bb.txt.
        assertTrue(row(activity, "a.jpg").getTop() < row(activity, "bb.txt").getTop());
        menu(activity, R.id.menu_sort);
        choose("Size (largest first)");
        assertTrue(row(activity, "ccc.mp3").getTop() < row(activity, "bb.txt").getTop());
        assertTrue(row(activity, "bb.txt").getTop() < row(activity, "a.jpg").getTop());

        // start() with no names makes no files and launches a new activity, which should still
        // sort by size.
        FileManagerActivity again = start();
        assertTrue(row(again, "ccc.mp3").getTop() < row(again, "a.jpg").getTop());
    }
}
