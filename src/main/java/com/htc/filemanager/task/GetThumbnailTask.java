/*
 * Loads thumbnails for a batch of file items into the shared ThumbnailCache, keyed by path, and
 * reports one TaskResult to a Handler as a message whose what is the GetThumbnail ordinal and
 * whose arg1 is the result ordinal. Local image and video entries are looked up in MediaStore by
 * path to get a micro thumbnail, local APK entries give their application icon, and SAF documents
 * ask DocumentsContract for a thumbnail. Every drawable found goes through drawableToBitmap, which
 * caps the longer side at the density-based THUMBNAIL_SIZE before caching. Cancellation is checked
 * only between files.
 */
package com.htc.filemanager.task;

import android.content.ContentResolver;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import com.htc.filemanager.FileManagerApplication;
import com.htc.filemanager.filter.ToastUtil;
import com.htc.filemanager.model.FileItem;
import com.htc.filemanager.model.LocalFileEntry;
import com.htc.filemanager.model.SafDocumentFile;
import com.htc.filemanager.model.ThumbnailCache;
import com.htc.filemanager.model.ThumbnailType;

import java.io.FileNotFoundException;

public class GetThumbnailTask extends HandlerTask {

    public static final String TAG = GetThumbnailTask.class.getSimpleName();

    /**
     * Computed once when the class loads, so ToastUtil.appContext must already be set before the
     * class is first used.
     */
    private static final int THUMBNAIL_SIZE = getThumbnailSizeForDensity(ToastUtil.appContext
            .getResources().getDisplayMetrics().densityDpi);

    static {
        Log.i(TAG, "max size " + THUMBNAIL_SIZE);
    }

    public GetThumbnailTask(Handler handler) {
        super(handler);
    }

    /**
     * Integer division truncates, so 1500 bytes logs as 1 kb; the value is used only in log text.
     */
    private int bytesToKb(int bytes) {
        return bytes / 1024;
    }

    /**
     * Returns null only for a non-bitmap drawable without a positive intrinsic size, and the
     * caller then caches the original drawable unchanged.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            if (width > 0 && height > 0) {
                bitmap = drawToBitmap(drawable);
            } else {
                return null;
            }
        }
        int resizeWidth = 0;
        int resizeHeight = 0;
        boolean bResize = false;

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // A square bitmap takes the else branch and is scaled by height. Example with
        // THUMBNAIL_SIZE 96 and a 400x300 bitmap: width becomes 96 and height 300*96/400 = 72,
        // multiplying before dividing to keep integer precision.
        if (w > h) {
            if (w > THUMBNAIL_SIZE) {
                bResize = true;
                resizeWidth = THUMBNAIL_SIZE;
                resizeHeight = h * resizeWidth / w;
            }
        } else {
            if (h > THUMBNAIL_SIZE) {
                bResize = true;
                resizeHeight = THUMBNAIL_SIZE;
                resizeWidth = w * resizeHeight / h;
            }
        }
        if (bResize) { // resize is necessary
            // The false filter flag requests nearest-neighbour sampling rather than bilinear
            // filtering.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, resizeWidth, resizeHeight, false);
            Log.i(TAG, "org byteCount=" + bytesToKb(bitmap.getByteCount()) + "kb w=" + w + " h=" + h + ", resize to new byteCount=" + bytesToKb(scaled.getByteCount()) + "kb w=" + resizeWidth + " h=" + resizeHeight);
            return scaled;
        }
        // A bitmap no larger than the limit is returned as is, with no copy made.
        return bitmap;
    }

    /**
     * Maps screen density in dpi to a maximum edge in pixels. Example: 420 dpi fails the 640 and
     * 480 tests, passes 320, and gives 96; anything below 213 gives 48.
     */
    private static int getThumbnailSizeForDensity(int density) {
        if (density >= 640) {
            return 192;
        } else if (density >= 480) {
            return 144;
        } else if (density >= 320) {
            return 96;
        } else if (density >= 240) {
            return 72;
        } else if (density >= 213) {
            return 64;
        } else {
            return 48;
        }
    }

