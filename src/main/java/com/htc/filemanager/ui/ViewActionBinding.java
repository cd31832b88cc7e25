package com.htc.filemanager.ui;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Binds {@link MenuAction} to view.
 */
public class ViewActionBinding extends ActionBinding {
    /** The view. */
    private WeakReference viewRef;

    /**
     * Instantiates a new view action binding.
     *
     * @param action the menu action
     * @param view the view
     * @param listener the listener
     */
    ViewActionBinding(final MenuAction action, View view, ActionStateListener listener) {
        super(action, listener);
        viewRef = new WeakReference<>(view);
        // The click listener holds this binding strongly, so the view keeps the binding alive.
        view.setOnClickListener(new ViewClickListener(this, action));
    }

    @Override
    protected boolean applyState(VisibilityState state) {
        // Returns false and changes nothing once the view has been collected.
        final View view = (View) viewRef.get();
        boolean viewExists = view != null;

        if (viewExists)
        {
            switch (state)
            {
            case Enabled:
            // Disabled keeps the view visible but not enabled.
            case Disabled:
                view.setVisibility(View.VISIBLE);
                view.setEnabled(state == VisibilityState.Enabled);
                break;
            case Invisible:
                view.setVisibility(View.INVISIBLE);
                break;
            // Gone frees the view's space, unlike Invisible.
            default:
                view.setVisibility(View.GONE);
                break;
            }
        }
        return viewExists;
    }
}
