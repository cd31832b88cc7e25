/*
 * Controller for the favourites list. It has a fixed root path and no display name, and it reports
 * ready whatever the adapter's loading state.
 */
package com.htc.filemanager.ui.list;

public class FavouriteListController extends FileListController
{
	public FavouriteListController(int listId, BaseListAdapter adapter) 
	{
		super(listId, adapter);
	}

	@Override
	public String getRootPath(boolean isRealPath)
	{
		// Returned for both real and display paths, so every saved scroll position for this list
		// uses this one key.
		return "favorite://";
	}

	@Override
	public String getDisplayName() 
	{
		return null;
	}

	@Override
	public boolean isReady()
	{
  		return true;
	}
	
	private final static String logTag= FavouriteListController.class.getSimpleName();


}
