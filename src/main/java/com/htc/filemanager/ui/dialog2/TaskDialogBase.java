/*
 * Keeps the running totals behind a FileProgressDialog while items are processed in order. After
 * the calculation result arrives, createResultBundle stores the item list and totals, and
 * startProcessing opens a rate tracker and runs the first item. Each success adds the finished
 * item to the totals, advances currentIndex and runs the next item until none remain, then
 * finishes and dismisses. Progress messages update the dialog without changing the stored totals,
 * and cancel also stops the calculation worker.
 */
package com.htc.filemanager.ui.dialog2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.htc.filemanager.filter.SmoothingTracker;
import com.htc.filemanager.model.FileItem;
import com.htc.filemanager.task.TaskType;
import com.htc.filemanager.ui.MenuAction;
import com.htc.filemanager.ui.dialog.DialogHostFragment;
import com.htc.filemanager.ui.dialog.DialogManager;
import com.htc.filemanager.ui.dialog.FileProgressDialog;

import java.util.ArrayList;

/**
 * Runs a list of items one at a time behind a progress dialog: first a calculation pass over the
 * selected items (state CACULATING), whose result list becomes calculatedItems. Then runTask is
 * called once per entry, and each success message moves on to the next entry.
 */
public abstract  class TaskDialogBase extends BaseTask implements DialogInterface.OnClickListener {

    /**
     * These totals come from the calculation pass, while processedItems and processedSize grow
     * only on success messages.
     */
    protected int totalItems = 0;
    protected long totalSize = 0;
    protected int processedItems = 0;
    protected long processedSize = 0;
    /**
     * This is -1 until a calculation result is stored. After that it indexes the item being
     * processed in calculatedItems, and it reaches calculatedItems.length when all items are done.
     */
    protected int currentIndex = -1;
    protected FileItem[] calculatedItems;
    /**
     * The calculation worker is kept so cancel can stop it.
     */
    private com.htc.filemanager.task.CalculateTask asyncTask;
    
    /**
     * Id of the rate smoothing entry; a value of 0 or below skips both smoothing and removal.
     */
    private int rateTrackerId = -1;
    
    protected abstract int getProgressType();

    public TaskDialogBase(DialogManager host, TaskCallback client, int requestCode, MenuAction ma, TaskType type, FileItem[] items) {
        super(host, client, ma, type, items);
    }

    private void reportProgress() {
        FileProgressDialog dialog = getProgressDialog();
        if(null != dialog) {
	        // This fires only once the index has moved past the last item, and it shows the full
	        // count and totalSize as the final progress.
	        if (calculatedItems != null && currentIndex == calculatedItems.length) {
	            dialog.updateProgress(currentIndex,totalSize);
	        }
        }
    }

    /**
     * Reads count_all, size_all and operation_rate from a worker result. With accumulate true
     * (success) the sums are stored; with false (progress) they are only shown. For example,
     * processedItems 3 and processedSize 1000 plus a count of 1 and a size of 200 show 4 items and
     * 1200.
     */
    private void accumulateResult(Bundle result, boolean accumulate) {
        long itemSize = 0;
        FileProgressDialog dialog = getProgressDialog();
        if (dialog != null) {
            boolean queryResult = false;
            if(result != null) {
            	int itemCount = result.getInt("count_all",0);
            	itemSize = result.getLong("size_all",0);
            	float progressRate = result.getFloat("operation_rate", 0.0f);
            	Log.d(logTag, "Origin rate: " + progressRate);
            	// A missing count reads as 0 and still passes, while a negative count or negative
            	// rate rejects the result.
            	if(itemCount >= 0 && progressRate >=0) {
            	    if(rateTrackerId>0)
            	        progressRate = SmoothingTracker.getInstance().smooth(rateTrackerId, progressRate);
            		Log.d(logTag, "MovingAverage rate: " + progressRate);
            		
            		int doneItems = processedItems + itemCount;
            		long doneSize = itemSize + processedSize;
		            if (accumulate) {
		                processedItems = doneItems;
		                processedSize = doneSize;
		            }
		            dialog.updateProgress(currentIndex, doneItems, doneSize, progressRate);
		            queryResult = true;
            	}
            } 

            // Used when the result is null or rejected. It shows the current item's size from its
            // Long tag, or else the size_all read above (0 for a null result), and on success adds
            // it to the processed total.
            if(!queryResult){
                if (currentIndex >= 0 && calculatedItems != null && currentIndex < calculatedItems.length) {
                    // For example, a tag of 500L with processedSize 1000 shows 1500 during
                    // progress, and a success stores 1500.
                    long currentSize = (calculatedItems[currentIndex].getTag() instanceof Long? (Long)calculatedItems[currentIndex].getTag(): itemSize);
                    if (accumulate) {
                        processedSize +=currentSize;
                    }
                    dialog.updateProgress(currentIndex, accumulate ? processedSize : processedSize + currentSize);
                }
            }
        }
    }

    @Override
    public void onEvent(MenuAction menuAction) {
        cancel();
    }

