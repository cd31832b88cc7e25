/*
 * Builds and recognises the app's refresh broadcasts on top of RefreshBroadcaster, identifying
 * each kind by a BroadcastAction ordinal. Senders pack a Bundle with keys such as listenerId,
 * path_changed, reset_order or category_type and pass it to sendUpdateRequest with that ordinal.
 * Receivers are registered per action through registerActions, then use matchesAnyAction to test
 * an incoming intent's action string and getListenerId to read back the sender's listener id.
 */
package com.htc.filemanager.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.htc.filemanager.filter.ToastUtil;
import com.htc.filemanager.ui.common.RefreshBroadcaster;

public class BroadcastManager extends RefreshBroadcaster {

	private static final String TAG = BroadcastManager.class.getSimpleName();
	/**
	 * The order must match BroadcastAction's declaration, because an action's ordinal indexes this
	 * table; several strings differ from the constant names, e.g. SEARCH_CONDITION_CHANGED maps to
	 * search_text_changed.
	 */
	static final String[] actionNames={"storage_status_changed","file_status_changed","process_start","process_finished","favorite_changed",
		"search_text_changed", "category_type_changed", "storage_usage_updated", "media_scanner_updated"};
	private static BroadcastManager instance;

	/**
	 * Reads ToastUtil.appContext when the single instance is first built, so that context must
	 * already be set by then.
	 */
	protected BroadcastManager() {
		super(ToastUtil.appContext);
	}

	/**
	 * return listener ID from intent bundle
	 */
	public static int getListenerId(Intent intent){
		// -1 comes back when the intent, its extras or the listenerId key is missing; it is also
		// the id sent by the overloads that take no listener.
		int id = -1;
		if(intent!=null && intent.getExtras()!=null){
			id = intent.getExtras().getInt("listenerId",-1);
		}
		return id;
	}
	
	/**
	 * Lazily creates the shared instance; synchronized so that concurrent first calls build only
	 * one.
	 */
	public static synchronized BroadcastManager getBroadcastManager() {
		if(instance==null){
			instance = new BroadcastManager();
		}
		return instance;
	}
	
	public static boolean matchesAnyAction(Intent intent,BroadcastAction ... actions){
	    boolean r = false;
	    // A null intent, a null action list or an intent without an action gives false; null
	    // entries in the list are skipped.
	    if(intent!=null && actions!=null && intent.getAction()!=null){
	        String current = intent.getAction();
	        for(BroadcastAction action : actions){
	           if(action!=null && current.equals(action.getActionName())){
	               r = true;
	               break;
	           }
	        }
	    }
	    return r;
	}

	public void broadcastCategoryChanged(int type){
		Bundle b = new Bundle();
		b.putInt("category_type", type);
		sendUpdateRequest(BroadcastAction.CATEGORY_TYPE_CHANGED.ordinal(),b);
	}

	public void broadcastPathChanged(int listenerId,String path){
		Log.d(TAG, "broadcastPathChanged: "+path+"@"+listenerId);
		Bundle b = new Bundle();
		b.putInt("listenerId", listenerId);
		b.putString("path_changed", path);
		sendUpdateRequest(BroadcastAction.FILES_STATUS_CHANGED.ordinal(),b);
	}
	
	public void registerActions(BroadcastReceiver recevier,BroadcastAction ... actions){
		for(BroadcastAction action : actions){
			if(action!=null && action.getActionName()!=null){ 
				registerRefreshReceivers(recevier, action.ordinal());
			}
		}
	}
	
	public void broadcastRefreshRequest(BroadcastAction actionId){
		broadcastRefreshRequest(actionId, -1, false);
	}
	
	public void broadcastRefreshRequest(BroadcastAction actionId,int listenerId){
		broadcastRefreshRequest(actionId, listenerId, false);
	}
	
	public void broadcastRefreshRequest(BroadcastAction actionId,int listenerId, boolean resetAdpterOrder){
		Log.d(TAG, "broadcastRefreshRequest: "+resetAdpterOrder +"@"+listenerId);
	    Bundle b = new Bundle();
	    b.putInt("listenerId", listenerId);
        b.putBoolean("reset_order", resetAdpterOrder);
        sendUpdateRequest(actionId.ordinal(),b);
	}
	
	public void broadcastRefreshRequest(BroadcastAction actionId,boolean resetAdpterOrder){
		broadcastRefreshRequest(actionId, -1, resetAdpterOrder);
	}
	
	public void broadcastMediaStoreChanged(String path){
		Log.d(TAG, "broadcastMediaStoreChanged: "+path);
		Bundle b = new Bundle();
		b.putString("path_changed", path);
		sendUpdateRequest(BroadcastAction.MEDIA_STATUS_CHANGED.ordinal(),b);
	}

	@Override
	protected String[] getUpdateActions() {
		return actionNames;
	}
	

}
