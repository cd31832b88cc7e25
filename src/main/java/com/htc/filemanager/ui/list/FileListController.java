/*
 * Base controller for one file list. It filters, sorts and registers loaded items as keys through
 * ListSelectionModel, applies the selection rules for each UI mode, and links to the list view and
 * to the page controller that handles clicks. linkUIReference must run before scrolling, click
 * wiring and mode forwarding have any effect, since each checks listView or itemClickHandler for
 * null. Scroll positions live in the shared PositionStore under getCurrentPath: savePositionNow
 * stores them, and restorePosition applies one only after setRestorePosition(true). selectAll,
 * clearSelection and setSelectionEnabled end in notifyDataChanged so the adapter rebinds its rows.
 */
package com.htc.filemanager.ui.list;

import android.os.Build;
import android.util.Log;
import android.widget.AbsListView;

import com.htc.filemanager.R;
import com.htc.filemanager.filter.FileFilter;
import com.htc.filemanager.filter.FileSorter;
import com.htc.filemanager.filter.FilterMode;
import com.htc.filemanager.filter.PositionStore;
import com.htc.filemanager.filter.ToastUtil;
import com.htc.filemanager.model.ClipboardAction;
import com.htc.filemanager.model.FileClipboard;
import com.htc.filemanager.model.FileItem;
import com.htc.filemanager.ui.MenuAction;
import com.htc.filemanager.ui.PageController;
import com.htc.filemanager.ui.SelectionMode;
import com.htc.filemanager.ui.category.CategoryPagerHost;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class FileListController extends ListSelectionModel
{

	/**
	 * Read by ScrollToPositionTask in the same package; null until linkUIReference and again after
	 * unlinkUIReference.
	 */
	protected AbsListView listView = null;
	private boolean selectionEnabled = true;
	private final FileFilter listSettings;
	private final PositionStore positionStore;
	
	private PageController itemClickHandler = null;
	/**
	 * Set by setRestorePosition and cleared by restorePosition, so a requested restore is applied
	 * at most once.
	 */
	private boolean pendingScroll = false;
	
	public FileListController(int listId, BaseListAdapter adapter) {
		super(adapter);
		listSettings  = new FileFilter(listId);
		positionStore = PositionStore.getInstance();
	}

	  protected void applyItems(int startIndex, List items)
	  {
		  if (items != null && items.size() > 0) 
		  {
			  Iterator itr = items.iterator();
			  while (itr.hasNext()) 
			  {
				  FileItem fileItem = (FileItem) itr.next();
				  // Items that are not visible, or that the list's FileFilter rejects, are removed
				  // from the caller's list itself through the iterator.
				  if (!fileItem.isVisible() || !listSettings.accepts(fileItem))
					  itr.remove();
			  }

			  // Sorting happens only on API level 23 and later; on older releases the list keeps
			  // its load order.
			  if (Build.VERSION.SDK_INT >= 23) 
				  Collections.sort(items, FileSorter.getInstance());
			  
			  // Keys are startIndex plus the position after filtering and sorting. For example,
			  // with startIndex 0, a file that sorts third gets key 2.
			  registerItems(startIndex, items);
		  }
	  }

		public abstract String getRootPath(boolean isRealPath);
		
		public void unlinkUIReference(int listId, CategoryPagerHost pagerHost) 
		{
			Log.d(logTag, "linkUIReference @" + listId);
			listView = null;
			// The registration is dropped from the delegate cache together with the view reference.
			if (pagerHost != null && pagerHost.getDelegateCache() != null)
				pagerHost.getDelegateCache().releaseListDelegate(listId);
		}
	  
	  public void linkUIReference(int listId, CategoryPagerHost pagerHost, AbsListView view) 
	  {
		  	Log.d(logTag, "linkUIReference @" + listId);
	        listView = view;
	        // Registering in the delegate cache and adopting the page controller's current mode
	        // both happen before the click listeners are set. Selection and filter settings
	        // therefore already match that mode when rows are redrawn at the end.
	        if (pagerHost != null)
	        {
	        	if (pagerHost.getDelegateCache() != null)
	        		pagerHost.getDelegateCache().saveListDelegate(listId, this);
	        	
	            if (pagerHost.getMainUi() instanceof PageController)
	            {
	            	itemClickHandler = (PageController) pagerHost.getMainUi();
	            	onUiModeChanged(itemClickHandler.getMode());
	            	if (listView != null) {
	            		listView.setOnItemClickListener(itemClickHandler);
	            		listView.setOnItemLongClickListener(itemClickHandler);
	            	}
	            		
	            }
	        }
	        
	        notifyDataChanged();
	    }
	  
	  public void setItems(List fileList)
	  {
		  int startIndex = 0;
	      applyItems(startIndex, fileList);
	  }
	  
	  @Override
	  public boolean changeSelection(int key)
	  {
		  boolean result = super.changeSelection(key);
		  if (result) 
			  scrollToPosition(key);
		  return result;
	  }
	  
	   private final static String logTag = FileListController.class.getSimpleName();
	  
	  public boolean performOperation(ClipboardAction mode)
	  {
		  boolean success = false;
		  List selectedKeys =  getKeyList(ListCategory.SELECTED_ITEM);
		  if (selectedKeys != null && selectedKeys.size() > 0) 
		  {
			 int numSelected = selectedKeys.size();
			 Log.w(logTag, "numSelected " + numSelected);
			 FileClipboard clipboard = FileClipboard.getInstance();
			 FileItem[] selFiles = new FileItem[numSelected];
		     for (int i = 0; i < numSelected; i++) 
		     {
		    	Integer key = ((Integer)selectedKeys.get(i));
		    	Log.d(logTag, "key:  " + key + "@" + i);
		        // Keys are adapter positions, so each selected file is read back from the adapter
		        // by its key.
		        selFiles[i] = (FileItem) adapter.getItem(key);
		     }
		      
		     clipboard.setContents(getCurrentPath(), selFiles, mode);
		     
		     if (mode == ClipboardAction.Copy)
		    	 ToastUtil.showFormattedToast(R.string.toast_items_copied, Integer.toString(numSelected));
		     else if (mode == ClipboardAction.Cut) 
		    	 ToastUtil.showFormattedToast(R.string.toast_items_selected_to_move, Integer.toString(numSelected));
		     

		     clearSelection();
		     // success is set when the clipboard holds files after setContents. With nothing
		     // selected it stays false.
		     if (!clipboard.isEmpty())
		    	 success = true;
		  }
		  
		  return success;
	  }
	  
	  public void applyUiMode(SelectionMode mode)
	  {
		  if (itemClickHandler != null)
		  {
			  	itemClickHandler.changeMode(mode);
		  }
		  	
	  }
	   public boolean setSelectionEnabled(boolean enabled) 
	    {
	        // Returns true and refreshes the rows only when the value actually changes.
	        if (enabled != this.selectionEnabled)
	        {
	        	Log.i("FileListAdapter", "enableSelection" + enabled);
	            this.selectionEnabled = enabled;
	            notifyDataChanged();
	            return true;
	        } 
	        else 
	            return false;
	        
	    }
		    
	    public boolean setAdapterActive(boolean isActive) {
	        return adapter.setActive(isActive);
	    }

	    public abstract String getDisplayName();

	    public void setRestorePosition(boolean value) {
	        pendingScroll = value;
	    }

	    public boolean isSelected(int position) {
	        return isKeyInList(ListCategory.SELECTED_ITEM, position);
	    }

	    public void savePosition(int position) {
	    	Log.i(logTag, "saveListViewPosition " + position);
	        positionStore.savePosition(getCurrentPath(), position);
	    }

	    public boolean isReady() 
	    {
	        // Ready once an adapter exists and has finished loading; subclasses may override this.
	        return adapter != null && !adapter.isLoading();
	    }

	    public String getCurrentPath() {
	        return getRootPath(false);
	    }

	    public void scrollToPosition(int position) 
	    {
	        if (listView != null) 
	        {
	            int firstPosition = listView.getFirstVisiblePosition();
	            // Posts a scroll only for positions outside the visible range. For example, with
	            // rows 10 to 20 shown, position 25 scrolls and 15 does nothing. The task runs
	            // later from the view's message queue.
	            if (position > listView.getLastVisiblePosition() || position < firstPosition) 
	                listView.post(new ScrollToPositionTask(this, position));
	        }
	    }

	    public FileFilter getListSettings() {
	        return listSettings;
	    }

	    public boolean isAllSelected() 
	    {
	        int selectedCount = getCount(ListCategory.SELECTED_ITEM);
	        int totalItemCount = getCount(ListCategory.ITEMS);
	        // An empty list never counts as all selected, even though both counts are 0.
	        return selectedCount > 0 && selectedCount == totalItemCount;
	    }

	    public boolean selectAll() 
	    {
	        // An empty adapter leaves the selection untouched and returns false.
	        if (adapter.getCount() <= 0)
	        	return false;
	        
	        selectAllItems();
	        notifyDataChanged();
	        return true;
	    }

	    public boolean clearSelection() 
	    {
	    	clearSelectionLists();
	        notifyDataChanged();
	        return true;
	    }

	    public boolean isSelectionEnabled() {
	        return selectionEnabled;
	    }

	    public void notifyDataChanged() {
	        if (adapter != null)
	            adapter.notifyDataSetChanged();
	    }

	    public void resetListSettings() {
	        listSettings.reset();
	    }

	    public void savePositionNow() {
	        if (listView != null) 
	        {
	            savePosition(listView.getFirstVisiblePosition());
	        }
	    }
	    
	    public void resetList()
	    {
	    	clearAllLists();
	    }
	    public void restorePosition() 
	    {
	        if (listView != null) 
	        {
	            // The position is loaded every time but applied only when a restore was requested,
	            // and the request is then cleared.
	            int position = positionStore.loadPosition(getCurrentPath());
	            if (pendingScroll) 
	            {
	                listView.setSelection(position);
	                pendingScroll = false;
	            }
	        }
	    }
	    
	    public boolean isAtRoot() {
	        return true;
	    }

	    public void setFilterMode(FilterMode mode) {
	        // The filter is touched only when the requested mode differs from the current one.
	        if (!listSettings.getMode().equals(mode))
	            listSettings.setMode(mode);
	    }

	    public void onUiModeChanged(SelectionMode newMode) {
	        // Folder picking disables selection and limits the filter to folders. Waiting to paste
	        // disables selection, items selected enables it, and default enables it and clears the
	        // selection. No branch sets the filter back (resetListSettings does that), and any
	        // other mode changes nothing.
	        if (newMode == SelectionMode.PICKING_FOLDER) 
	        {
	            setSelectionEnabled(false);
	            setFilterMode(FilterMode.FolderOnly);
	        } else if (newMode == SelectionMode.ITEMS_WAIT_FOR_PASTING) 
	        {
	                setSelectionEnabled(false);
	        } else if (newMode == SelectionMode.ITEMS_SELECTED) 
	        {
	            setSelectionEnabled(true);
	        } else if (newMode == SelectionMode.DEFAULT) 
	        {
	            setSelectionEnabled(true);
	            clearSelection();
	        }
	     }

	    public void notifyAction(MenuAction mode, int... params)
	    {
	         // Actions are dropped when no page controller is linked.
	         if (itemClickHandler != null) 
	        	 itemClickHandler.performAction(mode, params);
	    }
	
	
}
