/*
 * Covers two Favorites flows: adding a file and a folder, then removing one after a confirm
 * dialog; and the alert shown when a selection would take the list past 50 entries.
 */
package com.htc.filemanager;

import static com.htc.filemanager.UserRun.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavouritesJobTest {
    @Test
    public void addedItemsAreListedOnTheFavouritesPageAndRemovedAfterConfirming() throws Exception {
        FileManagerActivity activity = start("a.txt", "Work/");
        check(activity, "a.txt");
        check(activity, "Work");
        tap(activity, R.id.btn_favorite);
        // The toast counts both checked items, the file and the folder.
        assertEquals("2 items added to Favorites", ShadowToast.getTextOfLatestToast());

        page(activity, "Favorites");
        assertNotNull(row(activity, "Work"));
        check(activity, "a.txt");
        tap(activity, R.id.btn_unfavorite);
        assertNotNull(find(dialog().getWindow().getDecorView(), "Remove a.txt from Favorites?"));
        answer("Remove");
        // Once removal is confirmed, the row disappears from the Favorites page.
        assertNull(find(activity.getWindow().getDecorView(), "a.txt"));
        // Removing an entry from Favorites leaves the file itself on disk.
        assertTrue(file("a.txt").exists());
    }

    @Test
    public void addingPastFiftyFavouritesGivesTheAlert() throws Exception {
        // Makes 47 files to select together with everything else on the page, enough to go past
        // the limit of 50.
        String[] names = new String[47];
        for (int i = 0; i < names.length; i++) names[i] = "f" + i + ".txt";
        FileManagerActivity activity = start(names);
        menu(activity, R.id.menu_select_all);
        tap(activity, R.id.btn_favorite);
        assertNotNull(find(dialog().getWindow().getDecorView(), "You can add up to 50 items to Favorites."));
        answer("OK");
        page(activity, "Favorites");
        // After the alert, Favorites still lists only its four folders and no file, so nothing
        // from the selection was added.
        assertNotNull(find(activity.getWindow().getDecorView(), "0 file, 4 folders"));
    }
}
