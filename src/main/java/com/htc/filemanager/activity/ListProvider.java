/*
 * Gives list adapters the host's action listener and dialog manager; SettingsActivity implements
 * it.
 */
package com.htc.filemanager.activity;

import com.htc.filemanager.ui.ActionStateListener;
import com.htc.filemanager.ui.dialog.DialogManager;

public interface ListProvider {
    public ActionStateListener getMainUi();
    public DialogManager getDialogManager();
}
