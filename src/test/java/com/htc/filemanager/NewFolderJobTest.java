package com.htc.filemanager;

import static com.htc.filemanager.UserRun.*;
import static org.junit.Assert.*;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewFolderJobTest {
    @Test
    public void newFolderNamedWithADotAsksAboutHiddenFiles() throws Exception {
        FileManagerActivity activity = start("a.txt");
        menu(activity, R.id.menu_create_folder);
        type("Docs");
        answer("OK");
        assertTrue(file("Docs").isDirectory());
        assertNotNull(find(activity.getWindow().getDecorView(), "Docs"));

        menu(activity, R.id.menu_create_folder);
        type(".hid");
        answer("OK");
        assertNotNull(find(dialog().getWindow().getDecorView(), "Show hidden files"));
        answer("Yes");
        assertTrue(file(".hid").isDirectory());
        assertNotNull(find(activity.getWindow().getDecorView(), ".hid"));
    }
}
