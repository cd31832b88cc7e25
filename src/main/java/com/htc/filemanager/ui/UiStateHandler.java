package com.htc.filemanager.ui;

import android.os.Handler;

/**
 * Handler bound to its owning PageController.
 */
class UiStateHandler extends Handler
{

    /** Owner of this helper class. */
    final PageController owner;

    /**
     * Instantiates a new ui state handler.
     *
     * @param owner owner of this helper class
     */
    UiStateHandler(PageController owner)
    {
        // Uses the no-argument Handler constructor, so it binds to the looper of the thread that
        // creates it. That thread must have one.
        this.owner = owner;
    }
}
