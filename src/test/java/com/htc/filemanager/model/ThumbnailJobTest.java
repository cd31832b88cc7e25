/*
 * Writes a 400×300 solid red PNG into DCIM, scans it, asks a LocalFileEntry for its thumbnail,
 * waits until ThumbnailCache holds one for that path, then checks the drawable's top-left pixel is
 * red. Native graphics mode makes the bitmap really encoded and decoded, so pixel values can be
 * read back.
 */
package com.htc.filemanager.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.htc.filemanager.Host;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThumbnailJobTest {
    @Test
    public void pictureShowsItsThumbnail() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        File picture = new File(dir, "red.png");
        Bitmap red = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(picture);
        red.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        MediaStore.scanFile(Host.grant().getContentResolver(), picture);

        LocalFileEntry entry = new LocalFileEntry(picture.getPath());
        // This first call only starts the load; its result is ignored and the loop below waits for
        // the cache.
        entry.getThumbnail();
        // Waits at most 50 passes of 100 ms, idling the main looper each pass.
        for (int i = 0; i < 50 && ThumbnailCache.getInstance().getCachedThumbnail(entry.getPath()) == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Asked again once the cache holds the thumbnail; the cast expects a BitmapDrawable.
        Bitmap thumb = ((BitmapDrawable) entry.getThumbnail()).getBitmap();
        assertNotNull(thumb);
        // The picture is one solid colour, so any pixel would do; (0, 0) is checked.
        assertEquals(Color.RED, thumb.getPixel(0, 0));
    }
}
