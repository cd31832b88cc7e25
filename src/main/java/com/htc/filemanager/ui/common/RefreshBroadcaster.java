/*
 * Sends and receives in-process refresh broadcasts, one action per view type. A subclass supplies
 * the actions array, and a view type is an index into it. Senders pass a type plus optional
 * extras; receivers register for a list or varargs of types. Types outside the array are logged
 * and skipped.
 */
package com.htc.filemanager.ui.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.util.List;

public abstract class RefreshBroadcaster {
	private static final String logTag = RefreshBroadcaster.class.getSimpleName();
	private final String[] updateActions;
	private final Context context;
	private LocalBroadcastManager broadcastManager = null;
	
	protected RefreshBroadcaster(Context context) {
		this.context = context;
		// The abstract getter is called once during construction, so the array is fixed for the
		// object's life.
		updateActions = getUpdateActions();
	}

    protected abstract String[] getUpdateActions();
    
    private LocalBroadcastManager getBroadcastManager() {
    	// Created lazily and stays null when the context is null, which makes every public method
    	// do nothing.
    	if(broadcastManager == null && context != null) {
    		broadcastManager = LocalBroadcastManager.getInstance(context);
        }
    	return broadcastManager;
    }
    
    private String getUpdateAction(int viewType) {
	    String action = null;
	    // For example, with three actions, viewType 3 or -1 gives null and nothing is sent or
	    // registered.
	    if(updateActions != null && viewType >= 0 && viewType < updateActions.length) {
	        action = updateActions[viewType];
	    } else {
	        Log.w(logTag, "getUpdateAction type not define: "+viewType);
	    }
	    return action;
	}

	public void sendUpdateRequest(int viewType, Bundle args) {
	    LocalBroadcastManager manager = getBroadcastManager();
	    String action = getUpdateAction(viewType);
	    Log.i(logTag, "broadcastUpdateRequest: "+action);
	    if(manager != null && action != null) {
	        Intent intent = new Intent(action);
	        // Extras are copied into the intent only when args is non-null.
	        if(args != null) {
	            intent.putExtras(args);
	        }
	        manager.sendBroadcast(intent);
	    }
	}

	public void unregisterReceiver(BroadcastReceiver receiver) {
	    LocalBroadcastManager manager = getBroadcastManager();
	    if(manager != null && receiver != null) {
	        // Removes the receiver from every action it was registered for.
	        manager.unregisterReceiver(receiver);
	    }
	}

	public void registerRefreshReceivers(BroadcastReceiver receiver, List<Integer> viewTypes) {
	    LocalBroadcastManager manager = getBroadcastManager();
	    if(manager != null && receiver != null && viewTypes != null && viewTypes.size() > 0) {
	        // The same receiver is registered once per valid type, so one receiver can listen to
	        // several actions.
	        for(Integer index : viewTypes) {
	            String action = getUpdateAction(index);
	            if(action != null) {
	                Log.i(logTag, "registerRefreshReceiver: "+action);
	                manager.registerReceiver(receiver, new IntentFilter(action));
	            }
	        }
	    }
	}

	public void registerRefreshReceivers(BroadcastReceiver receiver, int ... viewType) {
	    LocalBroadcastManager manager = getBroadcastManager();
	    if(manager != null && receiver != null && viewType != null && viewType.length > 0) {
	        for(int index : viewType) {
	            String action = getUpdateAction(index);
	            if(action != null) {
	                Log.i(logTag, "registerRefreshReceiver: "+action);
	                manager.registerReceiver(receiver, new IntentFilter(action));
	            }
	        }
	    }
	}
}
