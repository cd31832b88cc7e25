/*
 * Checks the launcher screen with phone storage alone: two pager pages with the second shown
 * first, tabs starting with Favorites then Phone storage, the created notes.txt listed and the
 * footer hidden. Dragging back to the first page must switch the main page controller's id from
 * 300 to 200.
 */
package com.htc.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.htc.filemanager.ui.PageController;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenJobTest {
    @Test
    public void launcherShowsFavouritesAndOnePagePerStorageWithTabsAndFooter() throws Exception {
        new File(Environment.getExternalStorageDirectory(), "notes.txt").createNewFile();
        FileManagerActivity activity = Host.start(FileManagerActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        String tabs = Host.texts(activity.findViewById(R.id.tabbar));
        assertTrue(tabs, tabs.startsWith("Favorites\nPhone storage\n"));
        assertTrue(Host.texts(pager).contains("notes.txt"));
        assertEquals(View.GONE, activity.findViewById(R.id.footer_bar).getVisibility());

        PageController page = (PageController) activity.getMainUi();
        assertEquals(300, page.getPageId());
        pager.beginFakeDrag();
        // A positive offset drags the content right, toward the previous page, and 0.6 of the
        // width is past the halfway point, so the pager settles on page 0 rather than snapping
        // back.
        pager.fakeDragBy(pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        Host.idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(200, page.getPageId());
    }
}
