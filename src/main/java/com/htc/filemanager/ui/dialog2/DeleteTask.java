/*
 * Drives deletion. startProcess shows a confirmation dialog and enters PREPARING, and choosing
 * selection 1 there starts the inherited calculation pass. After that, each calculated item is
 * deleted by its own worker carrying the request code. When the task's dialog is dismissed, a
 * toast reports how many items were processed, and onEvent cancels the whole task.
 */
package com.htc.filemanager.ui.dialog2;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.htc.filemanager.R;
import com.htc.filemanager.activity.AbstractPageActivity;
import com.htc.filemanager.filter.ToastUtil;
import com.htc.filemanager.model.FileItem;
import com.htc.filemanager.task.TaskType;
import com.htc.filemanager.ui.MenuAction;

public class DeleteTask extends TaskDialogBase{
    private int requestCode = -1;
    /**
     * The activity supplies both the dialog manager and the current page, which becomes the
     * listener.
     */
    public DeleteTask(AbstractPageActivity activity, int requestCode, FileItem[] items){
        super(activity.getDialogManager(),activity.getCurrentPage(),requestCode, MenuAction.DELETE,TaskType.Delete, items);
        this.requestCode = requestCode;

    }
    
    @Override
    protected void dismissDialog(Bundle arguments) {
        // The toast comes after the dialog is removed and is skipped while processedItems is still
        // 0.
        super.dismissDialog(arguments);

        if(processedItems>0){
            ToastUtil.showFormattedToast(R.string.toast_items_deleted,processedItems);
        }
    }


    
    @Override
    protected void onError(Message msg) {
        if(TaskType.fromOrdinal(msg.what) == TaskType.Delete){
        }
        
        super.onError(msg);
    }

    @Override
    public void onEvent(MenuAction operation) {
        cancel();
    }

    @Override
    public void onEventWithResult(MenuAction operation, Bundle result) {
        Log.i(logTag, "onResultFinished, " + state + ", result: " +result);
        // Only a non-null result while PREPARING counts as the confirmation answer. Selection 1
        // moves on to calculating, other selections change nothing here, and every other case
        // follows the inherited handling.
        if (state == TaskState.PREPARING && result != null) {
            int selection = result.getInt("bundle_key_btn_selection", -1);
            if (selection == 1) {
                //yes
                Log.i(logTag, "startTaskProcess" );
                startCalculating();
            }
        } else {
            super.onEventWithResult(operation, result);
        }
        
    }



    public boolean startProcess() {
        boolean start = false;
        if(items != null && items.length > 0) {
            Log.i(logTag, "startProcess" );
            (new DeleteDialogTask(this,DeleteMode.FILE)).show();
            // PREPARING tells onEventWithResult that the next non-null result is the confirmation
            // answer.
            state = TaskState.PREPARING;
            start = true;
        }
        return start;
    }

    @Override
    protected boolean runTask(FileItem item){
        // A new worker is made for each item, so setRequestId has to be called before execute on
        // each one.
        worker =  new com.htc.filemanager.task.DeleteTask(handler);
        ((com.htc.filemanager.task.DeleteTask)worker).setRequestId(requestCode);
        worker.execute(new FileItem[]{item});
        return true;
    }
    
    @Override
    protected int getTitleId(){
        return R.string.dlg_title_deleting;
    }
    
    @Override
    protected int getProgressType(){
        return 0;
    }

    @Override
    protected int getDialogType() {
        return 2;
    }

}
