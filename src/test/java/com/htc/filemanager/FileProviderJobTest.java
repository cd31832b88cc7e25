package com.htc.filemanager;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileProviderJobTest {
    @Test
    public void queryAnswersPathNameAndSize() {
        Robolectric.setupContentProvider(SubFileProvider.class);
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                Uri.parse("content://com.htc.filemanager.fileprovider/storage/emulated/0/Download/a%20b.txt"), null, null, null, null);
        cursor.moveToFirst();
        assertEquals("/storage/emulated/0/Download/a b.txt", cursor.getString(cursor.getColumnIndex("_data")));
        assertEquals("a b.txt", cursor.getString(cursor.getColumnIndex("_display_name")));
        assertEquals(0L, cursor.getLong(cursor.getColumnIndex("_size")));
        cursor.close();
    }
}
