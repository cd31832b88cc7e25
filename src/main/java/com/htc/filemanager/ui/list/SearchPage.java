/*
 * Searches one storage for names that contain a keyword and keeps the matches. The constructor
 * picks the search root: the stored USB tree URI for a document-tree volume, the local volume path
 * otherwise, or null when there is no volume. search clears earlier results and then walks either
 * the document tree through DocumentsContract child queries or the local file tree. The walk stops
 * at the 1000-result cap or when the task is cancelled. A run that is not cancelled marks the page
 * queried. getFile and getStorageItem build the tagged header and placeholder items.
 */
package com.htc.filemanager.ui.list;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.DocumentsContract;
import android.util.Log;

import com.htc.filemanager.FileManagerApplication;
import com.htc.filemanager.filter.UsbStorageUtil;
import com.htc.filemanager.model.FileItem;
import com.htc.filemanager.model.LocalFileEntry;
import com.htc.filemanager.model.SafDocumentFile;
import com.htc.filemanager.model.StorageVolume;
import com.htc.filemanager.model.VolumeManager;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * page = storage in search case
 */
public class SearchPage {
    final int storageId;
    final SearchItem owner;
    /**
     * Set from outside through setResultCount. This is what SearchItem.getResultCount reports, and
     * it is separate from results.size().
     */
    private int resultCount;
    private final String path;
    /**
     * Set only after a search call with a task, a keyword and a path that was not cancelled.
     * SearchAdapter never searches a queried page again.
     */
    private boolean queried;
    private final List results;
    /**
     * The application context, used for content resolver queries and fromTreeUri.
     */
    private Context context;
    private boolean isDocumentTree;
    private Constructor childConstructor;


    public SearchPage(SearchItem item, int storage) {
        this.owner = item;
        this.queried = false;
        this.isDocumentTree = false;
        this.results = new ArrayList();
        this.resultCount = 0;
        this.childConstructor = null;
        this.context = FileManagerApplication.getAppContext();
        this.storageId = storage;

        StorageVolume sv = VolumeManager.getInstance().getStorage(storageId);
        if(sv != null) {
            if(sv.isDocumentTree()) {
                // The search root comes from the stored tree URI, not from the volume. If no tree
                // is stored, path is null and search does nothing.
                path = UsbStorageUtil.findStoredUsbTreeUri();
                isDocumentTree = true;
                loadDocumentConstructor();
            } else {
                path = sv.getPath(false);
            }
        } else {
            path = null;
        }
    }

    private void searchDocumentTree(AsyncTask<?, ?, ?> task, Uri treeUri, String keyword) {
		if (null == task || null == treeUri || null == treeUri.toString()) {
			return;
		}
		// The cap is checked once per folder, so the matches of a single folder's query can push
		// results past 1000.
		int dataCount = results.size();
		if(dataCount >= 1000) {
			return;
		}

		ArrayList<Uri> folders = new ArrayList<Uri>();
		// A cancelled task skips this folder and everything below it.
		if (!task.isCancelled()) {
			Cursor c = null;
			try {
				final Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(treeUri,
						DocumentsContract.getDocumentId(treeUri));
				c = context.getContentResolver().query(childrenUri,
						new String[] { DocumentsContract.Document.COLUMN_DOCUMENT_ID,
									   DocumentsContract.Document.COLUMN_DISPLAY_NAME,
									   DocumentsContract.Document.COLUMN_MIME_TYPE,
									   DocumentsContract.Document.COLUMN_LAST_MODIFIED,
									   DocumentsContract.Document.COLUMN_SIZE }, null, null, null);
				while (c.moveToNext()) {
					boolean bFolder = false;
					final String documentId = c.getString(0);
					final String fileName = c.getString(1);
					final String mime = c.getString(2);
					// Missing or non-numeric date or size values throw. The catch logs the error
					// and ends this folder's scan, but the folders already collected are still
					// searched.
					final Long lastModified = Long.parseLong(c.getString(3));
					final Long fileSize = Long.parseLong(c.getString(4));
					// Subfolders are queued rather than searched at once, so each cursor is closed
					// before the walk goes deeper.
					if (DocumentsContract.Document.MIME_TYPE_DIR.equals(mime)) {
						bFolder = true;
						final Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId);
						folders.add(documentUri);
					}
                    // The name and the keyword are both lowercased.
                    if(fileName.toLowerCase().contains(keyword.toLowerCase())) {
                        final Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId);
                        SafDocumentFile doc = new SafDocumentFile(documentUri, fileName, mime,
                        		bFolder, lastModified, fileSize);
                        // A matching folder is both added as a result and searched.
                        results.add(doc);
                    }
				}
			} catch (Exception e) {
				Log.w(SearchItem.TAG, "Failed query: " + e);
			} finally {
				if (c != null) {
					try {
						c.close();
					}
					catch (RuntimeException rethrown) {
						// Runtime exceptions from close propagate, while checked ones are dropped.
						throw rethrown;
					}
					catch (Exception ignore) {
						// nothing
					}
				}
			}

