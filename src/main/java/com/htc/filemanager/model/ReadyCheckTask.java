/*
 * Waits for a newly attached USB device to show up as external storage, then posts the
 * storage-ready message to the monitor's handler. It runs on a thread started by
 * startReadyCheck(), and it reads usbReady, which the receiver clears on detach, so a detach ends
 * the wait early.
 */
package com.htc.filemanager.model;

import android.os.Bundle;
import android.os.Message;

import com.htc.filemanager.filter.UsbStorageUtil;

class ReadyCheckTask implements Runnable {

    final UsbStorageMonitor monitor;

    ReadyCheckTask(UsbStorageMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        // Run in the secondary thread; UsbStorageHandler receives MESSAGE_USB_STORAGE_READY (666)
        try {
            // This polls once a second and stops as soon as storage appears or usbReady turns
            // false, so it waits about ten seconds at most.
            for (int i = 0; i < 10; i++) {
                if (!UsbStorageUtil.hasExternalStorage() && monitor.usbReady) {
                    Thread.sleep(1000);
                } else {
                    break; // exit for
                }
            } // for
            if (UsbStorageUtil.hasExternalStorage() && monitor.usbReady) {
                Message readyMsg = monitor.handler.obtainMessage();
                // Setting call_from to true is what makes the handler show the ready toast.
                Bundle extra = new Bundle(); extra.putBoolean("call_from", true);
                readyMsg.setData(extra);
                readyMsg.what = UsbStorageHandler.MESSAGE_USB_STORAGE_READY;
                monitor.handler.sendMessage(readyMsg);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
