/*
 * Menu binding pinned to the action bar as an icon whose applyState has only two outcomes: Enabled
 * shows and enables the item, and every other state, Disabled included, hides it.
 */
package com.htc.filemanager.ui;

import android.util.Log;
import android.view.MenuItem;

/**
 * Binds {@link MenuAction} to Menu Item.
 */
public class ActionMenuItem extends MenuItemBinding
{

    ActionMenuItem(final MenuAction action, MenuItem item, ActionStateListener listener, int resId)
    {
        super(action, item, listener);
        item.setIcon(resId);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    protected boolean applyState(VisibilityState state) {
        boolean itemExists = itemRef.get() != null;

        if (itemExists)
        {
            final MenuItem btn = (MenuItem) itemRef.get();
            switch (state)
            {
            case Enabled:
                Log.i("menu", "show action menu");
                btn.setVisible(true);
                btn.setEnabled(true);
                break;
            default:
                Log.i("menu", "hide action menu");
                btn.setVisible(false);
                break;
            }
        }
        // False when the weakly held item has been collected, so callers can tell nothing was
        // applied.
        return itemExists;
    }
}
