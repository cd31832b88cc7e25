package com.htc.filemanager.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import com.htc.filemanager.Host;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThumbnailJobTest {
    /** The host's media store, which Robolectric leaves out: every picture is id 1, its thumbnail the file itself. */
    public static class MediaStore extends ContentProvider {
        static File picture;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(p);
            if (a[0].equals(picture.getPath())) cursor.addRow(new Object[] {"1"});
            return cursor;
        }
        @Override public AssetFileDescriptor openTypedAssetFile(Uri uri, String mime, Bundle opts) throws java.io.FileNotFoundException {
            return new AssetFileDescriptor(ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY), 0, -1);
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void pictureShowsItsThumbnail() throws Exception {
        Host.grant();
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        MediaStore.picture = new File(dir, "red.png");
        Bitmap red = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(MediaStore.picture);
        red.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Robolectric.setupContentProvider(MediaStore.class, "media");

        LocalFileEntry entry = new LocalFileEntry(MediaStore.picture.getPath());
        entry.getThumbnail();
        for (int i = 0; i < 50 && ThumbnailCache.getInstance().getCachedThumbnail(entry.getPath()) == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap thumb = ((BitmapDrawable) entry.getThumbnail()).getBitmap();
        assertNotNull(thumb);
        assertEquals(Color.RED, thumb.getPixel(0, 0));
    }
}
