/*
 * Adds or removes a batch of files as favourites through the FavouriteManager singleton, with the
 * direction fixed at construction, and reports the outcome to a Handler. applyChanges records the
 * count the manager returns. deliverResult puts that count in the message bundle under
 * favorite_changed_count, plus a file name when changedFiles holds one. The message's what is the
 * favourite-change task type and arg1 is the result ordinal.
 */
package com.htc.filemanager.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.htc.filemanager.filter.FavouriteManager;
import com.htc.filemanager.model.FileItem;
import com.htc.filemanager.ui.dialog2.FavoriteMode;

import java.util.ArrayList;

public class FavoriteTask extends HandlerTask {

    public static final String TAG = FavoriteTask.class.getSimpleName();
    private final FavoriteMode action;
    private int changedCount = 0;
    private final ArrayList changedFiles = new ArrayList();


    public FavoriteTask(Handler handler, FavoriteMode action) {
        super(handler);
        this.action = action;
    }


    /**
     * Any mode other than ADD removes. The result is always Succeeded, even when the manager
     * changes nothing, so the stored count is the only sign of what happened.
     */
    protected TaskResult applyChanges(FileItem... files) {
        if (action == FavoriteMode.ADD) {
            changedCount = FavouriteManager.getInstance().addFavourites(files);
        } else {
            changedCount = FavouriteManager.getInstance().removeFavourites(files);
        }
        return TaskResult.Succeeded;
    }

    /**
     * Cancellation posts only the result, with no bundle. A null result becomes FailedCancel.
     */
    protected void reportCancel(TaskResult result) {
        if (result == null)
            result = TaskResult.FailedCancel;
        Log.d(TAG, "FavoriteTask.onCancelled(): " + result.ordinal());
        Handler handler = handlerRef.get();
        if (handler != null) {
            handler.obtainMessage(TaskType.FavoriteChange.ordinal(), result.ordinal(), 0).sendToTarget();
        }
    }


    protected void deliverResult(TaskResult result) {
        Log.d(TAG, "FavoriteTask.onPostExecute(): " + result.ordinal());
        Handler handler = handlerRef.get();
        if (handler != null) {
            Message msg = handler.obtainMessage(TaskType.FavoriteChange.ordinal(), result.ordinal(), 0);
            Bundle b = new Bundle();
            b.putInt("favorite_changed_count", changedCount);
            Log.d(TAG, "KEY_CHANGED_COUNT " + changedCount);

            // The name is added only when the list's first entry exists and is not null. Otherwise
            // the bundle carries just the count.
            if (changedFiles.size() > 0 && changedFiles.get(0) != null) {
                b.putString("favorite_changed_file_name", ((FileItem) changedFiles.get(0)).getName());
                Log.d(TAG, "KEY_CHANGED_FILE_NAME " + ((FileItem) changedFiles.get(0)).getName());
            }
            msg.setData(b);
            msg.sendToTarget();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // params must be an actual FileItem array, as the cast requires.
        return applyChanges((FileItem[]) params);
    }

    @Override
    protected void onCancelled(Object result) {
        reportCancel((TaskResult) result);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((TaskResult) result);
    }
}
