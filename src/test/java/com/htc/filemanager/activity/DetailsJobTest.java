/*
 * Writes a 1000-byte file into a "Docs" folder on external storage, opens DetailsActivity for that
 * folder through the "items_path" extra, and polls the list until the size row no longer reads
 * "Calculating…". It then checks the name, size, count and location rows. The row helper joins a
 * row's label and value views as "label: value", so each assertion compares one whole row.
 */
package com.htc.filemanager.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.htc.filemanager.Host;
import com.htc.filemanager.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetailsJobTest {
    @Test
    public void detailsOfAFolderShowNameSizeCountAndLocation() throws Exception {
        Host.grant();
        File dir = new File(Environment.getExternalStorageDirectory(), "Docs");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "a.txt"));
        out.write(new byte[1000]);
        out.close();
        // The intent needs a context, so a plain Activity is set up just to build it; the extra is
        // an array of paths, here holding one.
        Intent intent = new Intent(Robolectric.setupActivity(Activity.class), DetailsActivity.class)
                .putExtra("items_path", new String[] {dir.getPath()});
        DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        // The size row fills in later, so this waits at most 50 passes of 100 ms, about 5 s,
        // idling the main looper each pass so posted updates reach the adapter.
        for (int i = 0; i < 50 && row(list, 1).endsWith("Calculating…"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Name: Docs", row(list, 0));
        assertEquals("Size: 1000 bytes", row(list, 1));
        // Only a.txt is inside Docs, yet the expected text also counts one folder.
        assertEquals("Contains: 1 file, 1 folder", row(list, 2));
        // Location is row 5; rows 3 and 4 are not checked.
        assertEquals("Location: " + dir.getPath(), row(list, 5));
    }

    private static String row(ListView list, int i) {
        // getView with a null convertView builds a fresh row, so the text reflects the adapter's
        // current data; textlines' first child holds the label at 0 and the value at 1.
        ViewGroup lines = (ViewGroup) ((ViewGroup) list.getAdapter().getView(i, null, list).findViewById(R.id.textlines)).getChildAt(0);
        return ((TextView) lines.getChildAt(0)).getText() + ": " + ((TextView) lines.getChildAt(1)).getText();
    }
}
