/*
 * Reloads the adapter's items only when three flags agree: it is visible, updates are enabled, and
 * its data is dirty. setActive, setUpdateEnabled, markDirty and broadcasts from the
 * RefreshBroadcaster each change one flag and then re-check, so a change made while hidden or
 * disabled waits until the list can load again. initialize registers the receiver for the ids from
 * queryIds, and release cancels a running load, empties the items and unregisters. Subclasses do
 * the loading and report progress through the notify methods to a weakly held listener.
 */
package com.htc.filemanager.ui.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class  BaseListAdapter extends BaseAdapter implements ListHost{
    /**
     * For Log message use.
     */
    public String tag = BaseListAdapter.class.getSimpleName();
    /**
     * Contained data for ListView use.
     */
    protected final List items = new ArrayList();
    /**
     * Held weakly so that attaching a listener does not keep it alive after its owner goes away.
     */
    private WeakReference listenerRef = null;
    /**
     * Deduplicated refresh ids, created on first use and reused on later calls.
     */
    private ArrayList ids = null;    
    protected BroadcastReceiver receiver = new AdapterReceiver(this);

    public BaseListAdapter(RefreshBroadcaster loader) {
        this.loader = loader;
    }
    /**
     * Starts true so the first time the list is both visible and enabled it loads.
     */
    private boolean dirty = true;
    private boolean visible = false;
    private boolean updateEnabled = true;
    protected final RefreshBroadcaster loader;
    /**
     * Rebuilds the id list from queryIds, skipping duplicates, e.g. {3, 5, 3} becomes [3, 5], then
     * registers the receiver for them; does nothing without a broadcaster.
     */
    private void refreshIds() {
        if (loader != null) {
            if (ids == null) {
                ids = new ArrayList();
            } else {
                ids.clear();
            }
            int[] tids = queryIds();
            if (tids != null && tids.length > 0) {
                for (int id : tids) {
                    if(!ids.contains(id)) {
                        ids.add(id);
                    }
                }
            }
            loader.registerRefreshReceivers(receiver, ids);
        }
    }


    private void detachLoader() {
        if (loader != null) {
            loader.unregisterReceiver(receiver);
        }
        if (ids != null) {
            ids.clear();
        }
    }

    private ProgressListener getListener() {
        return listenerRef != null ? (ProgressListener) listenerRef.get() : null;
    }

    private boolean updateIfNeeded() {
        final String tag = "updateIfNeed";
        boolean started = false;
        Log.i(this.tag, tag + ": v:" + visible + ",e:" + updateEnabled
                + ",d:" + dirty + "@" + getListId());
        // dirty is cleared only when a load actually starts, so a refused start leaves the reload
        // pending for the next check.
        if (needsUpdate()) {
            started = startLoading();
            if (started) {
                dirty = false;
            }
        }
        return started;
    }

    @Override
    public int attachListener(ProgressListener listener) {
        // A null listener leaves any earlier listener in place.
        if (listener != null) {
            listenerRef = new WeakReference(listener);
        }
       return getListId();
    }
    @Override
    public void initialize() {

        refreshIds();
    }
    protected void onBroadcast(Context context, Intent intent) {
        markDirty();
    }
    /**
     * Refills the final list in place; null or empty data leaves it empty.
     */
    protected void updateItems(List data) {
        Log.i(this.tag, "updateItems()"+ ( data == null ?0: data.size()));

        items.clear();
        if (data != null && data.size() > 0) {
            items.addAll(data);
        }

    }

    @Override
    public boolean setActive(boolean active) {
        Log.i(this.tag, "setVisible: "+ active + "@" + getListId());
        visible = active;
        return updateIfNeeded();
    }

    @Override
    public void release() {
        // If data loading is started
        // we need call cancel load data.
        if(cancelLoading()){
           notifyProgressCanceled();
        }

        // Once emptied and unregistered, later broadcasts no longer mark this adapter dirty.
        updateItems(null);
        detachLoader();
    }

    public boolean setUpdateEnabled(boolean enabled) {
        Log.i(this.tag, "setEnableUpdate: " + enabled+ "@" + getListId());
        updateEnabled = enabled;
        return updateIfNeeded();
    }

    protected abstract boolean startLoading();
    protected abstract boolean cancelLoading();
    @Override
    public ListAdapter createAdapter() {
         return this;
    }
    protected abstract int[] queryIds();

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null with a warning instead of throwing.
        if (position < 0 || position >= items.size()) {
            Log.w(tag, "getItem not boundary" + position);
            return null;
        } else
            return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever items shift.
        return position;
    }

    /**
     * Also the path taken by onBroadcast; returns whether a load started.
     */
    public boolean markDirty() {
        Log.i(this.tag, "setDirty @" + getListId());
        dirty = true;
        return updateIfNeeded();
    }

    protected boolean needsUpdate() {
        return (visible && updateEnabled && dirty);
    }

    protected void notifyProgressStart() {
        Log.i(this.tag, "onPreExecute @" + getListId());
        ProgressListener listener = getListener();
        if (listener != null) {
            Log.i(this.tag, "listener onProgressStart" + getListId());
            listener.onProgressStarted(getListId());
        }
    }

    protected void notifyProgressFinished() {
        Log.i(this.tag, "onPostExecute @" + getListId());
        ProgressListener listener = getListener();
        if (listener != null) {
            Log.i(this.tag, "listener onProgressFinished" + getListId());
            listener.onProgressFinished(getListId());
        }

    }

    protected void notifyProgressCanceled() {
        Log.i(this.tag, "onCancelQueryData @" + getListId());
        ProgressListener listener = getListener();
        if (listener != null) {
            Log.i(this.tag, "listener onProgressCanceled" + getListId());
            listener.onProgressCanceled(getListId());
        }
    }
}
