/*
 * Applies three type filters from the menu in turn, each replacing the one before, and checks
 * which of a folder, a text file and a picture stay visible.
 */
package com.htc.filemanager;

import static com.htc.filemanager.UserRun.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterJobTest {
    @Test
    public void filterFoldersOnlyFilesOnlyAndByType() throws Exception {
        FileManagerActivity activity = start("b.txt", "a.jpg", "Work/");
        menu(activity, R.id.menu_type_filter);
        choose("Folders only");
        answer("OK");
        assertNotNull(find(activity.getWindow().getDecorView(), "Work"));
        // Folders only hides every file, including the picture.
        assertNull(find(activity.getWindow().getDecorView(), "a.jpg"));

        menu(activity, R.id.menu_type_filter);
        choose("Files only");
        answer("OK");
        // Files only hides the folder and brings the files back.
        assertNull(find(activity.getWindow().getDecorView(), "Work"));
        assertNotNull(find(activity.getWindow().getDecorView(), "b.txt"));

        menu(activity, R.id.menu_type_filter);
        // By type asks for a type; All is picked first, then Pictures, and the result shows
        // Pictures took effect.
        choose("By type");
        choose("All");
        choose("Pictures");
        answer("OK");
        assertNotNull(find(activity.getWindow().getDecorView(), "a.jpg"));
        assertNull(find(activity.getWindow().getDecorView(), "b.txt"));
        // Once the filter is applied, the page also shows the chosen type's name, Pictures.
        assertNotNull(find(activity.getWindow().getDecorView(), "Pictures"));
    }
}
