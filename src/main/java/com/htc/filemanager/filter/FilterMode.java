/*
 * Ordinals index FileFilter.modeLabels, so the order matches those labels.
 */
package com.htc.filemanager.filter;

public enum FilterMode {
    FolderOnly,
    FileOnly,
    ByType
}
