/*
 * Registers the app's SubFileProvider and queries it with the URI a LocalFileEntry gives for a
 * real file, then checks the path, display-name and size columns of the answer.
 */
package com.htc.filemanager;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.htc.filemanager.model.LocalFileEntry;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileProviderJobTest {
    @Test
    public void queryAnswersPathNameAndSize() throws Exception {
        Robolectric.setupContentProvider(SubFileProvider.class);
        // The space in the name checks that the name survives the URI's encoding and decoding
        // unchanged.
        File file = new File(Environment.getExternalStorageDirectory(), "a b.txt");
        FileOutputStream out = new FileOutputStream(file);
        // Five bytes are written, so _size must read 5.
        out.write("hello".getBytes());
        out.close();
        Uri uri = new LocalFileEntry(file).getUri();
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null);
        // The cursor starts before its first row, so it is moved there before any column is read.
        cursor.moveToFirst();
        // _data must give back the full file path the URI was built from.
        assertEquals(file.getPath(), cursor.getString(cursor.getColumnIndex("_data")));
        assertEquals("a b.txt", cursor.getString(cursor.getColumnIndex("_display_name")));
        assertEquals(5L, cursor.getLong(cursor.getColumnIndex("_size")));
        cursor.close();
    }
}
