/*
 * Mounts an SD card folder holding two files and opens its page. A first write there, a new
 * folder, shows the access tutorial and then an open-document-tree request. Once a tree is picked,
 * the grant URI must be stored in the PreferenceSD preferences under the card folder's name. After
 * that, the new folder, a paste, a rename and a delete on the card are each checked on disk.
 */
package com.htc.filemanager;

import static com.htc.filemanager.UserRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdCardAccessJobTest {
    @Test
    public void aWriteOnTheSdCardRunsTheTutorialThePickerAndStoresTheGrant() throws Exception {
        File card = Host.volumeFolder("old.txt", "gone.txt");
        // The card folder's name acts as the volume id in the tree URI and as the preferences key.
        String id = card.getName();
        FileManagerActivity activity = start("a.txt");
        Host.sdCard(card, true);
        page(activity, "SD card");

        menu(activity, R.id.menu_create_folder);
        String texts = texts(dialog().getWindow().getDecorView());
        assertTrue(texts, texts.contains(activity.getString(R.string.dlg_title_grant_access_SD))
                && texts.contains(activity.getString(R.string.dlg_content_step1_saf)));
        answer("Next");
        texts = texts(dialog().getWindow().getDecorView());
        assertTrue(texts, texts.contains(activity.getString(R.string.dlg_content_step3_saf)));
        answer("Done");
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        Host.pickTree(activity, "SD card");
        // %3A is the encoded colon after the volume id, so the stored grant is for the card's
        // root.
        assertEquals("content://com.android.externalstorage.documents/tree/" + id + "%3A",
                activity.getSharedPreferences("PreferenceSD", Context.MODE_PRIVATE).getString(id, null));

        // The action asked for runs after the grant, and the writes go through the card's tree.
        type("Projects");
        answer("OK");
        assertTrue(new File(card, "Projects").isDirectory());
        page(activity, "Phone storage");
        check(activity, "a.txt");
        tap(activity, R.id.btn_copy);
        page(activity, "SD card");
        tap(activity, R.id.btn_paste);
        // The pasted copy holds the text that start wrote into the phone's a.txt.
        assertEquals("a.txt", new String(Files.readAllBytes(new File(card, "a.txt").toPath()), "UTF-8"));
        check(activity, "old.txt");
        menu(activity, R.id.menu_rename);
        type("new.txt");
        answer("OK");
        assertTrue(new File(card, "new.txt").exists() && !new File(card, "old.txt").exists());
        check(activity, "gone.txt");
        tap(activity, R.id.btn_delete);
        answer("Delete");
        assertFalse(new File(card, "gone.txt").exists());
        // Unmounts the card so later code sees only phone storage.
        Host.sdCard(card, false);
    }
}
