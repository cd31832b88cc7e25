/*
 * Names the six key lists in ListSelectionModel; ITEMS also serves as the fallback list.
 */
package com.htc.filemanager.ui.list;

public enum ListCategory 
{
    ITEMS,
    FILE_ONLY,
    FOLDER_ONLY,
    ITEM_COULD_SHARED,
    SELECTED_ITEM,
    SELECTED_COULD_SHARED;
}
