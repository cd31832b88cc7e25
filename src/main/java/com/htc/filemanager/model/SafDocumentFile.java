/*
 * Presents a Storage Access Framework document as a FileItem. It answers queries either from
 * values cached when the object is built or by delegating to a support-library DocumentFile, and
 * it also queries the ContentResolver directly. Items built by listFiles() use the fromUri
 * constructor and keep the name, type, size and time from the listing, so showing a directory
 * needs no further provider calls. The other constructors wrap a DocumentFile and read its
 * properties on demand. The parent is found only by string operations on the encoded URI, and
 * rename, delete and folder creation all go through DocumentsContract against the stored uri.
 */
package com.htc.filemanager.model;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.support.v4.provider.DocumentFile;
import android.text.TextUtils;
import android.util.Log;

import com.htc.filemanager.FileManagerApplication;
import com.htc.filemanager.filter.CarrierFeatures;

import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;

public class SafDocumentFile extends FileItem implements Serializable {
    // Normally, URI of DocumentFile looks like
    // ex:storage root URI, content://com.android.externalstorage.documents/tree/CC79-E538%3A
    // ex:directory URI, content://com.android.externalstorage.documents/tree/CC79-E538%3AClubMusic
    // ex:directory URI, content://com.android.externalstorage.documents/document/CC79-E538%3AClubMusic
    // ex:sub directory URI, content://com.android.externalstorage.documents/document/CC79-E538%3AClubMusic/ClubMusic3
    // ex:file URI, content://com.android.externalstorage.documents/document/6102-1802%3A%2Fbackup-default.apn
    // Take care of name separator string (%3A) and folder separator string (%2F)
    // avoid to get too long path "CC79-E538%3AClubMusic/ClubMusic3" on UI when we refer to sub folder
    protected Uri uri = null;
    // File information
    protected boolean isDirectory = false;
    /**
     * This is set once isDirectory() has asked mDocumentFile, so the directory check reaches the
     * provider at most once per object.
     */
    protected boolean directoryResolved = false;
    /**
     * -1 means not loaded yet. length() and lastModified() fill size and lastModified
     * lazily and store 0 when nothing can be read.
     */
    protected long size = -1;
    protected long lastModified = -1;
    protected String displayName = null;
    protected String documentMimeType = null;
    protected boolean isFile = false;
    /**
     * Every constructor fills this from the application context. listFilenames(), exists(),
     * listFiles(), createFolder(), mkdir() and delete() all query through it.
     */
    protected ContentResolver resolver = null;
    // Content URI can not provide Document interface but URI, need some information to create DocumentFile
    protected boolean fromUri = false;
	/**
	 * Name that mkdir() passes to createDocument; set it with setPendingDirectoryName()
	 * before that call.
	 */
	private String pendingDirectoryName = null;

    /**
     * When this is false, exists() returns true without any I/O. Only the (DocumentFile, boolean)
     * constructor and setCheckExistence() can turn it on.
     */
    protected boolean checkExistence = false;

    // Push file information(lightweight) into memory when we get content-uri from cursor
    // To compose a DocumentFile containing information(ex size, readable...) no need to read file system repeatedly
    public SafDocumentFile(Uri rootUri, String name, String type, boolean isDirectory, Long lastModified, Long size) {
        // The URI is stored exactly as given: unlike the (Uri, boolean) constructor, a root URI is
        // not converted and no DocumentFile is created, so mDocumentFile stays null.
        this.uri = rootUri;
        this.displayName = name;
        this.documentMimeType = type;
        this.isDirectory = isDirectory;
        // A row that is not a directory is taken as a file, with no provider query.
        this.isFile = (this.isDirectory) ? false : true;
        // Both Long arguments are unboxed into long fields, so a null would throw
        // NullPointerException; listFiles() always passes non-null values. Because neither value
        // is -1, length() and lastModified() return them as they are.
        this.lastModified = lastModified;
        this.size = size;
        this.resolver = FileManagerApplication.getAppContext().getContentResolver();
        // With fromUri true, getName(), isDirectory(), isFile() and isHidden() return these
        // stored values instead of asking mDocumentFile.
        this.fromUri = true;
    }

