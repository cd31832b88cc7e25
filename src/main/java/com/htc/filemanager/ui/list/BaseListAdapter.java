/*
 * Base adapter for the file lists. It pairs one list id with one FileListController, turns
 * broadcasts into refreshes, and builds and binds row views. Broadcasts arrive in onBroadcast,
 * pass the target and shouldRefresh checks, and then mark the adapter dirty. When a load starts,
 * the controller's keys are cleared; when it finishes, the saved scroll position is restored.
 * getView reuses a row only when its tag is the holder type that isRowView accepts. bindView then
 * fills the row with the item, its title and its selected state, plus a SelectionClickListener for
 * that position while selection is enabled.
 */
package com.htc.filemanager.ui.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.htc.filemanager.filter.PositionStore;
import com.htc.filemanager.model.FileItem;
import com.htc.filemanager.model.ThumbnailCache;
import com.htc.filemanager.ui.BroadcastAction;
import com.htc.filemanager.ui.BroadcastManager;
import com.htc.filemanager.ui.category.ListPageFragment;
import com.htc.filemanager.ui.common.AsyncListAdapter;
import com.htc.lib1.cc.widget.HtcListItemSeparator;

/**
 * Each adapter owns exactly one controller, created by the subclass through createListController.
 */
public abstract class BaseListAdapter extends AsyncListAdapter
{
	/**
	 * Matched against the broadcast listener id in isForThisList, and passed by subclasses to the
	 * controllers they create.
	 */
	protected final int listId;
	protected final FileListController controller;
	
	public BaseListAdapter(int listId) 
	{
		super(BroadcastManager.getBroadcastManager());
		// listId is assigned before createListController runs, so subclasses can pass it to the
		// new controller; their own field initializers have not run yet at that point.
		this.listId = listId;
		controller = createListController();
	}
	
	protected abstract View createItemView (Context context, int position);
	
	@Override
	public void initialize() 
	{
		super.initialize();
	}
	
	@Override
	protected void onBroadcast(Context context, Intent intent) 
	{
		Log.i(tag, "onReceive: " + intent.getAction() + " @"+ listId);
		
		// shouldRefresh is reached only for broadcasts aimed at this list or at every list (-1).
		// Process start and finish broadcasts for other lists therefore do not pause or resume
		// updates here.
		if (isForThisList(intent) && shouldRefresh(intent))
			markDirty();
		
		 Bundle extras = intent.getExtras();
	     // The reset_order extra clears every stored scroll position, whichever list the broadcast
	     // targets.
	     if ((extras != null) && (extras.getBoolean("reset_order", false))) 
	    	 PositionStore.getInstance().clear();
	}
	
	  public void updateSeparator(HtcListItemSeparator separator) 
	  {
		  if (controller != null)
			{
	  			ListPageFragment.setHeaderAndFilter(separator, controller.getDisplayName(), getFilterLabel());
			}
	  }
	  
	  protected boolean bindView(Context context, int position,  Object rawView)
	  {
		  // Returns false without binding when the view is not this adapter's row holder or the
		  // item at the position is null.
		  if (controller == null || !isRowView(rawView))
	            return false;
		  FileItem fileItem = (FileItem) getItem(position);
	      CheckableListItem view = (CheckableListItem) rawView;
	      if (fileItem != null) 
	      {
	    	  // The click listener is attached only while selection is enabled; otherwise null is
	    	  // passed.
	    	  view.bindView((FileItem) getItem(position), getItemTitle(context, position), controller.isSelected(position), controller.isSelectionEnabled() ? 
	    			  new SelectionClickListener(this, position) :  null);
	    	   return true;
		  }
	       else {
	           return false;
	       }
	  }

		protected boolean isForThisList(Intent intent)
		{
			int listenerId = BroadcastManager.getListenerId(intent);
			return (listenerId == listId) || (listenerId == -1);
		}
		
		protected boolean isRowView( Object rawView)
		{
		      return rawView != null && rawView instanceof CheckableListItem;
		}
		 
		@Override
		public boolean setActive(boolean isActive) 
		{
			// ThumbnailCache holds a single adapter. Activating sets this one, and deactivating
			// any adapter clears it, even if another adapter was set in the meantime.
			if (isActive) 
				ThumbnailCache.getInstance().setAdapter(this);
			else
				ThumbnailCache.getInstance().setAdapter(null);
			
			return super.setActive(isActive);
		}
		
		protected CharSequence getItemTitle(Context context, int position) 
		{
			return getItem(position) != null ? ((FileItem) getItem(position)).getName() : null;
		}
		
		@Override
		public void release() 
		{
			// Keys and filter settings are dropped before the base release, and
			// notifyDataSetChanged runs last so the list redraws from the emptied state.
			controller.clearAllLists();
			controller.resetListSettings();
			super.release();
			notifyDataSetChanged();
		}
		
	    protected boolean shouldRefresh(Intent intent) {
	    	 boolean shouldRefresh = false;
	    	 // Process start and finish only pause or resume updates and return false; every other
	    	 // action asks for a refresh.
	    	 if (BroadcastAction.PROCESS_START.getActionName().equals(intent.getAction())) 
	    	 {
	             setUpdateEnabled(false);
	         } else if (BroadcastAction.PROCESS_FINISHED.getActionName().equals(intent.getAction())) 
	         {
	             setUpdateEnabled(true);
	         } else
	        	 shouldRefresh = true;
	         

	        return shouldRefresh;
	    }
	    
	    @Override
	    public int getListId() {
	        return listId;
	    }
	    
		@Override
		public View getView (int position, View convertView, ViewGroup parent)
		{
			 View view = convertView;
			 // A recycled view is reused only when its tag is the holder type this adapter
			 // creates; createItemView stores the holder as the tag of its root view.
			 if (view == null || !isRowView(view.getTag()))
	             view = createItemView(parent.getContext(), position);
	         if (view != null)
	        	 bindView(parent.getContext(), position, view.getTag());
	         return view;
		}
		
		 @Override
		 protected void notifyProgressStart() 
		 {
		        // Keys and selections are cleared before loading starts. On finish, the base step
		        // runs first and then the saved scroll position is applied.
		        controller.resetList();
		        super.notifyProgressStart();
		 }
		 
		 @Override
		 protected void notifyProgressFinished() 
		 {
			 super.notifyProgressFinished();
		     controller.restorePosition();
		 }
		 
		    protected abstract FileListController createListController();

		    public FileListController getController() {
		        return controller;
		    }

		    public String getFilterLabel() {
		        // Null when there is no controller or the controller has no settings.
		        return controller != null && controller.getListSettings() != null ? controller.getListSettings().getLabel() : null;
		    }

}
