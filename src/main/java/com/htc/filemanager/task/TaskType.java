package com.htc.filemanager.task;

/**
 * Tasks send these ordinals as Message what, so reordering constants changes which task a received
 * message is decoded as.
 */
public enum TaskType {
    Calculate, Paste, Delete, Rename, NewFolder, Properties, Share, Browse, Search, GetThumbnail, FavoriteChange, Encryption, Undefined;

    /**
     * Returns the enum constant of this type with the specified ordinal. This method is
     * intended for caller to get an enum constant from a ordinal integer value. If the
     * ordinal is out of range, TaskType.Undefined is returned.
     * @param ordinal ordinal of an enum constant to be returned
     * @return the enum constant with the specified ordinal
     */
    public static TaskType fromOrdinal(int ordinal) {
        return ((ordinal < values().length) && (ordinal >= 0) ? values()[ordinal] : Undefined);
    }
}
