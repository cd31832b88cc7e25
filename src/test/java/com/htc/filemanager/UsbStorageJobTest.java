/*
 * Attaching a USB stick folder should show the USB access tutorial and then an open-document-tree
 * request. Once a tree is picked, the USB storage page lists the stick's file and folder and takes
 * a file copied from phone storage. When the stick is taken out, its tab goes away.
 */
package com.htc.filemanager;

import static com.htc.filemanager.UserRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UsbStorageJobTest {
    @Test
    public void aUsbStickGetsItsPageAfterTheAccessStepsTakesAPasteAndGoesWhenTakenOut() throws Exception {
        // The trailing slash makes Docs a folder on the stick.
        File stick = Host.volumeFolder("song.mp3", "Docs/");
        FileManagerActivity activity = start("a.txt");
        Host.usbStick(stick, true);
        String texts = texts(dialog().getWindow().getDecorView());
        assertTrue(texts, texts.contains(activity.getString(R.string.dlg_title_grant_access_USB)));
        answer("Next");
        texts = texts(dialog().getWindow().getDecorView());
        assertTrue(texts, texts.contains(activity.getString(R.string.dlg_content_step3_saf_usb)));
        answer("Done");
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        Host.pickTree(activity, "USB drive");

        page(activity, "USB storage");
        // row() fails the test when no row with the name can be found, even after scrolling, so
        // these two calls check the listing.
        row(activity, "song.mp3");
        row(activity, "Docs");
        page(activity, "Phone storage");
        check(activity, "a.txt");
        tap(activity, R.id.btn_copy);
        page(activity, "USB storage");
        tap(activity, R.id.btn_paste);
        // The copy holds the text that start wrote into the phone's a.txt.
        assertEquals("a.txt", new String(Files.readAllBytes(new File(stick, "a.txt").toPath()), "UTF-8"));

        Host.usbStick(stick, false);
        texts = texts(activity.findViewById(R.id.tabbar));
        // texts() reads only shown views, so a tab still attached but hidden would also pass.
        assertFalse(texts, texts.contains("USB storage"));
    }
}
