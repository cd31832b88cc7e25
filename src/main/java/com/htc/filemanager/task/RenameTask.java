/*
 * Renames one file item on a background task and sends the outcome to a handler as a message with
 * the Rename task type as what and the TaskResult ordinal as arg1. runRename expects exactly the
 * old and new items and chooses a path by the old item's class. Document and SafFile items
 * broadcast a refresh tagged with sourceId. Plain files must keep the same storage and parent
 * folder and update the media database instead. Cancelled and completed runs report in the same
 * message form.
 */
package com.htc.filemanager.task;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.htc.filemanager.model.FileItem;
import com.htc.filemanager.model.MediaScanner;
import com.htc.filemanager.model.SafDocumentFile;
import com.htc.filemanager.model.SafFile;
import com.htc.filemanager.ui.BroadcastAction;
import com.htc.filemanager.ui.BroadcastManager;

public class RenameTask extends HandlerTask {
    public static final String TAG = RenameTask.class.getSimpleName();

    /**
     * Tag sent with refresh broadcasts; stays -1 unless setSourceId is called before the task
     * runs.
     */
    private int sourceId = -1;

    public RenameTask(Handler handler) {
        super(handler);
    }

    protected TaskResult runRename(FileItem... items) {
        Log.d(TAG, "RenameTask.doInBackground");
        // Example: a call with one item, or with three, returns FailedInvalidArgument before any
        // file is touched.
        if (items.length != 2 || items[0] == null || items[1] == null) {
            return TaskResult.FailedInvalidArgument;
        }
        FileItem oldName = items[0], newName = items[1];
        Log.d(TAG, "  old name: " + oldName.getPath());
        Log.d(TAG, "  new name: " + newName.getPath());
        if (!oldName.exists()) {
            return TaskResult.FailedNotExist;
        }
        if (oldName instanceof SafDocumentFile) {

            // For document items, success depends only on renameTo. On success a refresh is
            // broadcast and the media scanner is not touched.
            if (oldName.renameTo(newName)) {
                BroadcastManager.getBroadcastManager().broadcastRefreshRequest(BroadcastAction.FILES_STATUS_CHANGED ,sourceId);
                return TaskResult.Succeeded;
            }
        }else if (oldName instanceof SafFile) {

            if (oldName.renameTo(newName)) {
                // The old entry is removed from the media index as a folder or a file, according
                // to what the renamed item now is; unlike plain files, no scan of the new path
                // follows.
                if (newName.isDirectory()) MediaScanner.getInstance().deleteFolder(oldName);
                else MediaScanner.getInstance().deleteFile(oldName);
                BroadcastManager.getBroadcastManager().broadcastRefreshRequest(BroadcastAction.FILES_STATUS_CHANGED ,sourceId);

                return TaskResult.Succeeded;
            }
        }else {

            // plain files are only renamed within the same parent
            if (oldName.getStorageIndex() != newName.getStorageIndex()
                    || !oldName.getParent().equalsIgnoreCase(newName.getParent())) {
                // Example: renaming /x/a.txt to /y/a.txt fails here, as does a target on another
                // storage index; the parent comparison ignores case.
                return TaskResult.FailedInvalidArgument;

            } else if (newName.exists()) {
                // Checked before renameTo, so an existing target returns FailedAlreadyExist and
                // renameTo is never called.
                return TaskResult.FailedAlreadyExist;

            } else if (oldName.renameTo(newName)) {

                //remove db first, then scan new file
                if (newName.isDirectory()) MediaScanner.getInstance().deleteFolder(oldName);
                else MediaScanner.getInstance().deleteFile(oldName);
                MediaScanner.getInstance().scanFile(newName);

                return TaskResult.Succeeded;
            }
            // Reached when renameTo returns false for a plain file.
            return TaskResult.FailedUnknownReason;

        }
        // Reached only when a document or SafFile item's renameTo returns false.
        return TaskResult.FailedInvalidArgument;
    }

    /**
     * Must be called before execute for the broadcast to carry the id.
     */
    public void setSourceId(int sourceId) { this.sourceId = sourceId; }
    protected void reportCancelled(TaskResult result) {
        // A cancel without a result is reported as FailedCancel, so the message still carries a
        // result code.
        if (result == null) result = TaskResult.FailedCancel;
        Log.d(TAG, "RenameTask.onCancelled(): " + result.ordinal());
        // When handlerRef yields no handler, the outcome is dropped without a message.
        Handler handler = handlerRef.get();
        if (handler != null) {
            Message msg = handler.obtainMessage(TaskType.Rename.ordinal(), result.ordinal(), 0);
            msg.sendToTarget();
        }
    }

    protected void reportResult(TaskResult result) {
        Log.d(TAG, "RenameTask.onPostExecute(): " + result.ordinal());
        Handler handler = handlerRef.get();
        if (handler != null) {
            Message msg = handler.obtainMessage(TaskType.Rename.ordinal(), result.ordinal(), 0);
            msg.sendToTarget();
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // Callers must pass the items as a FileItem array for this cast to succeed.
        return runRename((FileItem[]) objects);
    }

    @Override
    protected void onCancelled(Object result) {
        reportCancelled((TaskResult) result);
    }

    @Override
    protected void onPostExecute(Object result) {
        reportResult((TaskResult) result);
    }
}
