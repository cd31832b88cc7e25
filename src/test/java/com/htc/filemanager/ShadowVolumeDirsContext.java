package com.htc.filemanager;

import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host's part for a removable card: Android lists the app's folder on every mounted volume
 * that apps see (not on a USB stick's: Environment does not know it), where Robolectric lists the
 * primary one only.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class ShadowVolumeDirsContext extends ShadowContextImpl {
    @Implementation
    protected File[] getExternalFilesDirs(String type) {
        List<File> dirs = new ArrayList<File>();
        dirs.add(getExternalFilesDir(type));
        for (StorageVolume volume : RuntimeEnvironment.getApplication().getSystemService(StorageManager.class).getStorageVolumes()) {
            if (!volume.isPrimary() && Environment.MEDIA_MOUNTED.equals(volume.getState())
                    && Environment.isExternalStorageRemovable(volume.getDirectory())) {
                dirs.add(new File(volume.getDirectory(), "Android/data/" + RuntimeEnvironment.getApplication().getPackageName() + "/files"));
            }
        }
        return dirs.toArray(new File[dirs.size()]);
    }
}
