/*
 * Sorts two single-character Chinese names by name in Mixed mode under the starting locale, then
 * switches to simplified Chinese, broadcasts ACTION_LOCALE_CHANGED and sorts again, expecting the
 * order to flip. The fields capture the locale and the shared FileSorter's settings when the test
 * object is built, and restore puts them back after each test so other tests see the same sorter
 * state.
 */
package com.htc.filemanager.filter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.htc.filemanager.model.FileItem;
import com.htc.filemanager.model.LocalFileEntry;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocaleCollatorJobTest {
    /**
     * Captured at construction, before the test changes anything.
     */
    private final Locale before = Locale.getDefault();
    private final MixedSortMode mixed = FileSorter.getInstance().getMixedSort();
    private final SortType sortType = FileSorter.getInstance().getSortType();

    @After
    public void restore() {
        Locale.setDefault(before);
        FileSorter.getInstance().setMixedSort(mixed);
        FileSorter.getInstance().setSortType(sortType);
    }

    @Test
    public void chineseLocaleSortsNamesByPinyin() {
        File dir = Environment.getExternalStorageDirectory();
        List<FileItem> items = Arrays.<FileItem>asList(new LocalFileEntry(new File(dir, "阿").getPath()), new LocalFileEntry(new File(dir, "爸").getPath()));
        FileSorter sorter = FileSorter.getInstance();
        sorter.setMixedSort(MixedSortMode.Mixed);
        sorter.setSortType(SortType.Name_Ascending);
        Collections.sort(items, sorter);
        // Under the starting locale 爸 sorts ahead of 阿.
        assertEquals("爸", items.get(0).getName());

        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        // Only the broadcast tells the app about the change; the same sorter instance is reused
        // for the second sort.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        // Idling delivers the broadcast on the main looper before sorting again.
        shadowOf(Looper.getMainLooper()).idle();
        Collections.sort(items, sorter);
        // By pinyin, 阿 (a) comes before 爸 (ba).
        assertEquals("阿", items.get(0).getName());
    }
}
