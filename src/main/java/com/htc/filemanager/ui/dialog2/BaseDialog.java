/*
 * Base for dialogs that are shown and removed through a DialogManager under a per-instance tag
 * built from the dialog type and a process-wide counter. showDialog hands the host the type,
 * arguments, tag and this object. dismissDialog and cancel both remove the dialog by that tag, and
 * every host call is skipped when the host is null.
 */
package com.htc.filemanager.ui.dialog2;

import android.os.Bundle;

import com.htc.filemanager.ui.dialog.DialogManager;

abstract public class BaseDialog {

    final protected  String dialogTag;

    private static int instanceCounter = 0;

    protected static synchronized int nextInstanceId() {
        return instanceCounter++;
    }

    protected String tag = BaseDialog.class.getSimpleName();
    
    protected DialogManager host = null;

    protected TaskCallback listener = null;
 
    public BaseDialog(DialogManager host, TaskCallback client) {
        this.host = host;
        // getDialogType runs here, inside the base constructor and before subclass fields are set,
        // so its value must not depend on those fields.
        this.dialogTag = buildDialogTag(getDialogType());
        this.listener = client;
    }

    protected void dismissDialog(Bundle arguments) {
        if(null != host){
            host.removeDialog(dialogTag);
        }
    }
    
    /**@param argBundle, extra bundle for dialog show*/
    protected void showDialog(Bundle argBundle) {
        if(null != host) {
            host.addDialog(getDialogType(), argBundle,dialogTag,this);
        }
            
    }

    protected abstract int getDialogType();
    
    /**
     * For example, type 2 with counter value 5 gives the tag 2_5; the synchronized counter gives
     * each instance a distinct number.
     */
    protected String buildDialogTag(int type) {
        return Integer.toString(type) + "_" + Integer.toString(nextInstanceId());
    }
    
    protected void cancel(){
        if(host != null){
            host.removeDialog(dialogTag);
        }
    }
 
}
