/*
 * File entry that routes deletes, directory creation and URI lookups either through the parent
 * LocalFileEntry or through DocumentsContract. The route is chosen once per process, by whether
 * the app is a system app. Each instance derives a content URI for its file from a DocumentFile at
 * construction, and the SAF paths act on that URI with the cached ContentResolver. Listing always
 * goes through java.io.File, while permission checks and renames always use getUri.
 */
package com.htc.filemanager.model;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.support.v4.provider.DocumentFile;
import android.text.TextUtils;
import android.util.Log;

import com.htc.filemanager.FileManagerApplication;
import com.htc.filemanager.filter.SdcardPrefs;
import com.htc.filemanager.filter.SdcardUtil;
import com.htc.filemanager.filter.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;

public class SafFile extends LocalFileEntry implements Serializable {

    /**
     * Set once in the static block and shared by all instances.
     */
    private static AccessMode storageMode;
    private DocumentFile documentFile = null;
    private ContentResolver resolver;
    private Uri rootUri;
    /**
     * Name that mkdir uses in SAF mode; it must be set with setPendingDirName before mkdir is
     * called.
     */
    private String pendingDirName;
	
	static {
		// system apps use the File API directly, others go through SAF
        if (SdcardUtil.isSystemApp()) {
            storageMode = AccessMode.TYPE_TRADITIONAL;
        } else {
        	storageMode = AccessMode.TYPE_SAF;
        }
	}

	/**
	 * Both constructors build a file-backed DocumentFile, derive rootUri from it and cache the app
	 * ContentResolver, so the application context must already be available.
	 */
	public SafFile(File file, int storageIndex) {
		super(file, storageIndex);
        documentFile = DocumentFile.fromFile(getFile());
        rootUri = parseUri(documentFile.getUri());
        resolver = FileManagerApplication.getAppContext().getContentResolver();
	}

	public SafFile(String path) {
		super(path);
        documentFile = DocumentFile.fromFile(getFile());
        rootUri = parseUri(documentFile.getUri());
        resolver = FileManagerApplication.getAppContext().getContentResolver();
	}


    @Override
    public Uri getUri() {
        if(storageMode == null){
            throw new NullPointerException();
        }
        return storageMode == AccessMode.TYPE_TRADITIONAL?super.getUri():this.rootUri;
    }
    
    
    /**
     * Narrows the long result with a cast.
     */
    private static int queryInt(Context context, Uri uri, String columnName, int defaultValue) {
        return (int) queryLong(context, uri, columnName, defaultValue);
    }

