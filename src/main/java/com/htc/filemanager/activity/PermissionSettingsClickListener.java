/*
 * Click handler for the permission prompt's button: it opens the app's system settings page, after
 * which the activity finishes if that page started.
 */
package com.htc.filemanager.activity;

import android.view.View;

class PermissionSettingsClickListener implements View.OnClickListener {

    final PermissionRequestActivity activity;

    PermissionSettingsClickListener(PermissionRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openAppSettings();
    }
}
