/*
 * Checks that the folder shown when the file manager is torn down is saved and reopened: one
 * activity opens Music and is destroyed, then a second one, started from the same launcher intent,
 * must show Music's contents.
 */
package com.htc.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LastFolderJobTest {
    @Test
    public void theFolderShownAtPauseOpensAtTheNextStart() throws Exception {
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        new File(music, "song.mp3").createNewFile();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<FileManagerActivity> first = Host.start(FileManagerActivity.class, launcher);
        Host.tapRow(first.get().findViewById(R.id.view_pager), "Music");
        // The whole teardown runs before the check, so the saved path is read only after the first
        // activity is gone.
        first.pause().stop().destroy();
        assertEquals(music.getPath(), first.get().getSharedPreferences("main_activity", Context.MODE_PRIVATE)
                .getString("last_path", null));

        FileManagerActivity next = Host.start(FileManagerActivity.class, launcher).get();
        String shown = Host.texts(next.findViewById(R.id.view_pager));
        // The shown texts serve as the failure message, so a failing run prints what the screen
        // held.
        assertTrue(shown, shown.contains("/Music\n") && shown.contains("song.mp3\n"));
    }
}
