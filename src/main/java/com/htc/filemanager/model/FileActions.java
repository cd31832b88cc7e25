/*
 * Builds the intents for opening and sharing FileItems, turns sizes, dates and selection counts
 * into display text, and removes missing items from the favorites page. Opening runs openFile,
 * then openWithViewer, then getOpenIntent, then getFileOpenIntent. Read-only items are sent to
 * getDrmIntent, and local pictures can be sent to a gallery folder view found through
 * getImageBucketId. Sharing collects the URIs of existing files and narrows their MIME types into
 * one through mergeMimeTypes. Every method shares the static application context, which is read
 * once when the class loads.
 */
package com.htc.filemanager.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.htc.filemanager.FileManagerApplication;
import com.htc.filemanager.R;
import com.htc.filemanager.filter.ToastUtil;
import com.htc.filemanager.ui.MenuAction;
import com.htc.filemanager.ui.category.CategoryPagerHost;
import com.htc.filemanager.ui.category.CategoryType;
import com.htc.filemanager.ui.common.ActivityUtils;
import com.htc.filemanager.ui.common.BaseActivity;
import com.htc.filemanager.ui.dialog2.FavoriteMode;
import com.htc.filemanager.ui.dialog2.FavoriteTask;
import com.htc.filemanager.ui.list.category.CategoryPage;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * File related utilities
 * 
 */
public class FileActions {
    public static final String TAG = FileActions.class.getSimpleName();
    /**
     * Captured at class initialisation, so the application instance must already exist before any
     * FileActions member is first touched.
     */
    private static final Context appContext = FileManagerApplication.getInstance()
            .getApplicationContext();

    /**
     * get an intent to open this file.
     * 
     * @return intent to open this file or null.
     */
    public static Intent getFileOpenIntent(FileItem item, boolean nativeMode) {
        Log.d(TAG, "getFileOpenIntent()");
        Intent intent = null;

        // A null item or a directory gets no intent, and openWithViewer reports that as a failure.
        if (item == null || !item.isFile()) {
            return null;
        }

        final Uri fileUri = item.getUri();
        String mimeType = item.getMimeType();
        // Without a known type the wildcard lets any viewer that accepts any type be offered.
        if (null == mimeType) {
            mimeType = "*/*";
        }
        Log.d(TAG, fileUri.toString() + ", mime:" + mimeType);

        intent = new Intent(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(fileUri, mimeType);
        // The grant flags let the receiving app read the URI, which getUri builds through
        // FileProvider on newer SDKs.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // The DRM intent replaces the one built above entirely, so these grant flags only apply
        // where getDrmIntent sets its own on its fallback path.
        if (item.isReadOnly()) {
            intent = getDrmIntent(item.getPath());
        } else if (nativeMode && item.getCategory() == FileCategory.Picture) {
            // A null bucket id means the image is not in the media store, and the plain
            // ACTION_VIEW intent is kept.
            String bucketId = getImageBucketId(item);
            if (bucketId != null) {
                Log.d(TAG, "gallery mode / bucket id:" + bucketId);
                try {
                    Intent intent2 = new Intent(android.content.Intent.ACTION_VIEW);
                    intent2.setDataAndType(fileUri, mimeType);

                    intent2.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // The custom action replaces ACTION_VIEW, and the extra joins the bucket id
                    // and the parent directory with a newline.
                    intent2.setAction("com.htc.album.action.VIEW_FOLDER");
                    intent2.putExtra("folder_type",
                            "collection_regular_bucket " + bucketId + "\n" + item.getParent());

                    // The folder intent is used only if some activity resolves it; on no match or
                    // on any exception the generic view intent built above is returned.
                    if (appContext.getPackageManager().resolveActivity(intent2, 0) != null) {
                        intent = intent2;
                    } else {
                        Log.d(TAG, "resolve intent fail !");
                    }
                } catch (Exception e) {
                    Log.d(TAG, "Exception to resolve intent !");
                }
            }
        }

        return intent;
    }

    /**
     * Returns a chooser intent, or null when the array is empty or holds no existing regular file;
     * nulls, directories and missing files are skipped.
     */
    public static Intent getShareIntent(FileItem[] fileArray) {
        if (fileArray == null || fileArray.length == 0) {
            return null;
        }

        ArrayList<Uri> uriList = new ArrayList<Uri>();

        String mime = null;

        for (int i = 0; i < fileArray.length; i++) {
            if (fileArray[i] != null && fileArray[i].isFile() && fileArray[i].exists()) {
                uriList.add(fileArray[i].getUri());
                if (null == mime || !mime.equals("*/*")) {
                    mime = mergeMimeTypes(mime, fileArray[i].getMimeType());
                }
            }
        }

        if (uriList.size() > 0) {
            Intent intent = new Intent();
            intent.setType(mime);

            // if multiple files
            if (uriList.size() > 1) {
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList);
            } else {
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, uriList.get(0));
            }

            Log.d(TAG, "file:" + uriList.get(0) + ", count:" + uriList.size());
            Log.d(TAG, "mime-type:" + intent.getType());
            return Intent.createChooser(intent,
                    appContext.getResources().getString(R.string.quickselection_share));
        }

