/*
 * Writes and reads the intent extras that set how FileManagerActivity opens: a selection mode
 * stored as an enum ordinal under defaut_mode, and a starting folder under root_path or
 * public_dir.
 */
package com.htc.filemanager;

import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.htc.filemanager.model.FileActions;
import com.htc.filemanager.ui.SelectionMode;

import java.io.File;

public class IntentHelper {
    private static final String TAG = IntentHelper.class.getSimpleName();

    /**
     * A null intent is replaced by a new one. Null arguments leave their extras unset.
     */
    static public Intent putPickerExtras(Intent intent, SelectionMode defaultMode,
            String initFolder) {
        if (intent == null) {
            intent = new Intent();
        }

        if (defaultMode != null) {
            intent.putExtra("defaut_mode", defaultMode.ordinal());
        }
        if (initFolder != null) {
            intent.putExtra("root_path", initFolder);
        }
        return intent;
    }

    static public SelectionMode getDefaultMode(Intent intent) {
        // A missing extra reads as DEFAULT's ordinal, and a stored ordinal outside the enum's
        // range also gives DEFAULT.
        int ordinal = intent.getIntExtra("defaut_mode", SelectionMode.DEFAULT.ordinal());
        if (ordinal >= 0 && ordinal < SelectionMode.values().length)
            return SelectionMode.values()[ordinal];

        return SelectionMode.DEFAULT;
    }

    /**
     * Picks the starting folder in this order: a standard public directory named by public_dir,
     * then root_path, then lastPath. Example: public_dir set to Downloads gives that directory's
     * absolute path, created first if missing. A public_dir rejected by
     * FileActions.isStandardDirectory falls through to root_path.
     */
    static public String getInitTargetFolder(Intent intent, String lastPath) {
        String target = null;
        if (intent != null) {
            String typePublicDir = intent.getStringExtra("public_dir");
            Log.d(TAG, "getInitTargetFolder: typePublicDir>" + typePublicDir);
            if (typePublicDir != null && FileActions.isStandardDirectory(typePublicDir)) {
                File typePublicFile = Environment.getExternalStoragePublicDirectory(typePublicDir);
                if (typePublicFile != null) {
                    if (!typePublicFile.exists()) {
                        typePublicFile.mkdir();
                        Log.d(TAG, "getInitTargetFolder: create typePublicDir");
                    }
                    target = typePublicFile.getAbsolutePath();
                    Log.d(TAG, "getInitTargetFolder: typePublicDir path>" + target);
                }
            } else {
                target = intent.getStringExtra("root_path");
            }
        }
        return target != null ? target : lastPath;
    }
}
