/*
 * Applies settings-screen actions. Hidden files are toggled at once through a stored feature flag,
 * while mixed sort and the encryption password open dialogs through the activity's DialogManager.
 * onEventWithResult refreshes the list afterwards.
 */
package com.htc.filemanager.activity;

import android.os.Bundle;
import android.util.Log;

import com.htc.filemanager.filter.CarrierFeatures;
import com.htc.filemanager.filter.FileEncryption;
import com.htc.filemanager.ui.ActionStateListener;
import com.htc.filemanager.ui.MenuAction;
import com.htc.filemanager.ui.dialog.PasswordMode;

class SettingsActionHandler extends ActionStateListener {
    private SettingsActivity settingsActivity;
    private CarrierFeatures prefs = CarrierFeatures.getInstance();

    public SettingsActionHandler(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onEvent(MenuAction action) {
    }

    @Override
    public void onEventWithResult(MenuAction action, Bundle resultData) {
        // Refreshes the settings list whenever an action reports a result, whatever the action
        // was.
        if (settingsActivity != null)
            settingsActivity.refreshList();
    }

    @Override
    public boolean performAction(MenuAction action, int ... id) {
        boolean settingChanged = false;
        do {
            Log.i(SettingsActivity.TAG, "processAction :" + action);
            switch(action) {
            case SHOW_HIDE_HIDDEN_FILES:
                // Reads and inverts show_hidden_files. Only this case returns true, since the
                // other handled actions only queue a dialog.
                boolean isEnable = prefs.isFeatureEnabled("show_hidden_files");
                Log.i(SettingsActivity.TAG, "setBooleanPrefValue :" + isEnable);
                prefs.setFeatureEnabled("show_hidden_files", !isEnable);
                settingChanged = true;
                break;
            case MIXED_SORT:
                settingsActivity.getDialogManager().addDialog(12, null, "mixed_sort", null);
                break;
            case ENCRYPTION_PASSOWRD:
                Bundle args = new Bundle();
                // The dialog opens in MODIFY mode when a passphrase already exists and in ADD mode
                // otherwise, passed as the enum ordinal.
                if (FileEncryption.hasPassphrase()) {
                    args.putInt("encrypted_pw_dlg_mode", PasswordMode.MODIFY.ordinal());
                } else {
                    args.putInt("encrypted_pw_dlg_mode", PasswordMode.ADD.ordinal());
                }
                settingsActivity.getDialogManager().addDialog(11, args, "add_pw", null);
                break;
            // Unhandled actions change nothing and return false.
            default:
                break;
            }
        }
        while(false);

        return settingChanged;
    }
}
