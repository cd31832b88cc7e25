/*
 * Orders FileItems for display by one of eight sort types, either interleaving folders and files
 * or grouping them with folders or files first. The single instance, created by getInstance,
 * restores both settings from shared preferences, builds a locale-dependent collator and registers
 * a receiver that rebuilds it on locale change. compare dispatches on the grouping mode to
 * compareMixed or compareGrouped, and every name or extension comparison goes through
 * compareNames, which caches collation keys. The setters persist a changed setting and broadcast a
 * refresh request so lists get re-sorted.
 */
package com.htc.filemanager.filter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.LruCache;

import com.htc.filemanager.R;
import com.htc.filemanager.model.FileItem;
import com.htc.filemanager.ui.BroadcastAction;
import com.htc.filemanager.ui.BroadcastManager;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class FileSorter implements Comparator {

    public static final String TAG = FileSorter.class.getSimpleName();

    /**
     * Lines up with SortType ordinals, name ascending first and type descending last.
     */
    public static final int[] sortTypeLabels = {
            R.string.sort_type_name_ascending,
            R.string.sort_type_name_descending,
            R.string.sort_type_date_ascending,
            R.string.sort_type_date_descending,
            R.string.sort_type_size_ascending,
            R.string.sort_type_size_descending,
            R.string.sort_type_type_ascending,
            R.string.sort_type_type_descending
    };

    /**
     * Lines up with MixedSortMode ordinals: Mixed, Folder_First, File_First.
     */
    public static final int[] mixedSortLabels = {
            R.string.mixed_sort_mixed,
            R.string.mixed_sort_folder_first,
            R.string.mixed_sort_file_first
    };

    private static FileSorter instance = null;

    /**
     * These defaults are also what restoreSettings falls back to when nothing usable is stored.
     */
    private SortType sortType = SortType.Name_Ascending;
    private MixedSortMode mixedSort = MixedSortMode.Folder_First;
    private Collator collator = null;
    /**
     * Holds up to 3000 collation keys by entry count, keyed by the lowercased names and extensions
     * passed to compareNames. It is cleared whenever the collator is replaced, since keys from
     * different collators must not be compared.
     */
    private final LruCache keyCache = new LruCache(3000);
    /**
     * Kept as a field so the same receiver object is the one registered with the application
     * context.
     */
    private BroadcastReceiver localeReceiver = new LocaleReceiver(this);

    /**
     * ToastUtil.appContext must already be set. The collator must exist before the first compare.
     */
    private FileSorter() {
        restoreSettings();
        updateCollator();
        registerLocaleReceiver();
    }

    /**
     * Synchronized so concurrent first calls create one instance and register one receiver.
     */
    public static synchronized FileSorter getInstance() {
        if (null == instance) {
            instance = new FileSorter();
        }
        return instance;
    }

    /**
     * Looks each string up in keyCache and builds and stores a key only on a miss. Callers
     * lowercase first, so "Readme" and "README" share one key and compare as 0.
     */
    private int compareNames(String name1, String name2) {
        CollationKey key1 = (CollationKey) keyCache.get(name1);
        if (null == key1) {
            key1 = collator.getCollationKey(name1);
            keyCache.put(name1, key1);
        }

        CollationKey key2 = (CollationKey) keyCache.get(name2);
        if (null == key2) {
            key2 = collator.getCollationKey(name2);
            keyCache.put(name2, key2);
        }

        return key1.compareTo(key2);
    }

    /**
     * Folders and files are interleaved, except in Type order, where folders come first. Date
     * compares lastModified() and Size compares length(), with ties broken by name.
     */
    private int compareMixed(FileItem file1, FileItem file2) {
        int compareResult = 0;
        boolean reverse = false;

        // Each Descending case sets reverse and falls through into its Ascending case, so both
        // share one comparison and the sign is flipped at the end.
        switch (sortType) {
            case Name_Descending:
                reverse = true;

            case Name_Ascending:
                compareResult = this.compareNames(file1.getName()
                        .toLowerCase(), file2.getName().toLowerCase());
                break;

            case Date_Descending:
                reverse = true;

            case Date_Ascending:
                long time1 = file1.lastModified();
                long time2 = file2.lastModified();
                // Equal timestamps fall back to name order, so such items still get a definite
                // order.
                if (time1 == time2) {
                    compareResult = this.compareNames(file1.getName()
                            .toLowerCase(), file2.getName().toLowerCase());
                } else {
                    compareResult = Long.compare(time1, time2);
                }
                break;

            case Size_Descending:
                reverse = true;

            case Size_Ascending:
                long size1 = file1.length();
                long size2 = file2.length();
                if (size1 == size2) {
                    compareResult = this.compareNames(file1.getName()
                            .toLowerCase(), file2.getName().toLowerCase());
                } else {
                    compareResult = Long.compare(size1, size2);
                }
                break;

            case Type_Descending:
                reverse = true;

            case Type_Ascending:
                // Type order puts folders before files, with folders ordered by name among
                // themselves. Files without an extension come before files with one. Files with
                // extensions compare by extension, then by name, so "b.jpg" precedes "a.txt"
                // because "jpg" sorts before "txt".
                if (file1.isDirectory()) {
                    if (file2.isDirectory()) {
                        compareResult = this.compareNames(file1.getName()
                                .toLowerCase(), file2.getName().toLowerCase());
                    } else {
                        compareResult = -1;
                    }
                } else {
                    if (!file2.isDirectory()) {
                        String ext1 = file1.getExtension();
                        String ext2 = file2.getExtension();
                        if (null == ext1) {
                            if (null == ext2) {
                                compareResult = this.compareNames(file1
                                        .getName().toLowerCase(), file2
                                        .getName().toLowerCase());
                            } else {
                                compareResult = -1;
                            }
                        } else if (null == ext2) {
                            compareResult = 1;
                        } else {
                            compareResult = this.compareNames(
                                    ext1.toLowerCase(),
                                    ext2.toLowerCase());

                            if (compareResult == 0) {
                                compareResult = this.compareNames(file1
                                        .getName().toLowerCase(), file2
                                        .getName().toLowerCase());
                            }
                        }
                    } else {
                        compareResult = 1;
                    }
                }
                break;
        }

        // Negating the whole result also moves folders after files in Type_Descending: a folder
        // against a file returns 1 instead of -1.
        return reverse ? compareResult * -1 : compareResult;
    }

    /**
     * Used for Folder_First and File_First. Within each group, Name and Type order as in
     * compareMixed. Date compares times only, so equal times give 0. Size compares folders by name
     * and files by length, with no name tie-break.
     */
    private int compareGrouped(FileItem file1, FileItem file2) {
        int compareResult = 0;
        boolean reverse = false;

        // the folder/file grouping order is never reversed
        switch (sortType) {
            case Name_Descending:
                reverse = true;

            case Name_Ascending:
                if (file1.isDirectory()) {
                    if (file2.isDirectory()) {
                        compareResult = this.compareNames(file1.getName()
                                .toLowerCase(), file2.getName().toLowerCase());
                    } else {
                        // Any mode other than Folder_First, which here means File_First, places
                        // the folder after the file.
                        return (mixedSort == MixedSortMode.Folder_First) ? -1 : 1;
                    }
                } else {
                    if (file2.isDirectory()) {
                        return (mixedSort == MixedSortMode.Folder_First) ? 1 : -1;
                    } else {
                        compareResult = this.compareNames(file1.getName()
                                .toLowerCase(), file2.getName().toLowerCase());
                    }
                }
                break;

            case Date_Descending:
                reverse = true;

            case Date_Ascending:
                if (file1.isDirectory()) {
                    if (file2.isDirectory()) {
                        long time1 = file1.lastModified();
                        long time2 = file2.lastModified();

                        compareResult = Long.compare(time1, time2);
                    } else {
                        return (mixedSort == MixedSortMode.Folder_First) ? -1 : 1;
                    }
                } else {
                    if (file2.isDirectory()) {
                        return (mixedSort == MixedSortMode.Folder_First) ? 1 : -1;
                    } else {
                        long time1 = file1.lastModified();
                        long time2 = file2.lastModified();

                        compareResult = Long.compare(time1, time2);
                    }
                }
                break;

            case Size_Descending:
                reverse = true;

            case Size_Ascending:
                if (file1.isDirectory()) {
                    if (file2.isDirectory()) {
                        compareResult = this.compareNames(file1.getName()
                                .toLowerCase(), file2.getName().toLowerCase());
                    } else {
                        return (mixedSort == MixedSortMode.Folder_First) ? -1 : 1;
                    }
                } else {
                    if (file2.isDirectory()) {
                        return (mixedSort == MixedSortMode.Folder_First) ? 1 : -1;
                    } else {
                        long size1 = file1.length();
                        long size2 = file2.length();
                        compareResult = Long.compare(size1, size2);
                    }
                }
                break;

            case Type_Descending:
                reverse = true;

            case Type_Ascending:
                if (file1.isDirectory()) {
                    if (file2.isDirectory()) {
                        compareResult = this.compareNames(file1.getName()
                                .toLowerCase(), file2.getName().toLowerCase());
                    } else {
                        return (mixedSort == MixedSortMode.Folder_First) ? -1 : 1;
                    }
                } else {
                    if (file2.isDirectory()) {
                        return (mixedSort == MixedSortMode.Folder_First) ? 1 : -1;
                    } else {
                        String ext1 = file1.getExtension();
                        String ext2 = file2.getExtension();
                        if (null == ext1) {
                            if (null == ext2) {
                                compareResult = this.compareNames(file1.getName().toLowerCase(),
                                        file2.getName().toLowerCase());
                            } else {
                                compareResult = -1;
                            }
                        } else if (null == ext2) {
                            compareResult = 1;
                        } else {
                            compareResult = this.compareNames(
                                    ext1.toLowerCase(),
                                    ext2.toLowerCase());

                            if (compareResult == 0) {
                                compareResult = this.compareNames(file1.getName().toLowerCase(),
                                        file2.getName().toLowerCase());
                            }
                        }
                    }
                }
                break;
        }

        return reverse ? compareResult * -1 : compareResult;
    }

    /**
     * Stores enum names rather than ordinals, so restoreSettings maps them back with valueOf;
     * apply writes to disk asynchronously.
     */
    private void saveSettings() {
        SharedPreferences.Editor editor = ToastUtil.appContext.getSharedPreferences("sort_type",
                Context.MODE_PRIVATE).edit();
        editor.putString("sort_type_name", sortType.name());
        editor.putString("mixed_sort", mixedSort.name());
        editor.apply();

        Log.d(TAG, "saved sort type: " + sortType.name() +
                ", mixed: " + mixedSort.name());
    }

    /**
     * A missing key yields the default name, and a stored name with no matching constant makes
     * valueOf throw, which falls back to the same default; each setting recovers independently of
     * the other.
     */
    private void restoreSettings() {
        try {
            sortType = SortType.valueOf(ToastUtil.appContext.getSharedPreferences("sort_type",
                    Context.MODE_PRIVATE).getString(
                    "sort_type_name", SortType.Name_Ascending.name()));
        } catch (Exception e) {
            sortType = SortType.Name_Ascending;
            e.printStackTrace();
        }
        Log.d(TAG, "restored sort type: " + sortType.name());

        try {
            mixedSort = MixedSortMode.valueOf(ToastUtil.appContext.getSharedPreferences("sort_type",
                    Context.MODE_PRIVATE).getString(
                    "mixed_sort", MixedSortMode.Folder_First.name()));
        } catch (Exception e) {
            mixedSort = MixedSortMode.Folder_First;
            e.printStackTrace();
        }
        Log.d(TAG, "restored mixed: " + mixedSort.name());
    }

    /**
     * Only a default locale exactly equal to simplified Chinese gets its own collator; every other
     * locale sorts with the English rules. Package-private so LocaleReceiver can call it.
     */
    final void updateCollator() {
        if (Locale.getDefault().equals(Locale.SIMPLIFIED_CHINESE)) {
            collator = Collator.getInstance(Locale.SIMPLIFIED_CHINESE);
        } else {
            collator = Collator.getInstance(Locale.ENGLISH);
        }
        // Clears keys built by the previous collator so later compareNames calls never mix keys
        // from two collators.
        keyCache.evictAll();

        Log.w(TAG, "locale: " + Locale.getDefault().toString());
    }

    /**
     * Listens only for ACTION_LOCALE_CHANGED, on which the receiver calls updateCollator.
     */
    private void registerLocaleReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        ToastUtil.appContext.registerReceiver(
                localeReceiver, intentFilter);
    }

    /**
     * Reads mixedSort on each call, so a changed grouping mode takes effect on the next sort.
     */
    public int compareFiles(FileItem file1, FileItem file2) {
        return (mixedSort == MixedSortMode.Mixed) ? this.compareMixed(file1, file2)
                : this.compareGrouped(file1, file2);
    }

    /**
     * @see FileSorter#compareFiles(FileItem, FileItem)
     */
    @Override
    public int compare(Object o1, Object o2) {
        // Arguments that are not FileItems throw ClassCastException.
        return compareFiles((FileItem) o1, (FileItem) o2);
    }

    /**
     * Persists and broadcasts only when the mode actually changes; passing the current value just
     * logs.
     */
    public synchronized void setMixedSort(MixedSortMode mode) {
        Log.d(TAG, "setMixedSort: old:" + mixedSort.name() + ", new:" + mode.name());

        if (mixedSort != mode) {
            mixedSort = mode;

            saveSettings();

            BroadcastManager.getBroadcastManager().broadcastRefreshRequest(
                    BroadcastAction.FILES_STATUS_CHANGED, true);
        }
    }

    /**
     * Same pattern as setMixedSort; unlike FileFilter's broadcast, this one passes no owner id.
     */
    public synchronized void setSortType(SortType type) {
        Log.d(TAG, "setSortType: old:" + sortType.name() + ", new:" + type.name());

        if (sortType != type) {
            sortType = type;

            saveSettings();

            BroadcastManager.getBroadcastManager().broadcastRefreshRequest(
                    BroadcastAction.FILES_STATUS_CHANGED, true);
        }
    }

    public SortType getSortType() {
        return sortType;
    }

    public MixedSortMode getMixedSort() {
        return mixedSort;
    }

}
