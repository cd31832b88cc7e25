/*
 * Finds the root directory of the first non-removable external storage volume that has an app
 * files directory, or returns null when none qualifies or the upward walk runs out of parents.
 */
package com.htc.lib1.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class ExternalStorageLocator {

    public static File findNonRemovableStorageDir(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null!");
        }

        File extrnNonRmvbl = null;

        // Entries can be null for volumes not currently available, hence the null check before
        // asking about removability.
        File[] exts = context.getExternalFilesDirs(null);
            for (File extDir : exts) {
                if (extDir != null && !Environment.isExternalStorageRemovable(extDir)) {
                    extrnNonRmvbl = getStorageRoot(extDir);
                    break;
                }
            }

        return extrnNonRmvbl;
    }

    // Walks four levels up from the app-specific files directory to the storage root.
    private static File getStorageRoot(File extDir) {
        try {
            return extDir.getParentFile().getParentFile()
                    .getParentFile().getParentFile();
        } catch (NullPointerException ignore) {}
        return null;
    }
}
