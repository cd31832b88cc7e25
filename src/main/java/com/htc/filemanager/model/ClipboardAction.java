package com.htc.filemanager.model;

/**
 * A set of clipboard action enumeration
 * 
 */
public enum ClipboardAction {
    /**
     * Undefined marks an empty clipboard, and setContents rejects it as a mode.
     */
    Undefined,
    Copy,
    Cut
}
