/*
 * When the tutorial dialog is cancelled, puts back the orientation saved before step 1 forced
 * portrait.
 */
package com.htc.filemanager.activity;

import android.content.DialogInterface;

class SafDialogCancelListener implements DialogInterface.OnCancelListener {
    final AbstractPageActivity activity;

    SafDialogCancelListener(AbstractPageActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        activity.setRequestedOrientation(activity.mOldOrientation);
    }
}
