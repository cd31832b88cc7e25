/*
 * Forwards CalculateTask messages to the adapter. arg1 carries a TaskResult ordinal: Progress is
 * passed as a partial update and any other result as final. The list is redrawn only when
 * updateCounts reports a change.
 */
package com.htc.filemanager.activity;

import android.os.Handler;
import android.os.Message;

import com.htc.filemanager.task.TaskResult;

class DetailsHandler extends Handler {
    final DetailsAdapter adapter;

    DetailsHandler(DetailsAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        boolean changed = false;

        TaskResult result = TaskResult.fromOrdinal(msg.arg1);
        if (result == TaskResult.Progress) {
            changed = adapter.updateCounts(msg.getData(), false);
        } else {
            changed = adapter.updateCounts(msg.getData(), true);
        }
        
        if (changed) {
            adapter.notifyDataSetChanged();
        }
    }
}
