/*
 * Handles the tutorial's button. step holds the next step number, so a value below 3 dismisses the
 * current dialog and shows that step. At 3 it starts the folder picker with request code 2 for the
 * USB title or 3 for the SD title, then restores the saved orientation. Any other title at step 3
 * does nothing.
 */
package com.htc.filemanager.activity;

import android.content.DialogInterface;

import com.htc.filemanager.R;

class SafDialogClickListener implements DialogInterface.OnClickListener {
    final int step;
    final int titleResId;
    final AbstractPageActivity owner;

    SafDialogClickListener(AbstractPageActivity owner, int step, int titleResId) {
        this.owner = owner;
        this.step = step;
        this.titleResId = titleResId;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (step < 3) {
            owner.safDialog.dismiss();
            owner.showSafTutorialDialog(step, titleResId);
        } else {
            if (titleResId == R.string.dlg_title_grant_access_USB) {
                owner.openDocumentTree(2);
                owner.setRequestedOrientation(owner.mOldOrientation);
            } else if (titleResId == R.string.dlg_title_grant_access_SD) {
                owner.openDocumentTree(3);
                owner.setRequestedOrientation(owner.mOldOrientation);
            }
        }
    }

}
