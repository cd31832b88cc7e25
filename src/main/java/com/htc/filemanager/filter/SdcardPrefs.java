/*
 * Keeps one string per SD card in the private "PreferenceSD" preferences, keyed by the card's
 * volume ID, which getSdcardUuid takes from the removable storage path through SdcardUtil.
 * SdcardUtil.isSdcardWritable reads the value back as the URI whose persisted write grant it looks
 * for. matchesSdcard separately tests whether a URI segment names the card's storage directory.
 */
package com.htc.filemanager.filter;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.htc.filemanager.FileManagerApplication;

import java.io.File;

public class SdcardPrefs {

    public static String getSdcardUuid() {
        // Stays null when no removable directory is found, when its path holds no volume ID, or
        // when the lookup throws.
        String uuid = null;
        try {
            uuid = SdcardUtil.extractVolumeId(SdcardUtil.findSdcardPath());
        }catch(Exception e){
            e.printStackTrace();
        }
        return  uuid;
    }
    public static String getStoredValue(String sdcardUuid) {
        return FileManagerApplication.getAppContext()
                .getSharedPreferences("PreferenceSD", Context.MODE_PRIVATE)
                .getString(sdcardUuid, null);
    }

    //Check if URI segment includes SD Card UUID, if URI includes UUID, means is SD Card segment.
    public static boolean matchesSdcard(Context context, String segment) {
        File[] storageVolumeList = ContextCompat.getExternalFilesDirs(context, null);
        try{
            // Entry 0 of getExternalFilesDirs is primary shared storage, so only a later entry can
            // be the card, and only entry 1 is checked.
            if(storageVolumeList.length>1) {
                Uri uri = Uri.fromFile(storageVolumeList[1]);
                Log.i(SdcardUtil.logTag, "SD Card PathSegments = " + uri.getPathSegments().toString());
                // For a path such as /storage/1A2B-3C4D/Android/data/..., path segment 1 is
                // 1A2B-3C4D, so any segment containing that text matches; a null entry or a path
                // that is too short throws and ends as false.
                if ((Environment.isExternalStorageRemovable(storageVolumeList[1])) && (segment.contains(uri.getPathSegments().get(1)))) {
                    return true;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static boolean putStoredValue(String sdcardUuid, String treeUri) {
        try {
            SharedPreferences.Editor editor = FileManagerApplication.getAppContext()
                    .getSharedPreferences("PreferenceSD", Context.MODE_PRIVATE).edit();
            editor.putString(sdcardUuid, treeUri);
            editor.commit();
        }catch(Exception e){
            e.printStackTrace();
        }
        // The result is true even when the commit fails or the write throws.
        return true;
    }


}
