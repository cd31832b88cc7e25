/*
 * Receives completion messages from GetThumbnailTask on the cache's thread and keeps the task
 * chain going.
 */
package com.htc.filemanager.model;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.BaseAdapter;

import com.htc.filemanager.task.TaskResult;

class ThumbnailHandler extends Handler{

        final ThumbnailCache owner;

        ThumbnailHandler(ThumbnailCache cache) {
            super();
            owner = cache;
        }

        /**
         * msg.arg1 carries a TaskResult ordinal. Only success refreshes the adapter, and only
         * while it is still referenced. Every result, including failure, clears currentTask and
         * starts the next stacked item; otherwise loading would stop.
         */
        @Override
        public void handleMessage(Message msg) {
            if (TaskResult.fromOrdinal(msg.arg1) == TaskResult.Succeeded) {
                if (owner.adapterRef != null && owner.adapterRef.get() != null) {
                    Log.i(ThumbnailCache.TAG, "finish  task");
                    ((BaseAdapter) owner.adapterRef.get()).notifyDataSetChanged();
                }
            }
            owner.currentTask=null;
            owner.runNextTask();
        }
    }
