/*
 * Runs each load on a new ListLoadTask and cancels any earlier task first, so at most one task
 * started here is live at a time.
 */
package com.htc.filemanager.ui.common;

import android.os.AsyncTask;

import java.util.List;

public abstract class AsyncListAdapter extends BaseListAdapter implements
        ListHost {
    AsyncTask task = null;

    public AsyncListAdapter(RefreshBroadcaster broadcaster) {
        super(broadcaster);
    }

    @Override
    protected boolean startLoading() {
        cancelLoading();
        task = new ListLoadTask(this);
        task.execute(new Void[0]);
        // Always reports a start, so BaseListAdapter clears its dirty flag.
        return true;
    }

    @Override
    protected boolean cancelLoading() {
        boolean canceled = false;
        // Returns true only when a live task was cancelled; the field is cleared either way.
        if (task != null && !task.isCancelled()) {
            task.cancel(true);
            canceled = true;
        }
        task = null;
        return canceled;
    }

    @Override
    protected abstract int[] queryIds();

    protected abstract List loadItems();

    protected AsyncTask getTask() {
        return task;
    }

    public boolean isLoading() {
        // Pending or finished tasks count as not loading.
        return task != null && task.getStatus() == AsyncTask.Status.RUNNING;
    }

}