    /**
     * Reads the single requested column of the first row. Returns defaultValue for an empty cursor
     * or a null column. It also returns defaultValue for any exception, including a null cursor,
     * whose use throws inside the try.
     */
    private static long queryLong(Context context, Uri uri, String columnName, long defaultValue) {
        final ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[] { columnName }, null, null, null);
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            } else {
                return defaultValue;
            }
        } catch (Exception e) {
            Log.w(TAG, "Failed query: " + e);
            return defaultValue;
        } finally {
            closeQuietly(cursor);
        }
    }

    /**
     * Exceptions from close that are RuntimeExceptions are rethrown and checked ones are
     * swallowed; a null argument is ignored.
     */
    private static void closeQuietly(AutoCloseable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }

	@Override
    public boolean canRead() {
        return FileManagerApplication.getAppContext().checkCallingOrSelfUriPermission(getUri(), Intent.FLAG_GRANT_READ_URI_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

	@Override
    public boolean canWrite() {
        boolean result = false;

        if (FileManagerApplication.getAppContext().checkCallingOrSelfUriPermission(getUri(), Intent.FLAG_GRANT_WRITE_URI_PERMISSION) ==
                PackageManager.PERMISSION_GRANTED) {
            final String mimeType = getMimeType();
            final int flags = queryInt(FileManagerApplication.getAppContext(), getUri(), DocumentsContract.Document.COLUMN_FLAGS, 0);
            if ((flags & DocumentsContract.Document.FLAG_SUPPORTS_DELETE) != 0) {
                result = true;
            } else if ((DocumentsContract.Document.MIME_TYPE_DIR).equals(mimeType)
                    && (flags & DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE) != 0) {
                result = true;
            } else if (!TextUtils.isEmpty(mimeType)
                    && (flags & DocumentsContract.Document.FLAG_SUPPORTS_WRITE) != 0) {
                result = true;
            }
        }
        return result;
    }

	@Override
    public boolean delete() {
        if(storageMode == null){
            throw new NullPointerException();
        }
        if(storageMode == AccessMode.TYPE_TRADITIONAL){
            return super.delete();
        }else {
            boolean result = false;

            try {
                result = DocumentsContract.deleteDocument(resolver,rootUri);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

	@Override
    public FileItem[] listFiles() {
        return listChildren();
    }

	@Override
    public boolean renameTo(FileItem fi) {
        if (getUri() != null && fi != null) {
            final ContentResolver resolver = FileManagerApplication.getAppContext().getContentResolver();

            Uri outputUri = null;
            try {
                outputUri = DocumentsContract.renameDocument(resolver, getUri(), fi.getName());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (outputUri != null) {
                return true;
            }
        }
        return false;
    }

	@Override
    public LocalFileEntry[] listChildren() {
        // Lists through java.io.File in both modes. Returns null, not an empty array, for a
        // non-directory or an empty one. Children keep this entry's storage index.
        if (isDirectory()) {
            refreshFile();
            // Listing reads the file directly even in SAF mode; each child is wrapped with this
            // entry's storage index.
            File[] children = file.listFiles();
            if (!(children == null || children.length <= 0)) {
                SafFile[] files = new SafFile[children.length];
                for (int i = 0; i < children.length; i++) {
                    files[i] = new SafFile(children[i], storageIndex);
                }
                return files;
            }
        }
        return null;
    }

	@Override
    public boolean mkdir() {
        boolean result = true;
        if(storageMode == null){
            throw new NullPointerException();
        }
        if(storageMode == AccessMode.TYPE_TRADITIONAL){
            return super.mkdir();
        }else {
            Uri documentUri = null;
            try {
                documentUri = DocumentsContract.createDocument(resolver,getUri(),
                        DocumentsContract.Document.MIME_TYPE_DIR, (pendingDirName));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (documentUri != null) {
            	Log.i(TAG, String.format("Created directory : %s, Document Uri : %s, Created directory Uri : %s",
                        pendingDirName, getUri(), documentUri));
            }else {
            	Log.w(TAG, String.format("Failed to create a directory : %s, Uri %s", pendingDirName, getUri()));
            	result = false;
			}
        }
        return result;
    }
	
	/**
	 * Content URIs are returned unchanged. Any other URI string loses a fixed-length prefix and is
	 * rebuilt as an externalstorage documents tree URI. The text before the first slash becomes
	 * the tree root; the rest, with slashes encoded as %2F, follows the root and %3A. A remainder
	 * vol/a/b gives the document part vol%3Aa%2Fb, and a remainder without a slash gives the root
	 * document vol%3A.
	 */
	private Uri parseUri(Uri uri){
		if(uri == null)return null;
		String outUri = uri.toString();
		if (!outUri.startsWith("content")) {
			outUri = uri.toString().substring(16);
			if (!outUri.contains("/")) {
				outUri = "content://com.android.externalstorage.documents/tree/" + outUri + "%3A/document/"+outUri+"%3A";
				Log.i(TAG, "parseUri outUri" + SdcardPrefs.getStoredValue(SdcardPrefs.getSdcardUuid()));
			}else {
				int index = outUri.indexOf("/");
				String basePath = outUri.substring(0, index);
				String dir = outUri.substring(index+1);
				if (dir.contains("/")) {
					dir = dir.replace("/", "%2F");
				}
				outUri = "content://com.android.externalstorage.documents/tree/" + basePath + "%3A/document/"+basePath+"%3A"+dir;
			}
			return Uri.parse(outUri);
		}
		return uri;
	}
	
	/**
	 * Creates dirName under getUri regardless of mode. On success the new entry's path joins this
	 * path with the name the provider reports for the created document, not dirName. On failure it
	 * logs and returns null.
	 */
	public SafFile createFolder(String dirName) {
		Uri documentUri = null;
		try {
			documentUri = DocumentsContract.createDocument(resolver, getUri(),
					DocumentsContract.Document.MIME_TYPE_DIR, dirName);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		SafFile safFile = null;
		if (documentUri != null) {
			safFile = new SafFile(getPath() + "/"
					+ DocumentFile.fromSingleUri(ToastUtil.appContext, documentUri).getName());
		} else {
			Log.w(TAG, String.format("Failed to createFolder : %s, Uri %s", dirName, getUri()));
		}
		return safFile;
	}

	/**
	 * Sets the inherited directoryChecked to false and sizeValue and modifiedValue to -1 before
	 * children are listed.
	 */
	private void refreshFile() {
		directoryChecked = false;
		sizeValue = -1L;
		modifiedValue = -1L;
	}

	public void setPendingDirName(String pendingDirName) {
		this.pendingDirName = pendingDirName;
	}
	
}
