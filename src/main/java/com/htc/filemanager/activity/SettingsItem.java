package com.htc.filemanager.activity;

import com.htc.filemanager.ui.MenuAction;

/**
 * One settings row: the action run on tap, the row kind, the title and summary string resources.
 */
class SettingsItem {
    int summaryResId;
    MenuAction action;
    ItemType type;
    int titleResId;

    SettingsItem(MenuAction action, ItemType type, int titleResId, int summaryResId) {
        this.action = action;
        this.type = type;
        this.titleResId = titleResId;
        this.summaryResId = summaryResId;
    }

    /**
     * True only for a TextItemHolder whose type equals this row's. null or any other object gives
     * false.
     */
    final boolean isSameType(Object item) {
        boolean sameType = false;
        do {
            if(item == null)
                 break;

            if(!(item instanceof TextItemHolder))
                break;

            if(((TextItemHolder) item).type != type)
                break;

            sameType = true;
        }
        while(false);

        return sameType;
    }
}
