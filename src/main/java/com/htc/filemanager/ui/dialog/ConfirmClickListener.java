/*
 * Confirm-button handler for PasswordDialog: it has PasswordView.confirm check and apply the typed
 * passwords, reports the outcome to the dialog's TaskCallback, then closes the dialog.
 */
package com.htc.filemanager.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.htc.filemanager.ui.MenuAction;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final PasswordDialog dialog;
    final int errorTitleId;

    ConfirmClickListener(final PasswordDialog dialog, final int errorTitleId) {
        this.dialog = dialog;
        this.errorTitleId = errorTitleId;
    }

    @Override
    final public void onClick(DialogInterface dialogInterface, int which) {
        // The result is the password to use, or null after an error message was shown or the
        // change failed.
        final String result = dialog.view.confirm(errorTitleId);

        if (dialog.listener != null) {
            // A non-null result travels in a Bundle under "encrypted_input"; null still sends a
            // bare onEvent, so the listener hears back either way.
            if (result != null) {
                Log.i(PasswordDialog.TAG, "onResultFinished ENCRYPTION_PASSOWRD");
                final Bundle bundle = new Bundle();
                bundle.putString("encrypted_input", result);
                dialog.listener.onEventWithResult(MenuAction.ENCRYPTION_PASSOWRD, bundle);
            }
            else {
                dialog.listener.onEvent(MenuAction.ENCRYPTION_PASSOWRD);
            }
        }

        // Runs on every path, so a rejected password also closes the dialog.
        dialog.dismiss();
    }
}
