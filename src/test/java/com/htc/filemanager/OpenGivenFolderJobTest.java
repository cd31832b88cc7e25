/*
 * A public_dir extra naming the downloads folder should create Download under external storage and
 * show it. A later root_path intent delivered to the same activity should switch the list to Music
 * and its song.
 */
package com.htc.filemanager;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OpenGivenFolderJobTest {
    @Test
    public void publicDirIsCreatedAndOpenedThenANewIntentOpensRootPath() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        new File(root, "Music").mkdirs();
        new File(root, "Music/song.mp3").createNewFile();
        ActivityController<FileManagerActivity> activity = Host.start(FileManagerActivity.class,
                new Intent().putExtra("public_dir", Environment.DIRECTORY_DOWNLOADS));
        assertTrue(new File(root, "Download").isDirectory());
        String shown = Host.texts(activity.get().findViewById(R.id.view_pager));
        // texts() ends each text with a newline, so this matches a shown text ending in /Download
        // and not a longer folder name.
        assertTrue(shown, shown.contains("/Download\n"));

        // newIntent hands the intent to the running activity's onNewIntent instead of making a new
        // activity.
        activity.newIntent(new Intent().putExtra("root_path", new File(root, "Music").getPath()));
        Host.idle();
        shown = Host.texts(activity.get().findViewById(R.id.view_pager));
        assertTrue(shown, shown.contains("/Music\n") && shown.contains("song.mp3\n"));
    }
}
