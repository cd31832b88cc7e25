/*
 * Reacts to USB attach and detach broadcasts by updating the monitor's shared usbReady flag and
 * the storage state in VolumeManager. On attach, if both storage permissions are granted and the
 * device's interface class is mass storage, it shows a preparing toast when the app is in the
 * foreground and starts the monitor's ready check. On detach, it tells the listener, clears the
 * USB mount path, refreshes the storages and broadcasts a storage status change. An accessory
 * attach is received but does nothing.
 */
package com.htc.filemanager.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.htc.filemanager.R;
import com.htc.filemanager.ui.BroadcastAction;
import com.htc.filemanager.ui.BroadcastManager;
import com.htc.filemanager.filter.PermissionUtil;
import com.htc.filemanager.filter.ToastUtil;
import com.htc.filemanager.filter.UsbStorageUtil;

class UsbStateReceiver extends BroadcastReceiver {

    final UsbStorageMonitor monitor;
    UsbStateReceiver(UsbStorageMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(UsbStorageMonitor.TAG, "onReceive " + intent.getAction());
        if (intent.getAction().equals(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {
            // usbReady is set before the permission and device checks, so it turns true even when
            // no ready check is started.
            monitor.usbReady = true;
            if (PermissionUtil.checkRequiredPermissions(context, monitor.permissions)) {
                Bundle bundle = intent.getExtras();
                // EXTRA_DEVICE holds the attached UsbDevice. If it is missing, or the device is
                // not mass storage, there is no toast and no ready check.
                UsbDevice usbDevice = (UsbDevice) bundle.get(UsbManager.EXTRA_DEVICE);
                if (usbDevice != null && UsbStorageUtil.getUsbInterfaceClass(usbDevice) == UsbConstants.USB_CLASS_MASS_STORAGE) {
                    if (!monitor.isAppInBackground(ToastUtil.appContext.getApplicationContext())) {
                        Toast.makeText(context, R.string.toast_preparing_usb, Toast.LENGTH_LONG).show();
                    }
                    monitor.startReadyCheck();
                }
            } else {
                Log.d(UsbStorageMonitor.TAG, "No permssion for " + monitor.permissions[0] + " and " + monitor.permissions[1]);
            }
        } else if (intent.getAction().equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
            monitor.usbReady = false;
            if(monitor.listener != null) {
                monitor.listener.onUsbDetached();
            }
            // This is the handler's mount path in reverse order: disable USB, clear the mount
            // path, refresh the storages, then notify observers with false and broadcast the
            // change.
            VolumeManager.getInstance().setUsbEnabled(false);
            VolumeManager.setMountPath(null);
            VolumeManager.getInstance().refreshStorages(true);
            VolumeManager.getInstance().notifyUsbStorageChanged(false);
            BroadcastManager.getBroadcastManager().broadcastRefreshRequest(BroadcastAction.STORAGE_STATUS_CHANGED);
        } else if (intent.getAction().equals(UsbManager.ACTION_USB_ACCESSORY_ATTACHED)) {
        }
    }
}
