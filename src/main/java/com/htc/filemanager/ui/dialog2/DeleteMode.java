/*
 * Selects the message, title and button wording that DeleteDialogTask shows.
 */
package com.htc.filemanager.ui.dialog2;

public enum DeleteMode {
    FILE, FAVORITE, FAVORITE_NOT_EXIST,
    ;
}
