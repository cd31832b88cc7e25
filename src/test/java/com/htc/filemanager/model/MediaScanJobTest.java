package com.htc.filemanager.model;

import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.htc.filemanager.Host;
import com.htc.filemanager.task.RenameTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaScanJobTest {
    /** The host's media store, which Robolectric leaves out: it notes what it is asked. */
    public static class MediaStore extends ContentProvider {
        static final List<String> asked = new ArrayList<String>();
        @Override public boolean onCreate() { return true; }
        @Override public Bundle call(String method, String arg, Bundle extras) { asked.add(method + " " + arg); return new Bundle(); }
        @Override public int delete(Uri uri, String where, String[] args) { asked.add("delete " + where + " " + args[0]); return 1; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void renamedFileIsRemovedFromTheMediaStoreAndItsNewNameScanned() throws Exception {
        Host.grant();
        Robolectric.setupContentProvider(MediaStore.class, "media");
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        File old = new File(music, "a.mp3");
        old.createNewFile();
        File renamed = new File(music, "b.mp3");
        new RenameTask(new Handler(Looper.getMainLooper())).execute(new FileItem[] {new LocalFileEntry(old.getPath()), new LocalFileEntry(renamed.getPath())});
        for (int i = 0; i < 50 && MediaStore.asked.size() < 2; i++) Thread.sleep(100);
        assertTrue(renamed.exists());
        assertTrue(MediaStore.asked.contains("delete _data=? " + old.getPath()));
        assertTrue(MediaStore.asked.contains("scan_file " + renamed.getCanonicalPath()));
    }
}
