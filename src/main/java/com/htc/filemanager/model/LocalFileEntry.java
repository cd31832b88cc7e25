/*
 * Wraps a java.io.File as a FileItem, passing most operations to the file and answering false,
 * null or 0 when the file is null. The directory flag, size and modification time are read from
 * disk on first request and then cached, so later changes on disk are not seen by the same entry.
 * The storage index is looked up through VolumeManager only when it holds -100, and listChildren
 * passes the parent's resolved index to each child. getUri returns a FileProvider content URI on
 * SDKs above 23 and a file URI below that.
 */
package com.htc.filemanager.model;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.htc.filemanager.FileManagerApplication;
import com.htc.filemanager.filter.CarrierFeatures;

import java.io.File;

/**
 * The local file information.
 * 
 */
public class LocalFileEntry extends FileItem {
    protected File file = null;
    /**
     * Meaningful only once directoryChecked is true.
     */
    protected boolean isDirectoryValue = false;
    protected boolean directoryChecked = false;
	/**
	 * -1 marks the size and time as not yet read.
	 */
	protected long sizeValue = -1L;
	protected long modifiedValue = -1L;

    public LocalFileEntry(String pathname) {
        this.file = new File(pathname);
    }

    public LocalFileEntry(File file) {
        this.file = file;
    }

    public LocalFileEntry(File file, int storageIndex) {
        this.file = file;
        // -100 makes getStorageIndex look it up.
        this.storageIndex = storageIndex;
    }

    /**
	 * Get the embedded file object
	 */
    public File getFile() {
        return this.file;
    }

    /**
     * After this, isDirectory answers false without touching the disk.
     */
    public void invalidateDirectoryCache() {
        // mark the directory check as done with a non-directory result
        directoryChecked = true;
        isDirectoryValue = false;
    }

    /**
	 * List all entries under this directory
	 * 
	 * @return result list
	 */
    public LocalFileEntry[] listChildren() {
        LocalFileEntry[] results = null;

        if (this.isDirectory()) {
            // The index is resolved once here, so the children share it instead of each running
            // its own lookup.
            this.getStorageIndex();

            File[] files = this.file.listFiles();

            // Returns null, never an empty array, for a non-directory, an unreadable directory or
            // an empty one.
            if (files != null && files.length > 0) {
                results = new LocalFileEntry[files.length];

                for (int i = 0; i < files.length; i++) {
                    results[i] = new LocalFileEntry(files[i], this.storageIndex);
                }
            }
        }

        return results;
    }

    /**
	 * Check is readable or not
	 */
    @Override
    public boolean canRead() {
        return this.file != null ? this.file.canRead() : false;
    }

    /**
	 * Change the last change time
	 */
    @Override
    public boolean setLastModified(long newFileTime) {
        return this.file != null ? this.file.setLastModified(newFileTime) : false;
    }

    /**
	 * Change this file to new one
	 */
    @Override
    public boolean renameTo(FileItem newFile) {
        // Only another LocalFileEntry can be the target; any other FileItem returns false.
        return this.file != null && newFile instanceof LocalFileEntry ? this.file
                .renameTo(((LocalFileEntry) newFile).file) : false;
    }

    /**
	 * Check the same file name exist or not in this directory
	 */
    @Override
    public boolean hasChild(String filename) {
        // The child path is the absolute path, a slash and the given name, so the name is taken as
        // a single path segment.
        return this.isDirectory() ? (new LocalFileEntry(this.file
                .getAbsoluteFile() + "/" + filename)).exists() : false;
    }

    @Override
    public boolean canWrite() {
        return this.file != null ? this.file.canWrite() : false;
    }

    @Override
    public boolean delete() {
        return this.file != null ? this.file.delete() : false;
    }

    /**
	 * Check is the file exists.
	 */
    @Override
    public boolean exists() {
        return file != null ? file.exists() : false;
    }

    /**
	 * Get the absolute path of the file.
	 */
    @Override
    public String getPath() {
        return file != null ? file.getAbsolutePath() : null;
    }

    @Override
    public String getName() {
        return file != null ? file.getName() : null;
    }

    @Override
    public String getParent() {
        return file != null ? file.getParent() : null;
    }

    @Override
    public long getFreeSpace() {
        return file != null ? file.getFreeSpace() : 0;
    }

    @Override
    public int getStorageIndex() {
        if (this.storageIndex == -100) {
            this.storageIndex = VolumeManager.getInstance().findStorageIndex(this.getPath());
        }
        return this.storageIndex;
    }

    @Override
    public Drawable getThumbnail() {
        final ThumbnailType thumbnailMode = this.getThumbnailType();
        Drawable thumbnail = null;

        // Static-icon types skip the thumbnail cache; a cache miss also falls back to the icon.
        if (thumbnailMode != ThumbnailType.StaticIcon) {
            thumbnail = ThumbnailCache.getInstance().getThumbnail(this);

            if (thumbnail != null) {
                return thumbnail;
            }
        }

        thumbnail = this.getIcon();
        return thumbnail;
    }

    @Override
    public Uri getUri() {
        // The authority string must match the FileProvider declared for the app, or getUriForFile
        // throws.
        return file != null ? (Build.VERSION.SDK_INT > 23 ? FileProvider.getUriForFile(FileManagerApplication.getAppContext(),
                "com.htc.filemanager.fileprovider", file) : Uri.fromFile(file)) : null;
    }

    @Override
    public boolean isDirectory() {
        boolean isDirectoryValue;
        if (file != null) {
            // Cached after the first check, so a directory made or removed later is not noticed.
            if (!directoryChecked) {
                directoryChecked = true;
                this.isDirectoryValue = file.isDirectory();
            }
            isDirectoryValue = this.isDirectoryValue;
        }
        else {
            isDirectoryValue = false;
        }
        return isDirectoryValue;
    }

    @Override
    public boolean isReadOnly() {
        // Read-only status comes from the category alone, so it holds exactly for DRM files.
        return this.getCategory() == FileCategory.DRM;
    }

    @Override
    public boolean isFile() {
        return file != null ? file.isFile() : false;
    }

    @Override
    public boolean isVisible() {
        boolean visible = false;
        if (file != null) {
            // Hidden files are visible only when the show_hidden_files carrier feature is
            // on. Missing and DRM files never are.
            boolean shown = !file.isHidden();
            if (!shown) {
                shown = CarrierFeatures.getInstance().isFeatureEnabled("show_hidden_files");
            }
            // Read-only (DRM) files are hidden from listings even when they exist.
            visible = file.exists() && shown && !this.isReadOnly();
        }
        return visible;
    }

    @Override
	public long lastModified() {
		// A null file caches 0, so later calls return 0 without checking again.
		if ( modifiedValue == -1L ) {
			if ( file != null ) {
				modifiedValue = file.lastModified();
			}
			else {
				modifiedValue = 0;
			}
		}
		return modifiedValue;
	}
	
	@Override
	public long length() {
		if ( sizeValue == -1L ) {
			// Directories and null files report a size of 0, which is then cached.
			if ( file != null && file.isFile() ) {
				sizeValue = file.length();
			}
			else {
				sizeValue = 0;
			}
		}
		return sizeValue;
	}

    @Override
    public FileItem[] listFiles() {
        return this.listChildren();
    }

    @Override
    public boolean mkdir() {
        return this.file != null ? this.file.mkdir() : false;
    }
}
