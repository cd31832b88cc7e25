/*
 * Handles the storage-ready message from ReadyCheckTask or ReadyNotifyTask on the looper of the
 * thread that first called UsbStorageMonitor.getInstance(). The ready toast is shown only for
 * messages carrying call_from, and only while the app is in the foreground. After that, the stored
 * USB tree URI becomes the mount path and the storages are refreshed and broadcast. If no URI is
 * stored, the listener is asked to request SAF access instead, and if no USB device is found at
 * all, USB is disabled.
 */
package com.htc.filemanager.model;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.htc.filemanager.R;
import com.htc.filemanager.ui.BroadcastAction;
import com.htc.filemanager.ui.BroadcastManager;
import com.htc.filemanager.filter.ToastUtil;
import com.htc.filemanager.filter.UsbStorageUtil;

class UsbStorageHandler extends Handler {

    static final int MESSAGE_USB_STORAGE_READY = 666;

    final UsbStorageMonitor monitor;

    UsbStorageHandler(UsbStorageMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case MESSAGE_USB_STORAGE_READY: {
                // Don't show "toast_usb_ready" dialog if apk is in the background.
                if (!monitor.isAppInBackground(ToastUtil.appContext.getApplicationContext())) {
                    Bundle data = message.getData();
                    // A message without call_from, such as ReadyNotifyTask's empty message, reads
                    // false and shows no toast.
                    boolean callFrom = (data != null) ? data.getBoolean("call_from", false) : false;
                    if (callFrom) {
                        Toast.makeText(ToastUtil.appContext.getApplicationContext(),
                                R.string.toast_usb_ready, Toast.LENGTH_SHORT).show();
                    }
                }
                Log.i(UsbStorageMonitor.TAG, "MESSAGE_USB_STORAGE_READY!");
                // Device present with a stored tree URI: that URI becomes the mount path and storages
                // are refreshed and broadcast. Device present without one: the listener is asked for
                // SAF via onSafRequired(1). No device: USB is disabled.
                if (UsbStorageUtil.findUsbDeviceId() != null) {
                    String storedTreeUri = UsbStorageUtil.findStoredUsbTreeUri();
                    if (storedTreeUri != null) {
                        VolumeManager.setMountPath(storedTreeUri);
                        VolumeManager.getInstance().setUsbEnabled(true);
                        VolumeManager.getInstance().refreshStorages(true);
                        VolumeManager.getInstance().notifyUsbStorageChanged(true);
                        BroadcastManager.getBroadcastManager().broadcastRefreshRequest(BroadcastAction.STORAGE_STATUS_CHANGED);
                    } else {
                        if(monitor.listener != null) {
                            monitor.listener.onSafRequired(1);
                        } else {
                            Log.e(UsbStorageMonitor.TAG, "Instance of SafDialogCreateListener is null, " +
                                    "can't create saf dialog, please check it");
                        }
                    }
                } else {
                    // With no device id found, USB is disabled and the storages are refreshed, but
                    // neither notifyUsbStorageChanged nor a status broadcast is sent from here.
                    VolumeManager.getInstance().setUsbEnabled(false);
                    VolumeManager.getInstance().refreshStorages(true);
                }
            }
            default:
                break;
        }
        super.handleMessage(message);
    }
}
