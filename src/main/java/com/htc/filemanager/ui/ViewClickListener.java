package com.htc.filemanager.ui;

import android.view.View;

/**
 * The Class ViewClickListener.
 */
class ViewClickListener implements View.OnClickListener
{

    /** The owner. */
    final ViewActionBinding owner;

    /** The action. */
    final MenuAction action;

    /**
     * Instantiates a new view click listener.
     *
     * @param owner the owner
     * @param action the action
     */
    ViewClickListener(ViewActionBinding owner, MenuAction action)
    {
        this.owner = owner;
        this.action = action;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v)
    {
        // A click only asks the listener to performAction and ignores the answer. Nothing happens
        // once the listener has been collected.
        final ActionStateListener listener = (ActionStateListener) owner.listenerRef.get();
        if (listener != null) {
            listener.performAction(action);
        }
    }
}
