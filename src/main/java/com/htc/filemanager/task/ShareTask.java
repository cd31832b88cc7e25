/*
 * Checks that every given item exists, builds a share intent for them and starts it from the
 * application context. The TaskResult is then sent to the handler as a Share-type message with the
 * ordinal in arg1.
 */
package com.htc.filemanager.task;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.htc.filemanager.filter.ToastUtil;
import com.htc.filemanager.model.FileActions;
import com.htc.filemanager.model.FileItem;

public class ShareTask extends HandlerTask {
    public static final String TAG = ShareTask.class.getSimpleName();

    public ShareTask(Handler handler) {
        super(handler);
    }

    protected TaskResult runShare(FileItem... items) {
        // A null or empty array, or a null first item, is rejected before any existence check.
        if (items == null || items.length < 1 || items[0] == null) {
            return TaskResult.FailedInvalidArgument;
        }
        for (FileItem file : items) {
            // Stops at the first missing item, so no share starts unless all exist.
            if (!file.exists()) {
                return TaskResult.FailedNotExist;
            }
        }
        Intent intent = FileActions.getShareIntent(items);
        // A null intent from getShareIntent is reported as an invalid argument.
        if (intent == null) return TaskResult.FailedInvalidArgument;

        // NEW_TASK is required because the activity is started from the application context rather
        // than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ToastUtil.appContext.startActivity(intent);
        return TaskResult.Succeeded;
    }

    protected void reportResult(TaskResult result) {
        Log.d(TAG, "ShareTask.onPostExecute(): " + result.ordinal());
        // With no handler left, the result is only logged.
        Handler handler = handlerRef.get();
        if (handler != null) {
            Message msg = handler.obtainMessage(TaskType.Share.ordinal(), result.ordinal(), 0);
            msg.sendToTarget();
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return runShare((FileItem[]) objects);
    }

    @Override
    protected void onPostExecute(Object result) {
        reportResult((TaskResult) result);
    }
}
