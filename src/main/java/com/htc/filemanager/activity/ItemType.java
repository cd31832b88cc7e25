/*
 * Kinds of settings row, compared by SettingsItem.isSameType against a row holder's type.
 */
package com.htc.filemanager.activity;

enum ItemType {
    CHECK_ITEM,
    TEXT_ITEM,
}
