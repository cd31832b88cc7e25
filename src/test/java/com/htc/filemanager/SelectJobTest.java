/*
 * Checking one row should check its box, show the footer and enable rename. Select all also checks
 * the folder and disables both select all and rename. Deselect all hides the footer, clears the
 * boxes and enables select all again.
 */
package com.htc.filemanager;

import static com.htc.filemanager.UserRun.*;
import static org.junit.Assert.*;

import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectJobTest {
    @Test
    public void checkBoxesSelectAllAndDeselectAllDriveFooterAndMenu() throws Exception {
        // The trailing slash makes Music a folder, so select all is seen to cover folders too.
        FileManagerActivity activity = start("a.txt", "b.txt", "Music/");
        // The same Menu object is read after each action, so the asserts see the states the app
        // sets on its items.
        Menu menu = menu(activity);
        check(activity, "a.txt");
        assertTrue(checked(activity, "a.txt"));
        assertTrue(activity.findViewById(R.id.btn_copy).isShown());
        assertTrue(menu.findItem(R.id.menu_rename).isEnabled());

        menu(activity, R.id.menu_select_all);
        assertTrue(checked(activity, "Music"));
        assertFalse(menu.findItem(R.id.menu_select_all).isEnabled());
        assertFalse(menu.findItem(R.id.menu_rename).isEnabled());

        menu(activity, R.id.menu_deselect_all);
        assertFalse(activity.findViewById(R.id.footer_bar).isShown());
        assertFalse(checked(activity, "a.txt"));
        assertTrue(menu.findItem(R.id.menu_select_all).isEnabled());
    }
}
