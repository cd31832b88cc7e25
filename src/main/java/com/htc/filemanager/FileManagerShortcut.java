/*
 * Answers a launcher's create-shortcut request with a shortcut that opens FileManagerActivity in
 * the public Downloads folder, then finishes at once. Any other launch is cancelled.
 */
package com.htc.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

public class FileManagerShortcut extends Activity {
    public static final String TAG = FileManagerShortcut.class.getSimpleName();

    /**
     * Runs from onCreate and always finishes the activity. It returns RESULT_CANCELED when the
     * intent is missing or its action is not ACTION_CREATE_SHORTCUT, and otherwise returns
     * RESULT_OK with a name, an icon and a launch intent.
     */
    public void createShortcut() {
        Intent intent = getIntent();
        if (intent == null || !Intent.ACTION_CREATE_SHORTCUT.equals(intent.getAction())) {
            Log.i(TAG, "cancel createShortCut");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Log.i(TAG, "createShortCut");

        Intent resultIntent = new Intent();
        resultIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.shortcut_name));
        resultIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.drawable.icon_launcher_folder_download));

        Intent downloadsIntent = new Intent(this, FileManagerActivity.class);
        // IntentHelper.getInitTargetFolder turns this extra into the public Downloads directory,
        // creating it if it is absent.
        downloadsIntent.putExtra("public_dir", Environment.DIRECTORY_DOWNLOADS);
        // If this intent already exists then cancel this instance and create a new one.
        downloadsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        resultIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, downloadsIntent);
        setResult(RESULT_OK, resultIntent);

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createShortcut();
    }

}
