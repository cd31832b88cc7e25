/*
 * Holds a process-wide static list of document files, looked up by URI string, so DetailsActivity
 * can resolve USB paths from its intent.
 */
package com.htc.filemanager.activity;

import com.htc.filemanager.model.SafDocumentFile;

import java.util.ArrayList;
import java.util.Iterator;

public class PendingFileRegistry {

    /**
     * Null until the first add and again after clear; findByPath treats null as empty.
     */
    private static ArrayList items = null;

    public PendingFileRegistry() {
    }

    public static SafDocumentFile findByPath(String path) {
        if (items == null) {
            return null;
        }
        for (Iterator<SafDocumentFile> it = items.iterator(); it.hasNext();) {
            SafDocumentFile item = it.next();
            // Returns the first item whose URI string equals path exactly.
            if (item.getUri().toString().equals(path)) {
                return item;
            }
        }

        return null;
    }

    public static void clear() {
        if (items != null) {
            items.clear();
            items = null;
        }
    }

    public static void add(SafDocumentFile item) {
        if (items == null) {
            items = new ArrayList();
        }
        items.add(item);
    }

}
