/*
 * Binds a list view to a ListHost made by the subclass and relays the host's progress events. Each
 * event updates the empty view text and is forwarded to one optional listener. bindView creates
 * the host and sets the adapter, then starts the host and subscribes to it. onResume and onPause
 * toggle the host active, and onDestroyView releases it and drops every reference, after which the
 * other calls do nothing.
 */
package com.htc.filemanager.ui.common;

import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

import com.htc.lib1.cc.widget.HtcEmptyView;

public abstract class ListController implements ProgressListener {
    private static final String logTag = ListController.class.getSimpleName();
    
    private AbsListView listView = null;
    private ListHost host = null;
    
    private HtcEmptyView emptyView = null;
    private ProgressListener progressListener = null;
    
    protected abstract int getListViewId();
    
    protected abstract ListHost createHost();
    
    protected abstract String getEmptyText();
    
    protected abstract String getLoadingText();
    
    /**
     * Returns host.getListId(). Without a bound host it returns -1 and does not store the
     * listener.
     */
    public int attachProgressListener(ProgressListener listener) {
    	int result = -1;
        if(host != null) {
            progressListener = listener;
            result = host.getListId();
        }
        return result;
    }
    
	public void bindView(View view) {
	    Log.d(logTag, "onCreateView");
	    
	    if(view != null) {
            Log.d(logTag, "init contenView");
            listView = (AbsListView)view.findViewById(getListViewId());
            // A new host is created on every bindView call.
            host = createHost();
            
            // When the view belongs to a ProgressActivity, that activity's controller becomes the
            // forwarding target. This works only because host was assigned just before; otherwise
            // attachProgressListener would ignore it.
            if(view != null && view.getContext() instanceof ProgressActivity) {
                ProgressActivity pa = (ProgressActivity)view.getContext();
                attachProgressListener(pa.progressController);
            }
        }
	    
        if(listView!=null) {
            Log.d(logTag, "init listView");
            listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
            listView.setAdapter(host.createAdapter());
            listView.setFastScrollEnabled(true);
        }
	    
        if(host != null) {
            Log.d(logTag, "init adapter");
            // The host is initialized and subscribed after the adapter is set, so progress events
            // arrive once the list can show data.
            host.initialize();
            host.attachListener(this);
        }
	}
	
	/**
	 * The view is stored either way. It is passed to the list view only if one is bound when this
	 * is called.
	 */
	public void setEmptyView(HtcEmptyView view) {
	    emptyView = view;
	    
	    if(listView != null)
	        listView.setEmptyView(emptyView);
	}
	
    @Override
    public void onProgressStarted(int progressId) {
        Log.d(logTag, "onProgressStart " + progressId);
        // Starting shows the loading text in the empty view; finishing and canceling switch it
        // back to the empty text.
        if(emptyView != null)
            emptyView.a(this.getLoadingText());
        if(progressListener != null)
            progressListener.onProgressStarted(progressId);
    }
    
    @Override
    public void onProgressFinished(int progressId) {
        Log.d(logTag, "onProgressFinished " + progressId);
        if(emptyView != null)
            emptyView.a(this.getEmptyText());
        if(progressListener != null)
            progressListener.onProgressFinished(progressId);
    }
    
    public ListHost getHost() {
        return host;
    }
    
    @Override
    public void onProgressCanceled(int progressId) {
        Log.d(logTag, "onProgressCanceled " + progressId);
        if(emptyView != null)
            emptyView.a(this.getEmptyText());
        if(progressListener != null)
            progressListener.onProgressCanceled(progressId);
    }

    public AbsListView getListView() {
        return listView;
    }
	
    public void onResume() {
        Log.d(logTag, "onResume");
        if(host != null) {
            host.setActive(true);
        }
    }
    
    public void onPause() {
        Log.d(logTag, "onPause");
        if(host != null) {
            host.setActive(false);
        }
    }
    
    public void onDestroyView() {
        Log.d(logTag, "onDestroyView");
        if(host != null) {
        	// All fields are cleared only when a host was bound; this is why the other methods
        	// check for null.
        	host.release();
            host = null;
            emptyView = null;
            listView = null;
            progressListener = null;
        }
    }
    
}