			// Depth-first recursion into each subfolder found in this folder.
			for (final Uri folderUri : folders) {
				searchDocumentTree(task, folderUri, keyword);
			}
		}
    }

    private void searchFiles(AsyncTask<?, ?, ?> task, FileItem item, String keyword) {
        if(null != task && null != item && null != item.getPath()) {
            int dataCount = results.size();
            // Invisible items and everything under them are skipped. The cap is checked before
            // each add, so local results never exceed 1000.
            if(dataCount >= 1000
                    || task.isCancelled() || !item.isVisible() ) {
                return;
            }

            // The storage root's own name is tested too.
            if(item.getName().toLowerCase().contains(keyword.toLowerCase())) {
                results.add(item);
            }

            if (item.isDirectory()) {
                FileItem children[] = item.listFiles();
                if(children != null)
                for(FileItem child : children) {
                    searchFiles(task, child, keyword);
                }
            }
        }
    }

    /**
     * Looks up the support library's TreeDocumentFile constructor by reflection and makes it
     * accessible. If the class or constructor is missing, the stack trace is printed and
     * childConstructor stays null.
     */
    private void loadDocumentConstructor() {
        try {
            Class c = Class.forName("android.support.v4.provider.TreeDocumentFile");
            childConstructor = c.getDeclaredConstructor(new Class[]{android.support.v4.provider.DocumentFile.class,Context.class,Uri.class});
            childConstructor.setAccessible(true);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    public FileItem getFile() {
        FileItem root;
        if(isDocumentTree) {
            Uri uri = Uri.parse(path);
            root = new SafDocumentFile(uri, true);
        } else {
            root = new LocalFileEntry(path);
        }

        // Tag 1 makes this item a storage header row. A new object is built on each call.
        root.setTag(1);
        return root;
    }

    public void setResultCount(int resultCount) {
        this.resultCount = resultCount;
    }

    /**
     * Synchronized, so two calls on one page cannot interleave on results.
     */
    public synchronized void search(AsyncTask<?, ?, ?> task, String keyword) {
        if(null != task && null != keyword && path != null ) {
            // a search cut short by a cancel left partial results; start over
            results.clear();
            if(isDocumentTree) {
                Uri uri = Uri.parse(path);
                // The walk starts from the URI of the document at the tree root.
                android.support.v4.provider.DocumentFile doc = android.support.v4.provider.DocumentFile.fromTreeUri(context, uri);
                searchDocumentTree(task, doc.getUri(), keyword);
            } else {
                searchFiles(task, new LocalFileEntry(path), keyword);
            }

            // a cancelled search leaves the page to be searched again
            if (!task.isCancelled()) {
                queried = true;
            }
        }
    }

    public FileItem getStorageItem() {
        FileItem item;
        if(isDocumentTree) {
            Uri uri = Uri.parse(path);
            item = new SafDocumentFile(uri, true);
        } else {
            item = new LocalFileEntry(path);
        }

        StorageVolume sv = VolumeManager.getInstance().getStorage(storageId);
        // Tag 3 marks a mounted storage with no matches, and tag 4 marks any other storage.
        if(sv != null && sv.checkMounted()) {
            item.setTag(3);
        } else {
            item.setTag(4);
        }

        return item;
    }

    public boolean isQueried() {
        return queried;
    }

    public int getResultCount() {
        return resultCount;
    }

    /**
     * Returns the list itself. SearchAdapter copies it before adding rows.
     */
    public List getResults() {
        return results;
    }

    public String getPath() {
        return path;
    }
}
