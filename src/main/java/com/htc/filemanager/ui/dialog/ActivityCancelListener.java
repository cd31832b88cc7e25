/*
 * Dialog button listener that ignores which button was pressed and hands its activity and tag to
 * DialogManager.dispatchDialogResult, so the result is dispatched for the dialog under that tag.
 */
package com.htc.filemanager.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;

/* package */final class ActivityCancelListener implements android.content.DialogInterface.OnClickListener {
    ActivityCancelListener(final Activity activity, final String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    final Activity activity;
    final String tag;

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        DialogManager.dispatchDialogResult(activity, tag);
    }
}
