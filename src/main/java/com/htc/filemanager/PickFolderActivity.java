/*
 * Relays the pickfolder action. It starts FileManagerActivity in folder-picking mode at the given
 * root_path and passes that activity's result back to its own caller.
 */
package com.htc.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.htc.filemanager.ui.SelectionMode;

public class PickFolderActivity extends Activity {

    private static final String TAG = PickFolderActivity.class.getSimpleName();

    /**
     * Request code 1 passes through the result code and intent, and any other code answers
     * RESULT_CANCELED. The activity finishes in every case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        super.onActivityResult(requestCode, resultCode, returnIntent);
         switch (requestCode) {
             case 1:
                 setResult(resultCode, returnIntent);
                 break;
             default:
                 setResult(RESULT_CANCELED);
                 break;
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // No intent, or any other action, finishes at once without setting a result.
        if (intent != null && "com.htc.filemanager.pickfolder".equals(intent.getAction())) {
            Intent internal = new Intent(this, FileManagerActivity.class);
            String lastPath = intent.getStringExtra("root_path");
            Log.d(TAG, "getInitTargetFolder: pick folder >" + lastPath);
            IntentHelper.putPickerExtras(internal, SelectionMode.PICKING_FOLDER, lastPath);
            startActivityForResult(internal, 1);
        } else {
            Log.e(TAG, "Intent action not match");
            finish();
        }
    }
}
