/*
 * Selection kinds for the details screen; the first three ordinals index DetailsAdapter's row
 * table.
 */
package com.htc.filemanager.activity;

public enum DetailItemType {
    SINGLE_FILE,
    FOLDER,
    MULTIPLE_FILES,
    UNDEFINED
}
