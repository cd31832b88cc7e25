/*
 * Names the refresh broadcasts; each constant's ordinal indexes BroadcastManager.actionNames, and
 * getActionName returns null for an ordinal past that table's end.
 */
package com.htc.filemanager.ui;

public enum BroadcastAction{
	STORAGE_STATUS_CHANGED, 
	FILES_STATUS_CHANGED, 
	PROCESS_START, 
	PROCESS_FINISHED, 
	FAVOURITE_CHANGED, 
	SEARCH_CONDITION_CHANGED, 
	CATEGORY_TYPE_CHANGED, 
	STORAGE_USAGE_UPDATED, 
	MEDIA_STATUS_CHANGED;

	public String getActionName(){
		int id = ordinal();
		if(id>=0 && id<BroadcastManager.actionNames.length)
			return BroadcastManager.actionNames[id];
		else
			return null;
	}
}
