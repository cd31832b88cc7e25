package com.htc.filemanager.ui;

/**
 * Event types in selection mode.
 */
public enum SelectionMode
{

    /** The DEFAULT mode. User hasn't selected any items. */
    DEFAULT,

    /** At least one item is selected. */
    ITEMS_SELECTED,

    /** User has pressed Cut/Copy, and is selecting destination. */
    ITEMS_WAIT_FOR_PASTING,

    /** Select a folder to paste or move items */
    PICKING_FOLDER,

}
