/*
 * Ordinals line up with FileSorter.sortTypeLabels entries.
 */
package com.htc.filemanager.filter;

public enum SortType {
    Name_Ascending,
    Name_Descending,
    Date_Ascending,
    Date_Descending,
    Size_Ascending,
    Size_Descending,
    Type_Ascending,
    Type_Descending
}
