/*
 * Feeds PathTree a nested folder, its parent, a file inside the parent and a sibling, and checks
 * that only Docs and Docs2 remain.
 */
package com.htc.filemanager.filter;

import static org.junit.Assert.assertEquals;

import com.htc.filemanager.model.FileItem;
import com.htc.filemanager.task.TaskRun;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A selection keeps only its outermost paths, so nested items are counted and pasted once. */
@RunWith(RobolectricTestRunner.class)
public class PathTreeTest {

    @Test
    public void nestedPathsCollapseIntoTheOutermost() throws Exception {
        new TaskRun();
        PathTree tree = new PathTree();
        tree.setStorages(new FileItem[]{TaskRun.make("Docs/sub", null), TaskRun.make("Docs", null),
                TaskRun.make("Docs/x.txt", "x"), TaskRun.make("Docs2", null)});
        // A TreeSet sorts the names, so the check doesn't depend on getPaths' order.
        Set<String> names = new TreeSet<String>();
        for (FileItem item : tree.getPaths()) names.add(item.getName());
        assertEquals("[Docs, Docs2]", names.toString());
    }
}
