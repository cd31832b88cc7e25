/*
 * Base for single-item operations that start by asking for a name. startProcess shows a
 * FileNameInputDialog and enters PREPARING. Confirming with selection 1 shows a loading dialog and
 * runs the task on the first item, and a success message of the matching type finishes it. A
 * FailedAlreadyExist error, when a name has been typed, opens a DuplicateItemTask in place of the
 * default error handling.
 */
package com.htc.filemanager.ui.dialog2;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.htc.filemanager.R;
import com.htc.filemanager.model.FileItem;
import com.htc.filemanager.task.TaskResult;
import com.htc.filemanager.task.TaskType;
import com.htc.filemanager.ui.MenuAction;
import com.htc.filemanager.ui.dialog.DialogManager;

public abstract class OperationTask extends BaseTask {
    
    protected FileNameInputDialog nameDialog;

    public OperationTask(DialogManager host, TaskCallback client, MenuAction ma, TaskType type, FileItem[] items){
        super(host, client,ma,type,items);
        this.logTag = OperationTask.class.getSimpleName();
    }

    @Override
    protected void onError(Message msg) {
        // msg.arg1 carries the TaskResult ordinal, while msg.what carries the TaskType ordinal.
        TaskResult error = TaskResult.fromOrdinal(msg.arg1);
        Log.i(logTag, "handleErrorMsg " + error);
        
        String typedName = null;
        if(nameDialog != null && nameDialog.nameWatcher != null){
            typedName = nameDialog.nameWatcher.currentText;
        }
        // typedName stays null until the watcher has seen an edit, and in that case every error
        // falls through to the inherited handling.
        if(typedName != null){
            switch(error){
            case FailedAlreadyExist:
                 (new DuplicateItemTask(this,typedName)).show();
                 return;
            default:
                break;
            }
        }
        super.onError(msg);
    }

     @Override
    public void onEventWithResult(MenuAction operation, Bundle result) {
        // All three conditions must hold for the name dialog's answer to be handled here; any
        // other event goes to the inherited handler.
        if (state == TaskState.PREPARING && operation == MenuAction.ALERT_RESULT && result != null) {
            int selection = result.getInt("bundle_key_btn_selection", -1);
            if (selection == 1) {
                //yes
                if(items != null && items.length > 0){
                    state = TaskState.PROCESSING;
                    Bundle argBundle = new Bundle();
                    argBundle.putInt("res_message",R.string.dlg_loading);
                    showDialog(argBundle);
                    // Only the first item is run, even when more were selected.
                    runTask(items[0]);
                }else{
                    cancel();
                }
            }else{
                cancel();
            }
        } else {
            super.onEventWithResult(operation, result);
        }
    }

    public boolean startProcess() {
        boolean start = false;
        if(items != null && items.length > 0) {
            nameDialog = new FileNameInputDialog(this,this);
            nameDialog.show();
            state = TaskState.PREPARING;
            start = true;
        }
        return start;
    }
 

    @Override
    protected void onSucceeded(Message msg) {
        // Messages for another task type are ignored.
        if (TaskType.fromOrdinal(msg.what) == type) {
            Log.i(logTag, "handleFinishedMsg " + msg.what);
            state = TaskState.FINISHED;
            dismissDialog(msg.getData());
         }
    }

    @Override
    protected int getDialogType() {
        return 1;
    }
    
    protected abstract String getOperationName();

}
