/*
 * Adapter for the favourites list. It loads favourites from FavouriteManager, runs them through
 * the controller's filter, sort and key registration, and shows each one in a StorageIndicatorItem
 * row.
 */
package com.htc.filemanager.ui.list;

import android.content.Context;
import android.view.View;

import com.htc.filemanager.R;
import com.htc.filemanager.filter.FavouriteManager;
import com.htc.filemanager.ui.BroadcastAction;

import java.util.ArrayList;
import java.util.List;

public class FavouriteListAdapter extends BaseListAdapter
{
	public FavouriteListAdapter(int listId) 
	{
		super(listId);
		
		this.tag = FavouriteListAdapter.class.getSimpleName();
	}

	@Override
	protected View createItemView(Context context, int position) 
	{
  		StorageIndicatorItem view = new StorageIndicatorItem(context, R.layout.common_list_item);
  		// The holder is kept as the view's tag so getView and isRowView can recognise and reuse
  		// it.
  		view.itemView.setTag(view);
  	
  		return view.itemView;
	}

	@Override
	protected boolean isRowView(Object rawView)
	{
  		return rawView != null && rawView instanceof StorageIndicatorItem;
	}

	@Override
	protected int[] queryIds() {
		return new int[] 
		{
			BroadcastAction.FILES_STATUS_CHANGED.ordinal(),
			BroadcastAction.STORAGE_STATUS_CHANGED.ordinal(),
			BroadcastAction.PROCESS_START.ordinal(),
			BroadcastAction.PROCESS_FINISHED.ordinal(),
			BroadcastAction.FAVOURITE_CHANGED.ordinal(),			
		};
	}
	
	@Override
	protected List loadItems()
	{
  		List items = new ArrayList();

  		items = FavouriteManager.getInstance().getFavourites();
  		
  		if (controller != null) 
  		{
  			// setItems filters and sorts this same list object in place and registers its keys, so
  			// the list returned here matches the key positions.
  			controller.setItems(items);
  		}
  		
  		return items;
	}

	@Override
	protected FileListController createListController() {
		return new FavouriteListController(listId, this);
	}

}
