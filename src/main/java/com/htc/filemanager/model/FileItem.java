/*
 * Models a browsable file for the file manager and derives display data from its name. Concrete
 * subclasses supply the filesystem operations, and this base class turns them into a MIME type, a
 * category, an icon and a thumbnail type. The chain runs from name to extension, then MIME type,
 * then category or thumbnail type, and from category to icon. Each derived value is computed on
 * first request and kept in a field, so later changes to the underlying file are not reflected.
 * getIcon needs ToastUtil.appContext to be set before it is first called.
 */
package com.htc.filemanager.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.htc.filemanager.R;
import com.htc.filemanager.filter.ToastUtil;

public abstract class FileItem {
    public static final String TAG = FileItem.class.getSimpleName();

    /**
     * Holds a -100 default that this class never reads; getStorageIndex is left to subclasses.
     */
    protected int storageIndex = -100;
    protected String mimeType = null;
    /**
     * Separate flag so a lookup that found nothing, leaving mimeType null, is not repeated on
     * every call.
     */
    protected boolean mimeTypeResolved = false;
    /**
     * Lazily filled caches for getCategory, getThumbnailType and getIcon; null means not computed
     * yet.
     */
    protected FileCategory category = null;
    protected ThumbnailType thumbnailType = null;
    protected Drawable icon = null;
    protected Object tag = null;

    public abstract boolean exists();
    public abstract long getFreeSpace();
    public abstract int getStorageIndex();
    public abstract long lastModified();
    public abstract long length();

    public abstract String getPath();
    public abstract boolean renameTo(FileItem target);
    public abstract String getName();
    public abstract boolean hasChild(String name);
    public abstract boolean setLastModified(long time);
    public abstract String getParent();
    public abstract boolean canWrite();

    public abstract boolean mkdir();
    public abstract boolean isDirectory();
    public abstract boolean isFile();

    public abstract boolean canRead();
    public abstract boolean isVisible();
    public abstract boolean delete();
    public abstract boolean isReadOnly();

    public abstract FileItem[] listFiles();

    public abstract Drawable getThumbnail();
    public abstract Uri getUri();

    public void setTag(Object aTag) { tag = aTag; }
    public void setThumbnailType(ThumbnailType type) {
        this.thumbnailType = type;
    }

    public Object getTag() { return this.tag; }