    @Override
    public void onEventWithResult(MenuAction menuAction, Bundle result) {
        if (null != result) {
            // While CACULATING, the result is the calculation output. An empty result list yields
            // no bundle, so no progress dialog is shown and processing does not start.
            if (state == TaskState.CACULATING) {
                //Caculated result
                Bundle argBundle = createResultBundle(result);
                if (null != argBundle) {
                    showDialog(argBundle);
                    startProcessing();
                }
            } else {
                super.onEventWithResult(menuAction, result);
            }
        } else {
            // A null result is handled as a cancel.
            onEvent(operation);
        }
    }

    @Override
    protected void onSucceeded(Message msg) {
        if (TaskType.fromOrdinal(msg.what) == type) {
            advanceToNextItem(msg.getData());
        }
    }

    protected void advanceToNextItem(Bundle result) {
        FileProgressDialog dialog = getProgressDialog();
        // Adding to the totals before the increment keeps currentIndex on the item that just
        // finished, so the Long-tag fallback uses that item's size.
        accumulateResult(result, true);
        state = TaskState.PROCESSING;
        currentIndex++;
        // A false return means no item is left, and the finishing steps then run only when the
        // progress dialog can still be found.
        if (!executeCurrentItem()) {
            if (dialog != null) {
                reportProgress();                
                if(rateTrackerId>0) {
                    SmoothingTracker.getInstance().remove(rateTrackerId);
                }
                
                state = TaskState.FINISHED;
                dismissDialog(result);
            }
        }
        
    }

    @Override
    protected void onProgress(Message msg) {
        if (TaskType.fromOrdinal(msg.what) == type) {
            Bundle result = msg.getData();
            accumulateResult(result, false);
        }
    }

    protected Bundle createResultBundle(Bundle result) {
        Bundle argBundle = null;
        // total_item comes from count_all while total_package is the size of this list, so the two
        // can differ.
        ArrayList<FileItem> fileItems = (ArrayList<FileItem>) result.getSerializable("array_result_list");
        if (null != fileItems && fileItems.size() > 0) {
            totalItems = result.getInt("count_all",0);
            totalSize = result.getLong("size_all",0);
            currentIndex = 0;
            calculatedItems = fileItems.toArray(new FileItem[fileItems.size()]);
            if (null != calculatedItems && calculatedItems.length > 0) {
                argBundle = new Bundle();
                argBundle.putInt("res_title", getTitleId());
                argBundle.putInt("progress_type", getProgressType());
                argBundle.putInt("total_item", totalItems);
                argBundle.putInt("total_package", calculatedItems.length);
                argBundle.putLong("total_size", totalSize);
            }
        }
        return argBundle;
    }

    @Override
    protected int getDialogType() {
        return 2;
    }
    
    @Override
    protected void cancel(){
        // Stops the calculation worker first, if one was started and is not already cancelled.
        if(asyncTask != null && !asyncTask.isCancelled()) {
            asyncTask.cancel(false);
        }
        super.cancel();
    }

    protected boolean startCalculating() {
        boolean start = false;
        Log.i(logTag, "startCaculateProcess: " + items.length);
        if (items != null && items.length >= 0) {
            // The state is set before the calculation starts so that, when the result arrives,
            // onEventWithResult takes the CACULATING branch.
            this.state = TaskState.CACULATING;
            CalculateTask task = new CalculateTask(this);
            task.startCalculation();
            // worker is set inside startCalculation's runTask, so it is read only after that call.
            asyncTask = (com.htc.filemanager.task.CalculateTask) task.worker;
            start = true;
        }
        return start;
    }
    
    protected boolean startProcessing() {
        state = TaskState.PROCESSING;
        //Start the moving average tracker
        rateTrackerId = SmoothingTracker.getInstance().nextId();
        return (executeCurrentItem());
    }

    protected boolean executeCurrentItem() {
        boolean exec = false;
    	if(hasPendingItems()) {
        	    Log.i(logTag, "execTask " + currentIndex);
            exec = runTask(calculatedItems[currentIndex]);
	}
        return exec;
    }

    protected boolean hasPendingItems() {
        // Returns false before a calculation result (index -1) and after the last item (index
        // equal to the length).
        return calculatedItems != null && calculatedItems.length > 0 && currentIndex >= 0 && currentIndex < calculatedItems.length;
    }

    /**
     * Returns null when there is no host, no dialog under this tag, or a dialog under the tag that
     * is not a FileProgressDialog.
     */
    protected FileProgressDialog getProgressDialog(){
        if (host != null) {
            DialogHostFragment dlg = host.findDialog(dialogTag);
            if (dlg != null) {
                Dialog dialog = dlg.getDialog();
                if (dialog != null && dialog instanceof FileProgressDialog) {
                    return (FileProgressDialog) dialog;
                }
            }
        }
        return null;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.i(logTag,"onClick" +  which);
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // During calculation or processing the positive button cancels. Once FINISHED it
                // dismisses with a null result, and in any other state it does nothing.
                if(state == TaskState.CACULATING || state == TaskState.PROCESSING){
                    cancel();
                }else if(state == TaskState.FINISHED){
                    dismissDialog(null);
                }
                break;

            case DialogInterface.BUTTON_NEGATIVE:
            // The negative button and any other button code always cancel.
            default:
                cancel();
        }
    }

}
