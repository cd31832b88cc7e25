package com.htc.filemanager.activity;

import com.htc.filemanager.ui.MenuAction;

/**
 * Settings row that carries a text value besides its title; summaryResId is always 0.
 */
class SettingsStringItem extends SettingsItem {
    String text;

    SettingsStringItem(MenuAction action, ItemType type, String text, int titleRes) {
        super(action, type, titleRes, 0);
        this.text = text;
    }
}
