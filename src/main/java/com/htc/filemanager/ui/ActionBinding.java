package com.htc.filemanager.ui;

import java.lang.ref.WeakReference;

/**
 * Base class for all action bindings.
 */
public abstract class ActionBinding
{

    /** The menu action. */
    protected final MenuAction action;

    /** The listener. */
    protected final WeakReference listenerRef;

    /**
     * Instantiates a new menu item binding.
     *
     * @param action the menu action
     * @param listener the listener
     */
    ActionBinding(MenuAction action, ActionStateListener listener)
    {
        this.action = action;
        // Held weakly, so a binding never keeps its listener alive.
        listenerRef = new WeakReference(listener);
    }

    /**
     * Notify listener.
     *
     * @return true, if successful
     */
    protected boolean notifyListener() {
        // Returns false once the listener has been collected.
        final ActionStateListener listener = (ActionStateListener) listenerRef.get();
        return (listener != null) ? listener.performAction(this.action) : false;
    }

    /**
     * Apply state.
     *
     * @param state the state
     * @return true, if successful
     */
    protected abstract boolean applyState(VisibilityState state);
}
