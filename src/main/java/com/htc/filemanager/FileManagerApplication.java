/*
 * Sets up storage tracking for the process and keeps a static handle to the application object.
 * onCreate refreshes storages with permissions assumed, registers the media receiver and the USB
 * monitor, and starts and binds the foreground-state service. onTerminate unregisters the receiver
 * and the monitor.
 */
package com.htc.filemanager;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.htc.filemanager.model.UsbStorageMonitor;
import com.htc.filemanager.model.VolumeManager;
import com.htc.filemanager.service.ForegroundStateManager;

public class FileManagerApplication extends Application {
    private static FileManagerApplication instance;

    /**
     * The handle is set during construction, so getInstance returns this object from that point
     * on, before onCreate runs.
     */
    public FileManagerApplication() {
        instance = this;
    }

    public static FileManagerApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        Log.i("FileManagerApplication", "HTCFM onCreate++");
        super.onCreate();
        VolumeManager.getInstance().refreshStorages(true);
        VolumeManager.getInstance().registerMediaReceiver();
        UsbStorageMonitor.getInstance().register();
        ForegroundStateManager.startAndBind(getApplicationContext());
        Log.i("FileManagerApplication", "HTCFM onCreate--");
    }

    @Override
    public void onTerminate() {
        VolumeManager.getInstance().unregisterMediaReceiver();
        UsbStorageMonitor.getInstance().unregister();
        super.onTerminate();
    }
}
