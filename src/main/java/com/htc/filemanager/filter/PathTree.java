/*
 * Builds, on demand, the list of outermost storage paths from the array given to setStorages,
 * using one path tree per StorageType. build runs once per setStorages: it inserts each entry into
 * the tree for its storage index, then collects every leaf holding an item into paths. getPaths
 * triggers the build and copies the result, and reset or a new setStorages discards it.
 */
package com.htc.filemanager.filter;

import android.util.Log;

import com.htc.filemanager.model.FileItem;
import com.htc.filemanager.model.StorageType;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Keeps, per storage type, only the outermost distinct storage paths. Items are grouped by the
 * index getStorageIndex() returns, and a path nested under one already stored is dropped. For
 * example, "/a" then "/a/b" yields only "/a".
 */
public class PathTree {

    public static final String TAG = PathTree.class.getSimpleName();
    /**
     * Splitting an absolute path on the separator gives an empty first segment, which insertPath
     * skips.
     */
    private final Pattern separatorPattern = Pattern.compile(File.separator);

    private FileItem[] storages = null;
    private ArrayList paths = new ArrayList();
    private boolean built = false;

    /**
     * Walks one tree node per path segment. Storing at the end clears the node's children, so a
     * shorter path inserted after longer ones replaces them: "/a/b" then "/a" also yields only
     * "/a". Inserting the same path twice keeps the later item.
     */
    private void insertPath(FileTreeNode root, FileItem dir, boolean isInternal) {
        FileTreeNode node = root;
        FileTreeNode nextNode;
        String[] nodes = this.separatorPattern.split(dir.getPath());

        for (String name : nodes) {
            if (0 == name.length())
                continue;

            // A childless node holding an item is an already stored ancestor. A non-internal entry
            // stops here and is dropped, while the internal one keeps descending below it.
            if ((0 == node.children.size()) && (null != node.file)) {
                if (isInternal) {
                    nextNode = new FileTreeNode(name, null);
                    node.children.put(name, nextNode);
                    node = nextNode;
                } else {
                    return;
                }
            } else {
                if (node.children.containsKey(name)) {
                    nextNode = (FileTreeNode) node.children.get(name);
                } else {
                    nextNode = new FileTreeNode(name, null);
                    node.children.put(name, nextNode);
                }
                node = nextNode;
            }
        }

        node.children.clear();
        node.file = dir;
    }

    /**
     * Only childless nodes with an item are collected, so an ancestor that got children below it
     * is left out; intermediate segment nodes carry no item.
     */
    private void collectLeaves(FileTreeNode node) {
        if (0 == node.children.size()) {
            if (null != node.file) {
                paths.add(node.file);
            }
        } else {
            for (Map.Entry entry : (Set<Map.Entry>) node.children.entrySet()) {
                collectLeaves((FileTreeNode) entry.getValue());
            }
        }
    }

    private void build() {
        if (built || isEmpty())
            return;

        FileTreeNode[] roots = new FileTreeNode[StorageType.values().length];
        for (int i = 0; i < roots.length; i++) {
            roots[i] = new FileTreeNode(null, null);
        }

        for (int i = 0; i < storages.length; i++) {
            if (null == storages[i])
                continue;

            int id = storages[i].getStorageIndex();
            // Indexes outside the StorageType range are logged and skipped.
            if ((id < 0) || (id >= roots.length)) {
                Log.i(TAG, "storage id invaild: " + id + ": " + storages[i].getPath());
            } else {
                // The entry at position 0 of the array is treated as internal.
                this.insertPath(roots[id], storages[i], (0 == i));
            }
        }

        for (int i = 0; i < roots.length; i++) {
            collectLeaves(roots[i]);
            roots[i] = null;
        }

        // Later calls return the already collected paths until reset.
        built = true;
    }

    /**
     * A null or empty list is ignored and keeps the previous storages and paths; otherwise the
     * array reference is kept as given, not copied.
     */
    public void setStorages(FileItem[] list) {
        if ((null != list) && (list.length > 0)) {
            reset();
            storages = list;
        }
    }

    /**
     * Returns null when no storages are set or nothing was collected, never an empty array.
     */
    public FileItem[] getPaths() {
        FileItem result[] = null;
        if (null != storages) {
            build();

            if (paths.size() > 0) {
                result = new FileItem[paths.size()];
                paths.toArray(result);
            }
        }
        return result;
    }

    public void reset() {
        storages = null;
        paths.clear();
        built = false;
    }

    public boolean isEmpty() {
        return (null == storages);
    }

}
