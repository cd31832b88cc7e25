/*
 * Runs the calculation pass for a TaskDialogBase. It shares the parent's host and items and passes
 * the parent as its client. It shows a calculating dialog under its own tag and starts one
 * calculation worker over the whole item array, leaving that worker in the inherited worker field
 * where the parent can read it.
 */
package com.htc.filemanager.ui.dialog2;

import android.os.Bundle;
import android.util.Log;

import com.htc.filemanager.R;
import com.htc.filemanager.model.FileItem;
import com.htc.filemanager.task.TaskType;
import com.htc.filemanager.ui.MenuAction;

class CalculateTask extends BaseTask{
    public CalculateTask(TaskDialogBase base){
        super(base.host, base,MenuAction.CAULATE,TaskType.Calculate,base.items);
    }

    public boolean startCalculation(){
        boolean start = false;
        Log.i(logTag, "startCaculateProcess: " + items.length);
        if(items != null && items.length >= 0) {
             Bundle argBundle = new Bundle();
             argBundle.putInt("res_message",R.string.dlg_calculating);
             showDialog(argBundle);
             start = runTask(null);
        }
        return start;
    }
    
    @Override
    protected boolean runTask(FileItem item){
        // The item argument is ignored, because the worker receives all items at once and reports
        // to the inherited handler.
        worker = new com.htc.filemanager.task.CalculateTask(handler);
        worker.execute(items);
        return true;
    }
    
    @Override
    protected int getTitleId(){
        return 0;
    }
    
    @Override
    protected int getDialogType() {
        return 1;
    }
}
