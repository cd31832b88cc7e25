/*
 * Ordinals line up with FileSorter.mixedSortLabels entries.
 */
package com.htc.filemanager.filter;

public enum MixedSortMode {
    Mixed,
    Folder_First,
    File_First
}
