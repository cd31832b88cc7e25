/*
 * Callbacks the USB handler and receiver use for SAF requests and detach.
 */
package com.htc.filemanager.model;

public interface SafDialogListener {
    void onSafRequired(int step);
    void onUsbDetached();
}