        return null;
    }

    /**
     * Counts of 0 and 1 use the singular string, so a string is missing only for a negative count;
     * 3 files and 0 folders gives both parts joined by a comma, and the result is null only when
     * both counts are negative.
     */
    public static String getSelectionSummary(int fileCount, int folderCount) {
        String fileStr = null, folderStr = null, summary = null;

        if (fileCount == 1 || fileCount == 0) {
            fileStr = ToastUtil.getString(R.string.actionbar_subtitle_single_file_count, fileCount);
        } else if (fileCount > 1) {
            fileStr = ToastUtil.getString(R.string.actionbar_subtitle_multiple_file_count,
                    fileCount);
        }

        if (folderCount == 1 || folderCount == 0) {
            folderStr = ToastUtil.getString(R.string.actionbar_subtitle_single_folder_count,
                    folderCount);
        } else if (folderCount > 1) {
            folderStr = ToastUtil.getString(R.string.actionbar_subtitle_multiple_folder_count,
                    folderCount);
        }

        if (fileStr != null && folderStr != null) {
            summary = fileStr + ", " + folderStr;
        } else {
            if (fileStr != null) {
                summary = fileStr;
            } else if (folderStr != null) {
                summary = folderStr;
            }
        }

        return summary;
    }

    /**
     * Uses the system date-format setting when one is stored, followed by the device time format;
     * otherwise it falls back to the default locale's date-time format.
     */
    public static String formatDateTime(long timestamp) {
        Date date = new Date(timestamp);
        String dataFormatStr = android.provider.Settings.System.getString(appContext.getContentResolver(),
                android.provider.Settings.System.DATE_FORMAT);
        String strDataDormat;
        if (dataFormatStr == null) {
            strDataDormat = DateFormat.getDateTimeInstance().format(date);
        } else {
            String strShortDateFormat = android.text.format.DateFormat.format(dataFormatStr, timestamp).toString();
            String strShortTimeFormat = android.text.format.DateFormat.getTimeFormat(appContext).format(date);
            strDataDormat = strShortDateFormat + " " + strShortTimeFormat;

        }
        return strDataDormat;
    }

    /**
     * The shifts pick the largest unit the size reaches, so 1536 bytes gives "1.50 KB", and with
     * isDetail true that becomes "1.50 KB (1536 bytes)". Sizes under 1024 in detail mode become
     * just the byte count and the localized word.
     */
    public static String formatFileSize(long filesize, boolean isDetail) {
        String sizeStr;
        if ((filesize >> 30) > 0)
            sizeStr = String.format("%.2f GB", filesize / 1024f / 1024f / 1024f);
        else if ((filesize >> 20) > 0)
            sizeStr = String.format("%.2f MB", filesize / 1024f / 1024f);
        else if ((filesize >> 10) > 0)
            sizeStr = String.format("%.2f KB", filesize / 1024f);
        else
            sizeStr = filesize + " B";

        if (isDetail == true) {
            String byteStr = appContext.getResources().getString(R.string.details_file_size_bytes);
            if ((filesize >> 10) > 0)
                sizeStr = sizeStr + " (" + filesize + " " + byteStr + ")";
            else
                sizeStr = filesize + " " + byteStr;
        }
        return sizeStr;
    }

    private static String mergeMimeTypes(String mimeType1, String mimeType2) {
        Log.d(TAG, "mergeMimeTypes: " + mimeType1 + ", " + mimeType2);
        String type = (null != mimeType2 && !mimeType2.isEmpty()) ? mimeType2 : "*/*";

        if (null != mimeType1 && !mimeType1.isEmpty()) {
            if (!mimeType1.equals("*/*") && !mimeType1.equals(type)) {
                String mainType = mimeType1;
                int idx = mimeType1.indexOf("/");
                if (-1 != idx) {
                    mainType = mimeType1.substring(0, idx);
                }
                if (type.startsWith(mainType)) {
                    type = mainType + "/*";
                } else {
                    type = "*/*";
                }
            } else {
                type = mimeType1;
            }
        }

        return type;
    }

    /**
     * Returns true only when some of the given items no longer exist and that was acted on: a
     * favorites cleanup task on the favorites page of a category host, or a toast in any other
     * activity. A dead activity, no items, no missing items or a host page other than favorites
     * all return false.
     */
    public static boolean unfavorite(Activity activity, FileItem... items) {
        if (ActivityUtils.isActivityAlive(activity) && items != null && items.length > 0) {

            ArrayList<FileItem> notExistItems = new ArrayList<FileItem>();
            for (FileItem item : items) {
                if (item != null && !item.exists()) {
                    notExistItems.add(item);
                }
            }
            if (activity instanceof CategoryPagerHost) {
                CategoryPagerHost pagerHost = (CategoryPagerHost) activity;
                int pageId = pagerHost.getCurrentPageId();
                boolean bFavoriteCategory;

                // A CategoryPagerHost must also be a BaseActivity, otherwise this cast throws.
                boolean permissionOk = pagerHost.getDelegateCache().isCategoryEnabled()
                        && ((BaseActivity) activity).hasRequiredPermissions();
                if (permissionOk) {
                    CategoryPage page = pagerHost.getDelegateCache().getCategoryDelegate(pageId);

                    // With categories enabled and permissions granted, the favorites page is id
                    // 100 and must also have the FAVORITE category type.
                    bFavoriteCategory = page != null ? (pageId == 100
                            && page.getCategoryType() == CategoryType.FAVORITE) : false;
                }
                else {
                    // Without categories or permissions, the favorites page is recognised by id
                    // 200 alone.
                    bFavoriteCategory = pageId == 200;
                }

                if (notExistItems.size() > 0 && bFavoriteCategory) {
                    FileItem[] unfavoriteItems = new FileItem[notExistItems.size()];
                    notExistItems.toArray(unfavoriteItems);

                    FavoriteTask favoriteTask = new FavoriteTask(pagerHost, MenuAction.UNFAVORITE, FavoriteMode.REMOVE_NOT_EXIST,
                            unfavoriteItems);
                    favoriteTask.start();
                    return true;
                }
            } else {
                if (notExistItems.size() > 0) {
                    Toast.makeText(activity, R.string.toast_error_file_not_exist, Toast.LENGTH_LONG).show();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null file or a directory yields no intent and returns false with no toast; a toast is
     * shown only when no activity could be started for a real intent.
     */
    public static boolean openWithViewer(Context context, FileItem file) {
        Intent intent = getOpenIntent(file);
        if (context == null || intent == null) {
            return false;
        }
        if (ActivityUtils.startActivitySafely(context, intent)) {
            return true;
        }
        Toast.makeText(context, R.string.toast_error_unfound_file_type_viewer, Toast.LENGTH_LONG).show();
        return false;
    }

    /**
     * Uses the application context, so the caller needs no activity.
     */
    public static boolean openFile(FileItem file) {
        return openWithViewer(appContext, file);
    }

    /**
     * Compares a bare directory name, not a path, against the platform's standard public directory
     * names; the match is exact and case-sensitive, and a null name throws.
     */
    public static boolean isStandardDirectory(final String subdirName) {
        return (subdirName.equals(Environment.DIRECTORY_ALARMS)
                || subdirName.equals(Environment.DIRECTORY_DCIM)
                || subdirName.equals(Environment.DIRECTORY_DOCUMENTS)
                || subdirName.equals(Environment.DIRECTORY_DOWNLOADS)
                || subdirName.equals(Environment.DIRECTORY_MOVIES)
                || subdirName.equals(Environment.DIRECTORY_MUSIC)
                || subdirName.equals(Environment.DIRECTORY_NOTIFICATIONS)
                || subdirName.equals(Environment.DIRECTORY_PICTURES)
                || subdirName.equals(Environment.DIRECTORY_PODCASTS)
                || subdirName.equals(Environment.DIRECTORY_RINGTONES));
    }

    public static Intent getOpenIntent(FileItem file) {
        // Subclasses such as MissingFileEntry also count as local here.
        return FileActions.getFileOpenIntent(file, file instanceof LocalFileEntry);
    }

    public static Intent getDrmIntent(String file) {
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        Cursor c = null;
        String id = null;
        String type = null;

        Uri uri = Uri.parse("content://drm/audio/");
        String selection = "_data == ? COLLATE NOCASE";
        String[] selectionArgs = new String[] { file };
        c = appContext.getContentResolver().query(uri, new String[] { "_id", "mime_type" }, selection, selectionArgs, null);
        // Only the first matching row is used, and the cursor is closed before returning.
        if (c != null && c.moveToFirst()) {
            id = c.getString(c.getColumnIndexOrThrow("_id"));
            type = c.getString(c.getColumnIndexOrThrow("mime_type"));
            c.close();
            intent.setDataAndType(Uri.parse("content://drm/audio/" + id), type);
            return intent;
        }

        // The cursor from a lookup that failed is closed before the variable is reused for the
        // next table.
        if (c != null) {
            c.close();
            c = null;
        }
        uri = Uri.parse("content://drm/images/");
        c = appContext.getContentResolver().query(uri, new String[] { "_id", "mime_type" }, selection, selectionArgs, null);
        if (c != null && c.moveToFirst()) {
            id = c.getString(c.getColumnIndexOrThrow("_id"));
            type = c.getString(c.getColumnIndexOrThrow("mime_type"));
            c.close();
            intent.setDataAndType(Uri.parse("content://drm/images/" + id), type);
            return intent;
        }

        if (c != null) {
            c.close();
            c = null;
        }
        uri = Uri.parse("content://drm/video/");
        c = appContext.getContentResolver().query(uri, new String[] { "_id", "mime_type" }, selection, selectionArgs, null);
        if (c != null && c.moveToFirst()) {
            id = c.getString(c.getColumnIndexOrThrow("_id"));
            type = c.getString(c.getColumnIndexOrThrow("mime_type"));
            c.close();
            intent.setDataAndType(Uri.parse("content://drm/video/" + id), type);
            return intent;
        }

        if (c != null) {
            c.close();
        }
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Fallback used when none of the three tables knows the path.
        intent.setDataAndType(Uri.parse("file://" + encodePath(file)), "audio/*");
        return intent;
    }

    /**
     * Queries external images for the row whose data column equals the item's path and returns its
     * bucket id, or null when there is no row or the query threw an SQLiteException.
     */
    private static String getImageBucketId(FileItem item) {
        Log.d(TAG, "getImageBucketId()");
        Cursor cursor = null;
        String bucketId = null;
        try {
            cursor = appContext.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] { MediaStore.Images.ImageColumns.BUCKET_ID },
                    MediaStore.Images.ImageColumns.DATA + "=?", new String[] { item.getPath() }, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        if (null != cursor) {
            // Only the first row is read when several share the path.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                bucketId = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_ID));
                Log.d(TAG, "bucket Id:" + bucketId);
            }
            cursor.close();
        }

        return bucketId;
    }

    /**
     * % must be escaped before #, otherwise the %23 made for # would become %2523; for example
     * "a#b%" becomes "a%23b%25".
     */
    private static String encodePath(String path) {
        String result = path;
        if (result.contains("%")) {
            result = result.replaceAll("%", "%25");
        }
        if (result.contains("#")) {
            result = result.replaceAll("#", "%23");
        }
        return result;
    }
}
