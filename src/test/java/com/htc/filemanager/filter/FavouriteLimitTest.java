/*
 * Each test seeds the "favourite" preferences, rebuilds FavouriteManager, makes the requested
 * number of folders and runs an ADD FavoriteTask on them from a fresh FileManagerActivity, then
 * checks the stored count and the toast or alert. Worked numbers: 4 presets plus 46 added gives 50
 * and is accepted; 47 would give 51, so none are added and the count stays 4.
 */
package com.htc.filemanager.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.htc.filemanager.FileManagerActivity;
import com.htc.filemanager.model.FileItem;
import com.htc.filemanager.task.TaskRun;
import com.htc.filemanager.ui.MenuAction;
import com.htc.filemanager.ui.dialog2.FavoriteMode;
import com.htc.filemanager.ui.dialog2.FavoriteTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Favourites hold at most 50 items: the four preset folders plus what the user adds; a stored USB
 * favourite outlives a start without its stick.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouriteLimitTest {

    private void add(int folders, String... stored) throws Exception {
        new TaskRun();
        // ToastUtil keeps the first test's context, and so its stored favourites: start from these
        SharedPreferences.Editor prefs = ToastUtil.appContext.getSharedPreferences("favourite", 0).edit().clear();
        // count is written only when paths are given; the paths go under path_0, path_1 and so on.
        if (stored.length > 0) prefs.putInt("count", stored.length);
        for (int i = 0; i < stored.length; i++) prefs.putString("path_" + i, stored[i]);
        // commit writes at once, so the values are in place before FavouriteManager is rebuilt
        // from them.
        prefs.commit();
        FavouriteManager.recreate(true);
        FileItem[] items = new FileItem[folders];
        // Folders named F0, F1 and so on; a null second argument makes a folder, as in the filter
        // tests.
        for (int i = 0; i < folders; i++) items[i] = TaskRun.make("F" + i, null);
        FileManagerActivity activity = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        new FavoriteTask(activity, MenuAction.ADD_FAVORITE, FavoriteMode.ADD, items).start();
        TaskRun.settle();
    }

    @Test
    public void upToFiftyAreAdded() throws Exception {
        add(46);
        // 4 presets plus 46 folders reaches exactly the limit of 50.
        assertEquals(50, FavouriteManager.getInstance().getCount());
        assertEquals("46 items added to Favorites", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onePastFiftyIsRefusedWithAnAlert() throws Exception {
        add(47);
        // 4 plus 47 would be 51, so the whole batch is refused rather than cut to fit, and only
        // the presets remain.
        assertEquals(4, FavouriteManager.getInstance().getCount());
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You can add up to 50 items to Favorites.",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // A refused add shows the alert and no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aUsbFavouriteStaysStoredWhileItsStickIsOut() throws Exception {
        // A content URI for a volume absent in this run, seeded as an existing favourite.
        String stick = "content://com.android.externalstorage.documents/tree/1234-ABCD%3A/document/1234-ABCD%3ADocs";
        add(1, stick);
        SharedPreferences stored = ToastUtil.appContext.getSharedPreferences("favourite", 0);
        // 2 is the seeded stick entry plus the one folder added, so the stick was kept through the
        // rebuild.
        assertEquals(2, stored.getInt("count", 0));
        assertTrue(stored.getAll().containsValue(stick));
    }
}
