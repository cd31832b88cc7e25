/*
 * Mounts an SD card folder holding one folder and one file while the browser runs, and expects a
 * third page with its tab after Phone storage. Tapping that tab and driving the scroll should show
 * the card's file and a "1 file, 1 folder" summary. Unmounting should remove the page and leave
 * the pager on Phone storage with its two files.
 */
package com.htc.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageChangesJobTest {
    @Test
    public void anSdCardAddsItsPageAndItsRemovalMovesOffIt() throws Exception {
        File card = RuntimeEnvironment.getTempDirectory().createIfNotExists("sdcard").toFile();
        new File(card, "Photos").mkdirs();
        new File(card, "card.txt").createNewFile();
        new File(Environment.getExternalStorageDirectory(), "notes.txt").createNewFile();
        new File(Environment.getExternalStorageDirectory(), "memo.txt").createNewFile();
        FileManagerActivity activity = Host.start(FileManagerActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        // The two pages at start are the ones the tab bar later lists, Favorites and Phone
        // storage.
        assertEquals(2, pager.getAdapter().getCount());

        Host.sdCard(card, true);
        assertEquals(3, pager.getAdapter().getCount());
        String tabs = Host.texts(activity.findViewById(R.id.tabbar));
        // The card's tab must come right after Phone storage.
        assertTrue(tabs, tabs.contains("Phone storage\n" + activity.getString(R.string.sd_card_NEW_60) + "\n"));
        Host.find(activity.findViewById(R.id.tabbar), activity.getString(R.string.sd_card_NEW_60)).performClick();
        for (int i = 0; i < 20; i++) { // the frames of the scroll to its page
            Host.idle();
            // computeScroll moves the pager along its scroller; without it the card page would
            // stay off screen, and texts() and find() skip views that are not visible.
            pager.computeScroll();
        }
        assertTrue(Host.texts(pager).contains("card.txt"));
        // The counts match Photos and card.txt on the card.
        assertNotNull(Host.find(activity.getWindow().getDecorView(), "1 file, 1 folder"));

        Host.sdCard(card, false);
        assertEquals(2, pager.getAdapter().getCount());
        // Index 1 is Phone storage, the second tab listed on the next line.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Favorites\nPhone storage\n", Host.texts(activity.findViewById(R.id.tabbar)));
        assertTrue(Host.texts(pager).contains("notes.txt"));
        // The two files are notes.txt and memo.txt, made before the start.
        assertNotNull(Host.find(activity.getWindow().getDecorView(), "2 files, 1 folder"));
    }
}