    /**
     * Returns the text after the last dot, so "archive.tar.gz" gives "gz", ".bashrc" gives
     * "bashrc" and "notes." gives an empty string. It returns null when the name is null or has no
     * dot.
     */
    public String getExtension() {
        String result = null;
        String filename = getName();
        try {
            if (filename != null) {
                int extIdx = filename.lastIndexOf('.');
                if (extIdx != -1) {
                    result = filename.substring(extIdx + 1);
                }
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Maps the MIME type to a category by prefix, once per instance. Directories and any other
     * non-file keep null, and are re-checked on each call. Order matters because later tests are
     * broader: "text/html", "text/x-vcard" and "text/calendar" are matched before the catch-all
     * "text/", so "text/plain" becomes DocumentText but "text/html" becomes DocumentHTML.
     */
    public FileCategory getCategory() {
        if (category == null && isFile()) {
            String mime = getMimeType();
            // A file whose type could not be resolved, such as one with no extension, falls into
            // Other.
            if (mime == null) {
                category = FileCategory.Other;
            } else if (mime.startsWith("image/")) {
                category = FileCategory.Picture;
            } else if (mime.startsWith("video/")) {
                category = FileCategory.Video;
            } else if (mime.startsWith("audio/") || mime.startsWith("application/ogg") || mime.startsWith("application/x-flac")) {
                category = FileCategory.Audio;
            } else if (mime.startsWith("application/pdf")) {
                category = FileCategory.DocumentPDF;
            } else if (mime.startsWith("application/msword") || mime.startsWith("application/vnd.openxmlformats-officedocument.wordprocessingml.document")) {
                category = FileCategory.DocumentDOC;
            } else if (mime.startsWith("application/vnd.ms-excel") || mime.startsWith("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")) {
                category = FileCategory.DocumentXLS;
            } else if (mime.startsWith("application/vnd.ms-powerpoint") || mime.startsWith("application/vnd.openxmlformats-officedocument.presentationml.presentation")) {
                category = FileCategory.DocumentPPT;
            } else if (mime.startsWith("text/html")) {
                category = FileCategory.DocumentHTML;
            } else if (mime.startsWith("application/zip") || mime.startsWith("application/rar")
                    || mime.startsWith("application/x-gtar") || mime.startsWith("application/java-archive")) {
                category = FileCategory.Compress;
            } else if (mime.startsWith("application/vnd.android.package-archive")) {
                category = FileCategory.APK;
            } else if (mime.startsWith("text/x-vcard")) {
                category = FileCategory.vCard;
            } else if (mime.startsWith("text/x-vcalendar") || mime.startsWith("text/calendar")) {
                category = FileCategory.vCalendar;
            } else if (mime.startsWith("application/vnd.oma.drm.message") || mime.startsWith("application/vnd.oma.drm.content")) {
                category = FileCategory.DRM;
            } else if (mime.startsWith("text/")) {
                category = FileCategory.DocumentText;
            } else if (mime.startsWith("application/vnd.htc-encrypted")) {
                category = FileCategory.HTC_Encrypted;
            } else if (mime.startsWith("application/vnd.google-earth.kml+xml") || mime.startsWith("application/vnd.google-earth.kmz")) {
                category = FileCategory.Location;
            } else {
                category = FileCategory.Other;
            }
        }
        return category;
    }

    /**
     * Resolves once per instance. The extension is lowercased, so "Photo.JPG" looks up "jpg". The
     * platform MimeTypeMap is tried first, and the app's MimeTypes table only fills gaps.
     * Non-files and extensionless names stay null.
     */
    public String getMimeType() {
        if (mimeTypeResolved == false) {
            // Set before the lookup, so a null result is also treated as final.
            mimeTypeResolved = true;
            if (isFile()) {
                String ext = getExtension();
                if (ext != null) {
                    ext = ext.toLowerCase();
                    mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                    if (mimeType == null) {
                        mimeType = MimeTypes.getMimeType(ext);
                    }
                }
            }
        }
        return mimeType;
    }

    public boolean isEncrypted() {
        // Matching ignores case, and the null check keeps equalsIgnoreCase from being called on a
        // missing type.
        return getMimeType()!=null && getMimeType().equalsIgnoreCase("application/vnd.htc-encrypted");
    }

    /**
     * Chooses the icon once and caches it: a warning icon when the item does not exist, a folder
     * icon for directories, and otherwise an icon based on the category. The cached icon stays in
     * place even if the file is later created or deleted.
     */
    public Drawable getIcon() {
        if (icon == null) {
            Context context = ToastUtil.appContext;
            if (exists() == false) {
                icon = context.getResources().getDrawable(R.drawable.icon_default_warning_light_s);
            } else if (isDirectory()) {
                icon = context.getResources().getDrawable(R.drawable.icon_launcher_folder);
            } else {
                FileCategory cat = getCategory();
                // Reached for an existing item that is neither a directory nor a file, because
                // getCategory then returns null.
                if (cat == null) {
                    icon = context.getResources().getDrawable(R.drawable.icon_category_other);
                } else {
                    switch(cat) {
                        case Video:
                            icon = context.getResources().getDrawable(R.drawable.icon_category_video);
                            break;
                        case Picture:
                            icon = context.getResources().getDrawable(R.drawable.icon_category_pic);
                            break;
                        case Audio:
                            icon = context.getResources().getDrawable(R.drawable.icon_category_audio);
                            break;
                        case DocumentText:
                            icon = context.getResources().getDrawable(R.drawable.icon_category_txt);
                            break;
                        case DocumentPDF:
                            icon = context.getResources().getDrawable(R.drawable.icon_category_pdf);
                            break;
                        case DocumentDOC:
                            icon = context.getResources().getDrawable(R.drawable.icon_category_doc);
                            break;
                        case DocumentXLS:
                            icon = context.getResources().getDrawable(R.drawable.icon_category_xls);
                            break;
                        case DocumentPPT:
                            icon = context.getResources().getDrawable(R.drawable.icon_category_ppt);
                            break;
                        case DocumentHTML:
                            icon = context.getResources().getDrawable(R.drawable.icon_category_html);
                            break;
                        case Compress:
                            icon = context.getResources().getDrawable(R.drawable.icon_category_compress);
                            break;
                        case APK:
                            icon = context.getResources().getDrawable(R.drawable.icon_category_apk);
                            break;
                        case vCard:
                        case vCalendar:
                            icon = context.getResources().getDrawable(R.drawable.icon_category_other);
                            break;
                        case DRM:
                            icon = context.getResources().getDrawable(R.drawable.icon_category_drm);
                            break;
                        case HTC_Encrypted:
                            icon = context.getResources().getDrawable(R.drawable.icon_category_lock);
                            break;
                        case Location:
                            icon = context.getResources().getDrawable(R.drawable.icon_category_other);
                            break;
                        case Other:
                            icon = context.getResources().getDrawable(R.drawable.icon_category_other);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return icon;
    }

    /**
     * A value set through setThumbnailType takes precedence. Otherwise only image, video and APK
     * MIME types get a generated thumbnail. Everything else gets StaticIcon, including
     * directories, whose MIME type is always null.
     */
    public ThumbnailType getThumbnailType() {
        if (thumbnailType == null) {
            String mime = getMimeType();
            if (mime != null && mime.startsWith("image/")) {
                thumbnailType = ThumbnailType.ThumbnailImage;
            } else if (mime != null && mime.startsWith("video/")) {
                thumbnailType = ThumbnailType.ThumbnailVideo;
            } else if (mime != null && mime.startsWith("application/vnd.android.package-archive")) {
                thumbnailType = ThumbnailType.ThumbnailAPK;
            } else {
                thumbnailType = ThumbnailType.StaticIcon;
            }
        }
        return thumbnailType;
    }
}
