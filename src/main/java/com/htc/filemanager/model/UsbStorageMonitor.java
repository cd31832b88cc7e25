/*
 * A process-wide singleton that links the USB parts together. It owns the receiver registration,
 * the ready handler, the SAF listener, the list of required permissions and the usbReady flag,
 * which it shares with the receiver and both tasks. register() must run before attach and detach
 * broadcasts can arrive. startReadyCheck() and notifyStorageReady() each start a new thread that
 * ends by posting to the handler. isAppInBackground() decides whether the receiver and handler
 * show toasts.
 */
package com.htc.filemanager.model;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.util.Log;

import com.htc.filemanager.filter.ToastUtil;

import java.util.List;

public class UsbStorageMonitor {
    private boolean registered = false;
    private final String productIdKey = "USB_PRODUCT_ID";
    /**
     * This starts as true, so notifyStorageReady() can report storage before any attach broadcast.
     * A detach clears it, and the next attach sets it again.
     */
    boolean usbReady = true;
    static final String TAG = UsbStorageMonitor.class.getSimpleName();
    private BroadcastReceiver receiver;
    Handler handler = null;
    private static UsbStorageMonitor instance = null;
    String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    SafDialogListener listener = null;


    /**
     * Synchronized so that concurrent first calls still create only one instance. The handler
     * built in the constructor binds to the looper of the thread that makes that first call.
     */
    public static synchronized UsbStorageMonitor getInstance() {
        if (instance == null) {
            instance = new UsbStorageMonitor();
        }
        return instance;
    }

    private UsbStorageMonitor() {
        handler = new UsbStorageHandler(this);
    }

    boolean isAppInBackground(Context context) {
        boolean isInBackground = false;
        // String context must be "activity" to invoke getSystemService
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first entry of the running-process list is checked. The app counts as in the
        // background when that entry is another process, or this package at service importance; an
        // empty list counts as foreground.
        List<RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        if (!runningProcesses.isEmpty()) {
            if (!runningProcesses.get(0).processName.equals(context.getPackageName())) {
                isInBackground = true;
            } else {
                if (runningProcesses.get(0).importance == RunningAppProcessInfo.IMPORTANCE_SERVICE) {
                    isInBackground = true;
                } else {
                    isInBackground = false;
                }
            }
        }
        return isInBackground;
    }

    final void startReadyCheck() {
        // Every attach that passes the receiver's checks starts a new thread, so several ready
        // checks can run at the same time.
        new Thread(new ReadyCheckTask(this)).start();
    }

    public void setListener(SafDialogListener listener) {
        this.listener = listener;
    }

    // Listens for USB state and attach/detach broadcasts
    public void register() {
        // The registered flag stops repeated calls from registering a second receiver.
        if (!registered) {
            Log.d(TAG, "registerStandardMediaChanged");
            receiver = new UsbStateReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.hardware.usb.action.USB_STATE");
            filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            filter.addAction(UsbManager.ACTION_USB_ACCESSORY_ATTACHED);
            filter.addAction(UsbManager.ACTION_USB_ACCESSORY_DETACHED);
            ToastUtil.appContext.registerReceiver(receiver, filter);
            registered = true;
        }
    }

    public void unregister() {
        // This does nothing when no receiver is held. Clearing the receiver and registered lets
        // register() run again later.
        if (receiver != null) {
            ToastUtil.appContext.unregisterReceiver(receiver);
            receiver = null;
            registered = false;
        }
    }

    public void notifyStorageReady() {
        // Unlike the attach path, this sends at most one ready message, right away, with no
        // waiting and no toast.
        new Thread(new ReadyNotifyTask(this)).start();
    }

}