    public SafDocumentFile(Uri rootUri, boolean isTreeUri) {
        // With a null URI, uri and mDocumentFile both stay null and only the resolver is set.
        if (rootUri != null) {
            String uriPath = rootUri.toString();
            int nameSeparatorIndex = uriPath.lastIndexOf("%3A");
            // A URI whose last %3A takes up its final three characters is a storage root, such as
            // ...tree/CC79-E538%3A. Anything after the %3A, as in ...%3AClubMusic, marks a
            // document inside the root.
            boolean isRoot = nameSeparatorIndex != -1 &&
                    (nameSeparatorIndex + "%3A".length() == uriPath.length());
            if (isRoot) {
                // tree root URI ends with "%3A", should be buildDocumentUriUsingTree()
                uri = DocumentsContract.buildDocumentUriUsingTree(rootUri, DocumentsContract.getTreeDocumentId(rootUri));
            } else {
                uri = rootUri;
            }

            // mDocumentFile is built from the URI that was passed in, not from the converted uri
            // above. Since fromUri stays false, the name, type and hidden checks are delegated to
            // it.
            if (isTreeUri) {
                mDocumentFile = DocumentFile.fromTreeUri(FileManagerApplication.getAppContext(), rootUri);
            } else {
                mDocumentFile = DocumentFile.fromSingleUri(FileManagerApplication.getAppContext(), rootUri);
            }
        }
		resolver = FileManagerApplication.getAppContext().getContentResolver();
    }

    /**
     * The doc argument must not be null, because its URI is read at once. The checkExistence
     * argument decides whether exists() really asks the DocumentFile.
     */
    public SafDocumentFile(DocumentFile doc, boolean checkExistence) {
		mDocumentFile = doc;
		uri = mDocumentFile.getUri();
		resolver = FileManagerApplication.getAppContext().getContentResolver();
		this.checkExistence = checkExistence;
	}
    public SafDocumentFile(DocumentFile doc) {
		mDocumentFile = doc;
		uri = mDocumentFile.getUri();
		resolver = FileManagerApplication.getAppContext().getContentResolver();
	}

    /**
     * DocumentFile.fromFile gives a file-scheme URI rather than a content URI, so the
     * DocumentsContract calls in this class do not apply to such an item.
     */
    public SafDocumentFile(LocalFileEntry localFile) {
		mDocumentFile = DocumentFile.fromFile(localFile.getFile());
		uri = mDocumentFile.getUri();
		resolver = FileManagerApplication.getAppContext().getContentResolver();
	}

	/**
	 * This is null for items built by the fromUri constructor or from a null URI. In that case the
	 * cached name and type fields are used instead.
	 */
	private DocumentFile mDocumentFile = null;

    // Used by hasChild()
    private ArrayList<String> listFilenames() {
        ArrayList<String> filenames = new ArrayList<String>();

        Cursor docCursor = null;
        try {
            Uri folderUri = getUri();
            // The child-documents URI is built under the same tree from this document's id. A
            // non-document URI, a null cursor or a provider error is logged, and the method
            // returns the names read so far, which may be none.
            Uri allDocChildrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(folderUri, DocumentsContract.getDocumentId(folderUri));
            docCursor = resolver.query(allDocChildrenUri,
                    new String[]{Document.COLUMN_DISPLAY_NAME}, null, null, null);
            while (docCursor.moveToNext()) {
                filenames.add(docCursor.getString(0));
            }
        } catch (Exception e) {
            Log.w(TAG , "Failed query listFilename: " + e);
        } finally {
            closeQuietly(docCursor);
        }
        return filenames;
    }

    // Utility functions

    private static int queryInt(Context context, Uri uri, String column, int defaultValue) {
        // The long column value is cut down to int. This is used for the COLUMN_FLAGS bit mask,
        // with a default of 0 meaning no capabilities.
        return (int) queryLong(context, uri, column, defaultValue);
    }

