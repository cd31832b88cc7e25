/*
 * Cancel-button handler for PasswordDialog: any click closes it through PasswordDialog.dismiss,
 * which removes the dialog's tag from its DialogManager.
 */
package com.htc.filemanager.ui.dialog;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final PasswordDialog dialog;

    CancelClickListener(final PasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    final public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
