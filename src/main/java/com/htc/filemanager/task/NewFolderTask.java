/*
 * Creates a single folder from one FileItem and reports the TaskResult to a Handler with the
 * NewFolder ordinal as what and the result ordinal as arg1. SAF items are created directly and
 * then trigger a FILES_STATUS_CHANGED broadcast carrying requestCode, while local items are
 * checked for existence and handed to the MediaScanner after creation. setRequestCode must be
 * called before the task runs for the broadcast to carry anything other than -1.
 */
package com.htc.filemanager.task;

import android.os.Handler;
import android.util.Log;

import com.htc.filemanager.model.FileItem;
import com.htc.filemanager.model.MediaScanner;
import com.htc.filemanager.model.SafDocumentFile;
import com.htc.filemanager.model.SafFile;
import com.htc.filemanager.ui.BroadcastAction;
import com.htc.filemanager.ui.BroadcastManager;

public class NewFolderTask extends HandlerTask {

    public static final String TAG = NewFolderTask.class.getSimpleName();
    /**
     * Used only in the SAF refresh broadcast.
     */
    private int requestCode = -1;

    public NewFolderTask(Handler handler) {
        super(handler);
    }

    /**
     * Exactly one non-null item is required, otherwise FailedInvalidArgument is returned. SAF
     * items skip the existence check and trigger a refresh broadcast. Local items that already
     * exist give FailedAlreadyExist. Success in both cases depends on mkdir() returning
     * true, otherwise FailedUnknownReason is returned.
     */
    protected TaskResult createFolder(FileItem... params) {
        Log.d(TAG, "NewFolderTask.doInBackground");
        TaskResult result = TaskResult.FailedUnknownReason;

        // Zero items or two valid items both give FailedInvalidArgument.
        if (params.length == 1 && params[0] != null) {
            Log.d(TAG, "new folder: " + params[0].getPath());
            if (params[0] instanceof SafDocumentFile || params[0] instanceof SafFile) {
                // A false return from mkdir leaves FailedUnknownReason and sends no broadcast.
                if (params[0].mkdir()) {
                    result = TaskResult.Succeeded;
                    BroadcastManager.getBroadcastManager().broadcastRefreshRequest(
                            BroadcastAction.FILES_STATUS_CHANGED, requestCode);
                }
            } else if (params[0].exists()) {
                result = TaskResult.FailedAlreadyExist;
            } else if (params[0].mkdir()) {
                result = TaskResult.Succeeded;
                // Scanning runs only after a successful local mkdir.
                MediaScanner.getInstance().scanFile(params[0]);
            }
        } else {
            result = TaskResult.FailedInvalidArgument;
        }
        return result;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    protected void handleCancelled(TaskResult result) {
        if (result == null) {
            // A null result is reported as FailedCancel.
            result = TaskResult.FailedCancel;
        }
        Log.d(TAG, "NewFolderTask.onCancelled(): " + result.ordinal());
        Handler handler = this.handlerRef.get();
        if (handler != null) {
            handler.obtainMessage(TaskType.NewFolder.ordinal(), result.ordinal(), 0).sendToTarget();
        }
    }

    protected void handlePostExecute(TaskResult result) {
        Log.d(TAG, "NewFolderTask.onPostExecute(): " + result.ordinal());
        Handler handler = this.handlerRef.get();
        if (handler != null) {
            // Earlier queued NewFolder messages are not removed, so each run adds one more
            // message.
            handler.obtainMessage(TaskType.NewFolder.ordinal(), result.ordinal(), 0).sendToTarget();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The runtime array type must be FileItem[], or the cast throws ClassCastException.
        return this.createFolder((FileItem[]) params);
    }

    @Override
    protected void onCancelled(Object result) {
        this.handleCancelled((TaskResult) result);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.handlePostExecute((TaskResult) result);
    }
}