    /**
     * Reads the single column of the first row. No row, a SQL NULL or any exception gives back
     * defaultValue.
     */
    private static long queryLong(Context context, Uri uri, String column, long defaultValue) {
        final ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[] { column }, null, null, null);
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            } else {
                return defaultValue;
            }
        } catch (Exception e) {
            Log.w(TAG , "Failed query: " + e);
            return defaultValue;
        } finally {
            closeQuietly(cursor);
        }
    }

    /**
     * Runtime exceptions from close() are still thrown, while checked ones are dropped. A Cursor
     * is AutoCloseable, so it can be passed in directly.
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

    /**
     * The parent is derived from the URI string alone, without asking the provider, and returned
     * as a tree-mode SafDocumentFile. A root URI ending in %3A, or a URI with no %3A, gives null.
     */
    public SafDocumentFile getParentDocument() {
        SafDocumentFile parentDoc = null;
        String uriPath = uri.toString();
        int nameSeparatorIndex = uriPath.lastIndexOf("%3A");
        boolean hasParent = nameSeparatorIndex != -1 &&
                (nameSeparatorIndex + "%3A".length() != uriPath.length());
        if (hasParent) {
            // remove the sub path and find its next folder separator string
            int folderSeparatorIndex =
                    uriPath.substring(nameSeparatorIndex + "%3A".length()).
                            lastIndexOf("%2F");
            String pathToParent;
            // Example: for ...%3AClubMusic%2FClubMusic3 the tail after %3A is
            // ClubMusic%2FClubMusic3, and its last %2F is at index 9, so the cut keeps
            // ...%3AClubMusic. A tail with no %2F, such as ClubMusic, cuts back to ...%3A, which
            // is the root.
            if (folderSeparatorIndex == -1) {
                // abc%3Axyz -> abc%3A
                pathToParent = uriPath.substring(0, nameSeparatorIndex + "%3A".length());
            } else {
                // abc%3Axyz%2Fpqrs -> abc%3Axyz
                pathToParent = uriPath.substring(0, nameSeparatorIndex + "%3A".length() + folderSeparatorIndex);
            }
            if (pathToParent != null) {
                Uri parentUri = Uri.parse(pathToParent);
                parentDoc = new SafDocumentFile(parentUri, true);
            }
        }
        return parentDoc;
    }

    /**
     * For DocumentFile-backed items the name is read again on every call, and a null name counts
     * as hidden. For fromUri items the name cached from the listing is used.
     */
    public boolean isHidden() {
        // for SafDocumentFile created with fromUri = false
        if (!fromUri && mDocumentFile != null) {
            displayName = mDocumentFile.getName();
            if (displayName == null) {
                return true;
            }
        }
        return displayName.startsWith(".");
    }

    public void setCheckExistence(boolean e) {
        this.checkExistence = e;
    }


    /*******************************************************************************
     *
     * basic FileItem members to support DocumentFile
     *
     */

    @Override
	public boolean canRead() {
        // This checks only that a read URI grant is held by this app or its caller. It does not
        // query the document itself.
        return FileManagerApplication.getAppContext().checkCallingOrSelfUriPermission(getUri(),
                Intent.FLAG_GRANT_READ_URI_PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public boolean setLastModified(long time) {
        // The modification time cannot be set through SAF here, so this always reports failure.
        return false;
    }

    @Override
    public boolean renameTo(FileItem target) {
        // Only target.getName() is used: the document is renamed within its current parent, and
        // success means the provider returned a new URI. This object's uri is left unchanged.
        Uri sourceDocAfterRor = null;
        if(getUri() != null && target != null) {
        	ContentResolver cr = FileManagerApplication.getAppContext().getContentResolver();
            try {
                sourceDocAfterRor = DocumentsContract.renameDocument(cr, getUri(), target.getName());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        	if(sourceDocAfterRor != null) {
				return true;
			}
        }
        return false;
    }
	
	@Override
	public boolean hasChild(String name) {
		// Names are compared exactly and case-sensitively against a fresh provider listing. A
		// non-directory always gives false, and so does a failed listing, because it yields an
		// empty list.
		boolean ret = false;
		if (this.isDirectory()) {
            ArrayList<String> names = listFilenames();
            for (String s : names) {
                if(s != null && s.equals(name)) {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
	}

    public void setPendingDirectoryName(String name) {
		pendingDirectoryName = name;
	}

    @Override
	public boolean canWrite() {
        // This needs a write URI grant first, then any one of three provider capabilities: the
        // document can be deleted, it is a directory that accepts new children, or it has a MIME
        // type and can be written. For example, a directory whose flags hold only
        // FLAG_DIR_SUPPORTS_CREATE passes through the second branch, while a failed flags query
        // gives 0 and so false.
        boolean ret = false;
        if (FileManagerApplication.getAppContext().checkCallingOrSelfUriPermission(getUri(),
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION) == PackageManager.PERMISSION_GRANTED  ) {
            final String mimeType = getMimeType();
            final int flags = queryInt(FileManagerApplication.getAppContext(), getUri(), Document.COLUMN_FLAGS, 0);
            if ((flags & Document.FLAG_SUPPORTS_DELETE) != 0) {
                ret = true;
            } else if (Document.MIME_TYPE_DIR.equals(mimeType) && (flags & Document.FLAG_DIR_SUPPORTS_CREATE) != 0) {
                ret = true;
            } else if (!TextUtils.isEmpty(mimeType) && (flags & Document.FLAG_SUPPORTS_WRITE) != 0) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Creates a child directory with the given name and returns it wrapped in tree mode. If the
     * provider returns null or throws FileNotFoundException, this returns null. Unlike mkdir(), it
     * takes the name as an argument and hands back the new document.
     */
    public SafDocumentFile createFolder(String name) {
        Uri createdUri = null;
        SafDocumentFile createdDir = null;
        try {
            createdUri = DocumentsContract.createDocument(resolver, getUri(),
                    "vnd.android.document/directory", name);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (createdUri != null) {
            Log.i(TAG, String.format("createFolder : %s, Document Uri : %s, Created directory Uri : %s",
                    name, getUri(), createdUri));
            createdDir = new SafDocumentFile(createdUri, true);
        } else {
            Log.w(TAG, String.format("Failed to createFolder : %s, Uri %s", name, getUri()));
        }
        return createdDir;
    }

    @Override
    public boolean delete() {
        boolean deleted = false;
        try {
            // A FileNotFoundException is logged and reported as false.
            deleted = DocumentsContract.deleteDocument(resolver, getUri());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return deleted;
    }

    @Override
	public boolean exists() {
        boolean isExists = false;
        // With checkExistence off, the answer is true without any check. With it on, fromUri items
        // ask the provider whether their document-id query returns any rows, and other items ask
        // mDocumentFile; with neither available the answer is false.
        if (checkExistence == false) {
            isExists = true;
        } else {
            if (fromUri) {
                Cursor doc = null;
                try {
                    doc = resolver.query(getUri(),
                            new String[] { Document.COLUMN_DOCUMENT_ID}, null, null, null);
                    if (doc.getCount() > 0) {
                        isExists = true;
                    }
                } catch (Exception e) {
                    Log.w(TAG , "Failed query: " + e);
                } finally {
                    closeQuietly(doc);
                }
            } else if (mDocumentFile != null) {
                isExists = mDocumentFile.exists();
            }
        }
        return isExists;
    }

    @Override
	public String getPath() {
        // The path is the whole URI string, and getStorageIndex() also uses it as the key it
        // passes to VolumeManager.
        return uri.toString();
    }

    @Override
	public String getName() {
        // DocumentFile-backed items read the name again on every call and overwrite the cached
        // displayName. fromUri items return the name from the listing.
        if (!fromUri && mDocumentFile != null) {
            displayName = mDocumentFile.getName();
        }
        return displayName;
    }

    @Override
	public String getParent() {
        // Example: for ...%3AClubMusic%2Fa this returns ...%3AClubMusic. At a root it returns
        // null.
        SafDocumentFile parentDocument = getParentDocument();
        return (parentDocument != null) ? parentDocument.getUri().toString() : null;
    }

    @Override
	public long getFreeSpace() {
        // SAF documents report no free space here; this always returns 0.
        return 0;
    }
	
    @Override
	public int getStorageIndex() {
        // Here -100 marks storageIndex as not yet looked up. The first call resolves it from the
        // URI path, and later calls reuse the stored value.
        if (storageIndex == -100) {
            storageIndex = VolumeManager.getInstance().findStorageIndex(getPath());
        }
        return storageIndex;
    }

    @Override
	public Drawable getThumbnail() {
        Drawable icon;
        // Image documents try the shared thumbnail cache first. A cache miss, or any other
        // thumbnail type, falls back to getIcon().
        if ( getThumbnailType() == ThumbnailType.ThumbnailImage) {
            icon = ThumbnailCache.getInstance().getThumbnail(this);
            if(icon != null) {
                return icon;
            }
        }
        icon = getIcon();
        return icon;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public boolean isDirectory() {
        // for SafDocumentFile created with fromUri = false
        if (!fromUri && mDocumentFile != null) {
            if (!directoryResolved) {
                directoryResolved = true;
                isDirectory = mDocumentFile.isDirectory();
            }
        }
        // fromUri items return the value decided from the MIME type at listing time.
        return isDirectory;
    }

    @Override
    public boolean isFile() {
        // for SafDocumentFile created with fromUri = false
        if (!fromUri && mDocumentFile != null) {
            // Unlike isDirectory(), this result is not cached: mDocumentFile is asked on every
            // call.
            isFile = mDocumentFile.isFile();
        }
        return isFile;
    }

    @Override
    public boolean isReadOnly() {
        // Only DRM-category items are treated as read-only; URI grants are not considered.
        if (getCategory() == FileCategory.DRM)
            return true;
        else
            return false;
    }

    @Override
    public boolean isVisible() {
        // A dot-name is shown only when the show_hidden_files feature is on. Being visible also
        // needs exists() to pass and the item not to be read-only DRM content.
        boolean shown = !isHidden() ? true : CarrierFeatures.getInstance().isFeatureEnabled("show_hidden_files");
        return exists() && shown && !isReadOnly();
    }

    @Override
    public long lastModified() {
        // If DocumentFile is created from Intent(not URI), it has no content provider to get information.
        if (lastModified == -1) {
        	// fromUri items already hold the time from the listing, so only DocumentFile-backed
        	// items load it here, once.
        	if(mDocumentFile!=null)
        		lastModified = mDocumentFile.lastModified();
            else
            	lastModified = 0;
        }
        return lastModified;
    }

    @Override
    public long length() {
        // If DocumentFile is created from Intent(not URI), it has no content provider to get information.
        if (size == -1) {
        	// Size is read only when mDocumentFile.isFile() is true; otherwise 0 is cached and never
        	// re-read.
        	if (mDocumentFile != null && mDocumentFile.isFile()) {
        		size = mDocumentFile.length();
            } else {
            	size = 0;
            }
        }
        return size;
    }

    @Override
    public FileItem[] listFiles() {
        // Makes one child-documents query for five columns and builds a fromUri child for each
        // row. Any failure, including a null cursor or a non-document URI, returns null rather
        // than an empty array.
        Cursor c = null;
        Uri folderUri = null;
        Uri allDocChildrenUri = null;
        SafDocumentFile[] children = null;
        try {
            folderUri = getUri();
            allDocChildrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(folderUri, DocumentsContract.getDocumentId(folderUri));
            c = resolver.query(allDocChildrenUri,
                    new String[] {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME,
                            Document.COLUMN_MIME_TYPE, Document.COLUMN_LAST_MODIFIED, Document.COLUMN_SIZE},
                    null, null, null);
            int i = 0;
            // The array is sized from the row count and filled in cursor order.
            children = new SafDocumentFile[c.getCount()];
            while (c.moveToNext()) {
                final String docId  = c.getString(0);
                final String name = c.getString(1);
                final String mime = c.getString(2);
                Long time = null;
                // A row with no last-modified value is stamped with the current time, and a row
                // with no size gets 0.
                if (c.getString(3) == null)
                    time = System.currentTimeMillis();
                else
                    time = Long.parseLong(c.getString(3));
                Long len = (c.getString(4) == null) ? 0L : Long.parseLong(c.getString(4));
                // Only the directory MIME type makes a child a directory; every other row,
                // including one with a null MIME type, is treated as a file.
                final boolean isDir = "vnd.android.document/directory".equals(mime);
                // Each child URI is built under this item's tree from the row's document id, which
                // later lets getParentDocument() walk back up by trimming the string.
                final Uri contentUri = DocumentsContract.buildDocumentUriUsingTree(getUri(), docId);
                children[i] = new SafDocumentFile(contentUri, name, mime, isDir, time, len);
                i++;
            }
        } catch (Exception e) {
            Log.w(TAG , "Failed query listFiles: " + e);
            return null;
        } finally {
            closeQuietly(c);
        }
        return children;
    }

    @Override
    public boolean mkdir() {
        // Uses the name stored by setPendingDirectoryName() and reports only success; the new URI
        // is just logged. It returns false when the provider returns null or throws
        // FileNotFoundException.
        boolean success = false;
        Uri createdUri = null;
        try {
             createdUri = DocumentsContract.createDocument(resolver, getUri(),
                     "vnd.android.document/directory", pendingDirectoryName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (createdUri != null) {
            success = true;
            Log.i(TAG, String.format("Created directory : %s, Document Uri : %s, Created directory Uri : %s",
                    pendingDirectoryName, getUri(), createdUri));
        } else {
            success = false;
            Log.w(TAG, String.format("Failed to create a directory : %s, Uri %s", pendingDirectoryName, getUri()));
        }
        return success;
    }
}
