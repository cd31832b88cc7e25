/*
 * Adapter for a folder's contents, shown as StampListItemView rows. loadItems lists the
 * controller's current path and passes the entries through the controller's filter, sort and key
 * registration. A DirectoryWatcher follows the current folder: it stops during loading and on
 * release, and restarts on the current path when loading finishes. A path_changed broadcast saves
 * the scroll position, requests a restore, and passes the new path to setCurrentFolder, whose
 * result decides whether to refresh.
 */
package com.htc.filemanager.ui.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.htc.filemanager.R;
import com.htc.filemanager.filter.DirectoryWatcher;
import com.htc.filemanager.model.LocalFileEntry;
import com.htc.filemanager.ui.BroadcastAction;

import java.util.ArrayList;
import java.util.List;

public class FolderListAdapter extends BaseListAdapter 
{
	/**
	 * This initialiser runs after the base constructor, so it is not yet set when createListController
	 * is called.
	 */
	private DirectoryWatcher folderState = new DirectoryWatcher(listId);
	
	public FolderListAdapter(int listId)
	{
		super(listId);
	}

	@Override
	protected View createItemView(Context context, int position) 
	{
		StampListItemView viewItem = new StampListItemView(context, R.layout.common_list_item);
		viewItem.itemView.setTag(viewItem);	
		return viewItem.itemView;
	}

	@Override
	protected boolean isRowView(Object rawView) 
	{
		return rawView != null && rawView instanceof StampListItemView;
	}
	
	 @Override
	 public void release() 
	 {
	     // Watching stops before the base release clears keys and settings.
	     folderState.watchDirectory(null);
	     super.release();
	 }
	 
	 @Override
	protected boolean shouldRefresh(Intent intent) 
	 {
		boolean shouldRefresh = false;
		String changedPath = intent.getStringExtra("path_changed");
		// Only a FolderItem controller takes the changed path; otherwise the base handling of
		// process start and finish applies.
		if (changedPath != null && controller instanceof FolderItem) 
		{
			// The position is saved before setCurrentFolder is called, so it is read from the list
			// while it still shows the previous folder.
			controller.setRestorePosition(true);
			controller.savePositionNow();
			shouldRefresh = ((FolderItem) controller).setCurrentFolder(changedPath);
		}else
			shouldRefresh = super.shouldRefresh(intent);
		return shouldRefresh;
	 }

	@Override
	protected int[] queryIds() {
		return new int[] 
		{
			BroadcastAction.FILES_STATUS_CHANGED.ordinal(),
			BroadcastAction.STORAGE_STATUS_CHANGED.ordinal(),
			BroadcastAction.PROCESS_START.ordinal(),
			BroadcastAction.PROCESS_FINISHED.ordinal()
		};
	}
	
	@Override
	protected void notifyProgressStart() {
	     super.notifyProgressStart();
	     // The watcher is off during loading and is restarted in notifyProgressFinished, after the
	     // base step has restored the scroll position.
	     folderState.watchDirectory(null);
	}
	
	@Override
	protected void notifyProgressFinished()
	{
	     super.notifyProgressFinished();
	     if (this.controller != null) 
	    	 folderState.watchDirectory(controller.getCurrentPath());
	}
	

	@Override
	protected List loadItems() 
	{
  		List entries = new ArrayList();
  		
  		if (controller != null) 
  		{
  			// Children are listed only when the real root path is non-null; a null children array
  			// leaves the list empty.
  			if (controller.getRootPath(true) != null) 
	  		{
	  			String path = controller.getCurrentPath();
	  			LocalFileEntry[] children = new LocalFileEntry(path).listChildren();
	  			if (children != null)  
			  	{
	  				for (LocalFileEntry child : children) 
				  		entries.add(child);
			  	}
	  		}  
  			
  			// setItems runs even for an empty list, which then registers no keys.
  			controller.setItems(entries);
  		}
  		
  		return entries;
	}

	@Override
	protected FileListController createListController()
	{
		return new FolderItem(listId, this);
	}

}
