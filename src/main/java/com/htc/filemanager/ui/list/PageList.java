/*
 * Keeps pages in insertion order plus a map from storage id to list index. Pages can then be
 * fetched by position or by storage id.
 */
package com.htc.filemanager.ui.list;

import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Data container for search to storage pages
 */
public class PageList {
    private final List pages = new ArrayList();
    private final SparseIntArray storageIndex = new SparseIntArray();
    public int size() {
        return pages.size();
    }

    public void addPage(int storageId, Object page) {
        if(pages.add(page)) {
            // Adding a second page for the same id points the id at the new page, and the older
            // page stays in the list.
            storageIndex.put(storageId, pages.size() - 1);
        }
    }

    public boolean hasPage(int storageId) {
        return getPageForStorage(storageId) != null;
    }

    public Object getPageForStorage(int storageId) {
        // An unknown id maps to -1, which getPageAt turns into null.
        return getPageAt(storageIndex.get(storageId, -1));
    }

    public void clear() {
        pages.clear();
        storageIndex.clear();
    }

    public Object getPageAt(int pageIndex) {
        return pageIndex < 0 || pageIndex >= pages.size() ? null : pages.get(pageIndex);
    }
}
