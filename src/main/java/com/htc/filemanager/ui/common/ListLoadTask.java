package com.htc.filemanager.ui.common;

import android.os.AsyncTask;

import java.util.List;

/**
 * Loads an AsyncListAdapter's items off the UI thread and applies whatever list loadItems
 * returns.
 */
class ListLoadTask extends AsyncTask<Void,Void,List> {
    final AsyncListAdapter adapter;
    ListLoadTask(AsyncListAdapter adapter) {
        this.adapter = adapter;
    }
    
    /** invoked on worker thread to fetch the items, the adapter will update itself with the returned list */
    protected List loadItems(Void... params) {
        return adapter.loadItems();
    }
    
    /** invoked on UI thread to apply the result */
    protected void applyResult(List result) {
        super.onPostExecute(result);
        // The task reference is cleared before the items change, so the notifications below
        // already see no running task.
        adapter.task = null;
        adapter.updateItems(result);
        adapter.notifyDataSetChanged();
        adapter.notifyProgressFinished();
    }
    
    @Override
    protected List doInBackground(Void... params) {
        return loadItems(params);
    }
    
    @Override
    protected void onPostExecute(List result) {
        applyResult(result);
        
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground, so the load-start notice always comes
        // before the load finishes.
        adapter.notifyProgressStart();
    }

}
