/*
 * Sends the storage-ready message once, with no wait and no call_from flag, but only when external
 * storage exists and usbReady is set.
 */
package com.htc.filemanager.model;

import com.htc.filemanager.filter.UsbStorageUtil;

class ReadyNotifyTask implements Runnable {

    final UsbStorageMonitor monitor;

    ReadyNotifyTask(UsbStorageMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    // Run in the secondary thread
    public void run() {
        if (UsbStorageUtil.hasExternalStorage() && monitor.usbReady) {
            monitor.handler.sendEmptyMessage(UsbStorageHandler.MESSAGE_USB_STORAGE_READY);
        }
    }
}
