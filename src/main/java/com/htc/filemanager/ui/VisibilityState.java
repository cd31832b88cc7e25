package com.htc.filemanager.ui;

/**
 * Visibility status of a view.
 * <li>Enabled: visible and enabled
 * <li>Disabled: visible and disabled
 * <li>Invisible: invisible but occupy space
 * <li>Gone: view gone
 */
public enum VisibilityState {

    /**
     * View visible and can respond user's input.
     */
    Enabled,

    /**
     * View visible but not operable.
     */
    Disabled,

    /**
     * Invisible but occupy space.
     */
    Invisible,

    /**
     * Gone view
     */
    Gone
}
