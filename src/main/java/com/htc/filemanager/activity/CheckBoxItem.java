/*
 * Row holder for a settings entry with a checkbox; the constructor tags it CHECK_ITEM so
 * SettingsItem.isSameType can match it.
 */
package com.htc.filemanager.activity;

import com.htc.lib1.cc.widget.HtcCheckBox;

class CheckBoxItem extends TextItemHolder {
    HtcCheckBox checkBox;

    public CheckBoxItem() {
        super();
        type = ItemType.CHECK_ITEM;
    }
}
