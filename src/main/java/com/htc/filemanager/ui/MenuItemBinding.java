package com.htc.filemanager.ui;

import android.view.MenuItem;

import java.lang.ref.WeakReference;

/**
 * Binds {@link MenuAction} to Menu Item.
 */
public class MenuItemBinding extends ActionBinding {

    /** The menu item. */
    protected WeakReference itemRef;

    /**
     * Instantiates a new menu action binding.
     *
     * @param action the menu action
     * @param item the menu item
     * @param listener the listener
     */
    MenuItemBinding(final MenuAction action, MenuItem item, ActionStateListener listener) {
        super(action, listener);
        itemRef = new WeakReference<>(item);
    }

    @Override
    protected boolean applyState(VisibilityState state) {
        // False, with no change, once the menu item has been collected.
        final MenuItem btn = (MenuItem) itemRef.get();
        boolean itemExists = btn != null;
        if (itemExists) {
            switch (state) {
                case Enabled:
                // Disabled keeps the item visible but not selectable.
                case Disabled:
                    btn.setVisible(true);
                    btn.setEnabled(state == VisibilityState.Enabled);
                    break;
                // Invisible and Gone both hide the item, because a menu item has no state that
                // keeps its space.
                default:
                    btn.setVisible(false);
                    break;
            }
        }
        return itemExists;
    }

    /**
     * Sets the title before applying the state. If the item has been collected, it returns false
     * and leaves both the title and the state unchanged.
     */
    protected boolean applyStateWithTitle(VisibilityState state, int titleId) {
        final MenuItem item = (MenuItem) itemRef.get();
        boolean itemExists = item != null;
        if (itemExists) {
            item.setTitle(titleId);
            return applyState(state);
        }
        return itemExists;
    }
}
