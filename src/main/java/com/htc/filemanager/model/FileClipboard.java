package com.htc.filemanager.model;

import com.htc.filemanager.filter.PathTree;

/**
 * A operation content for clipboard
 * 
 */
public class FileClipboard {
    public static final String TAG = FileClipboard.class.getSimpleName();
    private static FileClipboard instance = null;
    /**
     * Guards store, mode and sourceDir. It is separate from the class monitor that getInstance
     * synchronizes on.
     */
    private static Object lock = new Object();

    private PathTree store;
    private ClipboardAction mode;
    private String sourceDir;

    private FileClipboard() {
        this.store = new PathTree();
        this.mode = ClipboardAction.Undefined;
        this.sourceDir = null;
    }

    /**
     * Get the singleton instance of this clipboard
     * 
     * @return
     */
    public static synchronized FileClipboard getInstance() {
        // Created on first call; the static synchronized method keeps two threads from building
        // separate instances.
        if (FileClipboard.instance == null) {
            FileClipboard.instance = new FileClipboard();
        }
        return FileClipboard.instance;
    }

    /**
     * Set clipboard content
     * 
     * @param files
     *            files
     * @param mode
     *            action mode
     */
    public void setContents(String src, FileItem[] files, ClipboardAction mode) {
        synchronized (lock) {
            // Null, empty or Undefined input leaves the previous contents as they were instead of
            // clearing them.
            if (files != null && files.length > 0 && mode != null && mode != ClipboardAction.Undefined) {
                // clear takes the same lock again, which works because Java monitors are
                // reentrant.
                this.clear();

                this.sourceDir = src;
                this.store.setStorages(files);
                this.mode = mode;
            }
        }
    }

    public String getSourceDir() {
        synchronized (lock) {
            return sourceDir;
        }
    }

    /**
     * Get file items in clipboard
     * 
     * @return file items
     */
    public FileItem[] getFiles() {
        synchronized (lock) {
            return this.store.getPaths();
        }
    }

    /**
     * Get action mode of the aggregate files
     * 
     * @return clipboard action mode
     */
    public ClipboardAction getMode() {
        synchronized (lock) {
            return this.mode;
        }
    }

    /**
     * Clean file items and action mode in the clipboard
     */
    public void clear() {
        synchronized (lock) {
            this.store.reset();
            this.mode = ClipboardAction.Undefined;
            this.sourceDir = null;
        }
    }

    /**
     * Check if there have no file item in the clipboard
     */
    public boolean isEmpty() {
        synchronized (lock) {
            return this.store.isEmpty();
        }
    }
}
