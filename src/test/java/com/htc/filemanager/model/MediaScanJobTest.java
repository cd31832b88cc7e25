/*
 * Scans files into the media store, renames them with a RenameTask posting to a main-looper
 * handler, then polls HostMediaStore.paths(), one path per line, until the rows change. The first
 * test renames a.mp3 to b.mp3 and expects the old row gone and the new one present. The second
 * renames My_Music and expects its row removed while MyXMusic's row stays; an underscore is a
 * one-character wildcard in SQL LIKE, so a pattern match on the folder name would also reach
 * MyXMusic.
 */
package com.htc.filemanager.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.htc.filemanager.Host;
import com.htc.filemanager.HostMediaStore;
import com.htc.filemanager.task.RenameTask;
import com.htc.filemanager.task.TaskRun;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaScanJobTest {
    @Test
    public void renamedFileIsRemovedFromTheMediaStoreAndItsNewNameScanned() throws Exception {
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        File old = new File(music, "a.mp3");
        old.createNewFile();
        MediaStore.scanFile(Host.grant().getContentResolver(), old);
        File renamed = new File(music, "b.mp3");
        new RenameTask(new Handler(Looper.getMainLooper())).execute(new FileItem[] {new LocalFileEntry(old.getPath()), new LocalFileEntry(renamed.getPath())});
        // Two separate waits of up to 5 s each, one for the old row to leave and one for the new
        // row to appear; the trailing newline makes each check match a whole path.
        for (int i = 0; i < 50 && HostMediaStore.paths().contains(old.getPath() + "\n"); i++) Thread.sleep(100);
        for (int i = 0; i < 50 && !HostMediaStore.paths().contains(renamed.getPath() + "\n"); i++) Thread.sleep(100);
        assertTrue(renamed.exists());
        assertFalse(HostMediaStore.paths().contains(old.getPath() + "\n"));
        assertTrue(HostMediaStore.paths().contains(renamed.getPath() + "\n"));
    }

    @Test
    public void renamedFolderLeavesTheRowsOfFoldersItsNameMatchesAsAPattern() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        File old = new File(storage, "My_Music");
        for (String name : new String[] {"My_Music/a.mp3", "MyXMusic/c.mp3"}) {
            // Each file is made through TaskRun.make and scanned, giving one row under each
            // folder.
            MediaStore.scanFile(Host.grant().getContentResolver(), TaskRun.make(name, name).getFile());
        }
        new RenameTask(new Handler(Looper.getMainLooper())).execute(new FileItem[] {new LocalFileEntry(old.getPath()), new LocalFileEntry(new File(storage, "Songs").getPath())});
        // Only the old folder's row is awaited; the assertions below follow.
        for (int i = 0; i < 50 && HostMediaStore.paths().contains(old.getPath() + "/a.mp3\n"); i++) Thread.sleep(100);
        assertFalse(HostMediaStore.paths().contains(old.getPath() + "/a.mp3\n"));
        // The row under MyXMusic must survive the rename of My_Music.
        assertTrue(HostMediaStore.paths().contains(storage.getPath() + "/MyXMusic/c.mp3\n"));
    }
}