    private Bitmap drawToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Opaque drawables use RGB_565, which has no alpha channel; all others keep alpha with
        // ARGB_8888.
        Bitmap mutableBitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(mutableBitmap);
        // Bounds must cover the whole bitmap, or draw() would paint using whatever bounds the
        // drawable already had.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return mutableBitmap;
    }

    /**
     * A null array gives FailedNotExist. Otherwise the result is Succeeded if at least one new
     * icon was cached, even after a cancel, and FailedCancel if none was, which includes an empty
     * array and a batch that was fully cached already.
     */
    protected TaskResult loadIcons(FileItem... files) {
        TaskResult taskResult = TaskResult.FailedUnknownReason;
        if (files != null) {
            int countIcon = 0;
            ThumbnailCache cache = ThumbnailCache.getInstance();
            for (FileItem file : files) {
                if (this.isCancelled()) {
                    break;
                }
                // state is kept per file so one file's result does not leak into the next
                boolean bQueryThumbnail = false;
                Drawable d = null;
                // Items with a null path are skipped entirely: nothing is counted and their
                // thumbnail type is left as it was.
                String path = file.getPath();
                if (path != null) {
                    {
                        Object cachedIcon = cache.getCachedThumbnail(path);
                        if (cachedIcon != null) { // icon already exist
                            // Cache hits are not counted toward countIcon.
                            continue;
                        }
                    }

                    Log.i(TAG, "start get icon " + path);
                    if (file instanceof LocalFileEntry) {
                        // get the thumbnail type
                        ThumbnailType thumbnailType = file.getThumbnailType();
                        Log.i(TAG, "thumbnailType " + thumbnailType);
                        Uri uri = null;
                        String fieldId = null;
                        String fieldData = null;

                        // Only image and video types query MediaStore; every other type leaves
                        // bQueryThumbnail false and skips the query.
                        if (thumbnailType == ThumbnailType.ThumbnailImage) {
                            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            fieldId = MediaStore.Images.Media._ID;
                            fieldData = MediaStore.Images.Media.DATA;
                            bQueryThumbnail = true;
                        } else if (thumbnailType == ThumbnailType.ThumbnailVideo) {
                            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            fieldId = MediaStore.Video.Media._ID;
                            fieldData = MediaStore.Video.Media.DATA;
                            bQueryThumbnail = true;
                        }
                        if (bQueryThumbnail) {
                            String[] projection = null;
                            Cursor cursor = null;
                            ContentResolver cr = ToastUtil.appContext.getContentResolver();
                            projection = new String[] { fieldId };
                            // The path is bound as a selection argument against the DATA column,
                            // so its characters are not read as SQL.
                            cursor = cr.query(uri, projection, fieldData + "=?",
                                    new String[] { path }, null);
                            Log.i(TAG, "bQueryThumbnail id" + fieldId);
                            if (cursor != null) {
                                Log.i(TAG, "count " + cursor.getCount());
                                Bitmap bmp = null;
                                // When several rows match, only the first row's id is used.
                                if (cursor.getCount() != 0) {
                                    cursor.moveToFirst();
                                    String mediaId = cursor.getString(cursor
                                            .getColumnIndex(fieldId));
                                    if (mediaId != null) {
                                        Log.i(TAG, "mediaId " + mediaId);
                                        BitmapFactory.Options options = new BitmapFactory.Options();
                                        options.inDither = false;
                                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                                        Log.i(TAG, "MediaStore getThumbnail " + path);
                                        // The else branch means video, since a query runs only for
                                        // the image or video type.
                                        if (thumbnailType == ThumbnailType.ThumbnailImage) {
                                            bmp = MediaStore.Images.Thumbnails.getThumbnail(cr, Long
                                                    .parseLong(mediaId),
                                                    MediaStore.Images.Thumbnails.MICRO_KIND, options);
                                        } else {
                                            bmp = MediaStore.Video.Thumbnails.getThumbnail(cr, Long
                                                    .parseLong(mediaId),
                                                    MediaStore.Video.Thumbnails.MICRO_KIND, options);
                                        }
                                    }
                                }
                                // The cursor is closed on this path whether or not a thumbnail was
                                // found.
                                cursor.close();
                                if (bmp != null) {
                                    d = new BitmapDrawable(ToastUtil.getResources(), bmp);
                                }
                            }
                        }
                        // APK thumbnail
                        if (thumbnailType == ThumbnailType.ThumbnailAPK) {
                            PackageManager pm = ToastUtil.appContext.getPackageManager();
                            if (pm != null) {
                                PackageInfo packageInfo = pm.getPackageArchiveInfo(file.getPath(),
                                        PackageManager.GET_ACTIVITIES);
                                if (packageInfo != null) {
                                    ApplicationInfo appInfo = packageInfo.applicationInfo;
                                    // Pointing both source directories at the archive path lets
                                    // the package manager load the icon from the APK file itself
                                    // rather than from an installed package.
                                    appInfo.sourceDir = path;
                                    appInfo.publicSourceDir = path;
                                    d = pm.getApplicationIcon(appInfo);
                                }
                            }
                        }
                    } else if (file instanceof SafDocumentFile) {
                        Bitmap bmp = null;
                        try {
                            // Uses a fixed 54x54 size hint instead of THUMBNAIL_SIZE; a
                            // FileNotFoundException is only printed and leaves d null.
                            bmp = DocumentsContract
                                    .getDocumentThumbnail(FileManagerApplication.getAppContext()
                                            .getContentResolver(), file.getUri(), new Point(54, 54),
                                            null);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        if (bmp != null) {
                            d = new BitmapDrawable(ToastUtil.getResources(), bmp);
                        }
                    }
                    
                    if (d != null) { // build thumbnail sucess
                        countIcon++;
                        // A drawableToBitmap result is rewrapped without Resources; a null result
                        // means the drawable cannot be rasterised, so it is cached directly.
                        Bitmap bmp = drawableToBitmap(d);
                        if (bmp == null) {
                            cache.putThumbnail(path, d);
                        } else {
                            cache.putThumbnail(path, new BitmapDrawable((Resources)null, bmp));
                        }
                    } else {
                        Log.i(TAG, "can't get icon " + path);
                        // Mutates the caller's FileItem so that it is marked StaticIcon after any
                        // failed lookup.
                        file.setThumbnailType(ThumbnailType.StaticIcon);
                    }
                }
            }
            taskResult = (countIcon > 0) ? TaskResult.Succeeded : TaskResult.FailedCancel;
        } else {
            taskResult = TaskResult.FailedNotExist;
        }
        return taskResult;
    }

    protected void handleCancelled(TaskResult result) {
        // A null result is reported as FailedCancel.
        if (result == null) {
            result = TaskResult.FailedCancel;
        }
        Log.d(TAG, "FavoriteTask.onCancelled(): " + result.ordinal());
        // If the handler is no longer available, no message is sent.
        Handler handler = this.handlerRef.get();
        if (handler != null) {
            handler.obtainMessage(TaskType.GetThumbnail.ordinal(), result.ordinal(), 0).sendToTarget();
        }
    }

    protected void handlePostExecute(TaskResult result) {
        Log.d(TAG, "GetThumbnailTask.onPostExecute(): " + result.ordinal());
        Handler handler = this.handlerRef.get();
        if (handler != null) {
            // Pending GetThumbnail messages are removed first so the queue holds only this result;
            // the cancel path does not do this.
            handler.removeMessages(TaskType.GetThumbnail.ordinal());
            handler.obtainMessage(TaskType.GetThumbnail.ordinal(), result.ordinal(), 0).sendToTarget();
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        // The array passed in must have FileItem[] as its runtime type, or this cast throws
        // ClassCastException.
        return this.loadIcons((FileItem[]) params);
    }

    @Override
    protected void onCancelled(Object result) {
        // The result may be null here; handleCancelled maps it to FailedCancel.
        this.handleCancelled((TaskResult) result);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.handlePostExecute((TaskResult) result);
    }
}
