package com.htc.filemanager.activity;

import com.htc.filemanager.ui.MenuAction;

/**
 * Settings row that carries a feature key besides its title; summaryResId is always 0.
 */
class SettingsStringItem extends SettingsItem {
    String featureKey;

    SettingsStringItem(MenuAction action, ItemType type, String featureKey, int titleRes) {
        super(action, type, titleRes, 0);
        this.featureKey = featureKey;
    }
}
