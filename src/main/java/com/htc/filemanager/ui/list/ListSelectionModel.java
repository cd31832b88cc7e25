/*
 * Tracks list rows as integer keys, which are adapter positions, in six lists: all items, files,
 * folders, shareable files, selected items and selected shareable items. registerItems fills the
 * first four from loaded items. Selection only ever adds keys already in the all-items list, and
 * mirrors each key into the selected-shareable list when that key is shareable. Lookups turn keys
 * back into FileItems through the adapter. clearAllLists empties all six lists, and the controller
 * calls it when a load starts.
 */
package com.htc.filemanager.ui.list;

import android.util.Log;

import com.htc.filemanager.model.FileItem;

import java.util.ArrayList;
import java.util.List;

public class ListSelectionModel{

	
	private final static String logTag = ListSelectionModel.class.getSimpleName();
	private final List allItemKeys = new ArrayList();
	
	private final List fileOnlyKeys = new ArrayList();
	private final List folderOnlyKeys = new ArrayList();
	
	private final List shareableItemKeys = new ArrayList();
	private final List selectedKeys = new ArrayList();
	private final List selectedShareableKeys = new ArrayList();
	
	protected final BaseListAdapter adapter;
	public ListSelectionModel(BaseListAdapter adapter) 
	{
		this.adapter = adapter;
	}
	
	private boolean isValidItem(FileItem file) 
	{
		if (file == null)
			return false;
		
		// A FileItem counts unless its tag is a non-zero Integer. For example, tag 3 skips the
		// item, while tag 0 or a String tag keeps it.
		return file.getTag() == null || !(file.getTag() instanceof Integer) || (Integer)file.getTag() == 0;
	}
	
	protected static boolean addKeyIfAbsent(List target, int key) 
	{
		// key is boxed to Integer, so contains compares by value.
		if (!target.contains(key))
		{
			target.add(key);
			return true;
		}
		return false;
	}
	
	protected static boolean replaceContents(List source, List target) 
    {
        if (source != null && target != null) 
        {
            target.clear();
            target.addAll(source);
            return true;
        }

        return false;
    }
	
	protected static boolean removeKey(List target, int key) 
	{
        // indexOf finds the boxed value and remove(int) then drops that index. Calling remove(key)
        // directly would instead remove the element at index key.
        int indexOf = target.indexOf(key);

        if (indexOf >= 0 && indexOf < target.size())
        {
            target.remove(indexOf);
            return true;
        } 
        else 
            return false;
    }
	protected List getKeyList(ListCategory category) 
	{
		// Never returns null; ITEMS and any unmatched category return the all-items list.
		switch (category) 
		{
			case FILE_ONLY:
				return fileOnlyKeys;
		
			case FOLDER_ONLY:
				return folderOnlyKeys;
		
			case ITEM_COULD_SHARED:
				return shareableItemKeys;
		
			case SELECTED_ITEM:
				return selectedKeys;
			
			case SELECTED_COULD_SHARED:
				return selectedShareableKeys;
		
			case ITEMS:
			default:
				return allItemKeys;
		}
	}
	
	public void registerItems (int startIndex, List items) 
	{
		int count = items != null ? items.size() : 0;

		for (int index = 0; index < count; index++) 
		{
			FileItem file = (FileItem) items.get(index);
			if ((file == null) || !isValidItem(file)) {
                continue;
            }

			// Keys are offset by startIndex, and existing keys are not added again, so registering
			// the same positions twice leaves one key each.
			int i = startIndex + index;
			if (!allItemKeys.contains(i))
				allItemKeys.add(i);
				

			// Directories go only to the folder list. Plain files go to the file list and, unless
			// read-only, to the shareable list. An item that is neither gets only the all-items
			// key.
			if (file.isDirectory()) {
				if (!folderOnlyKeys.contains(i))
					folderOnlyKeys.add(i);
			}
			else if (file.isFile()) {
                if (!fileOnlyKeys.contains(i))
                    fileOnlyKeys.add(i);
                if (!file.isReadOnly() && !shareableItemKeys.contains(i))
                    shareableItemKeys.add(i);
            }

		}
	}
	
	public boolean selectAllItems()
	{
		Log.d(logTag, "selectAllItemToList");
		// Both lists are non-null fields, so this always copies all items into the selection and
		// shareable items into the selected-shareable list, replacing any earlier selection.
		if (replaceContents(getKeyList(ListCategory.ITEMS), getKeyList(ListCategory.SELECTED_ITEM)))
		{
			replaceContents(getKeyList(ListCategory.ITEM_COULD_SHARED),  getKeyList(ListCategory.SELECTED_COULD_SHARED));
			return true;
		}
		return false;
	}
	
	public boolean changeSelection(int key)
	{
		Log.i(logTag, "changeSelection:"+ key);
		// Toggles the key: a selected key is deselected, and any other key is selected if it is
		// registered.
		return isKeyInList(ListCategory.SELECTED_ITEM, key) 
	                ? deselectItem(key) : 
	                    selectItem(key);
	}
	
	public boolean isKeyInList(ListCategory category, int key) 
	{
		List target = getKeyList(category);
        return target.contains(key);
    }
	
	 public FileItem getItemByKey (ListCategory category, int key) 
	 {
		FileItem file = null;
	    // Returns null and logs when the key is not in that category's list.
	    if (getKeyList(category).contains(key))
	    	file = (FileItem) adapter.getItem(key);
	    else
	    	 Log.i(logTag, "getItemByKey not contain : " + key + "@ " + category);
	    return file;
	 }
	 
	 public List getItemList(ListCategory categroy) 
	 {
		 List keys = getKeyList(categroy);
	     int size = keys.size();
	     List list = new ArrayList(size);
	     for (int index = 0; index < size; index++) 
	     {
	            // Unboxes each key and reads the adapter item at that position, in key order.
	            list.add(adapter.getItem(((Integer) keys.get(index)).intValue()));
	     }

	     return list;
	 }
	 
	 public void clearAllLists() 
	 {
		 Log.d(logTag, "clearList");
		 allItemKeys.clear();
		 fileOnlyKeys.clear();
		 folderOnlyKeys.clear();
		 shareableItemKeys.clear();	
		 clearSelectionLists();
	 }
	 
	 public boolean selectItem(int key)
	 {
		 // Unregistered keys cannot be selected. An already selected key returns false and leaves
		 // the selected-shareable list as it is.
		 if (isKeyInList(ListCategory.ITEMS, key))
		 {
			 List target = getKeyList(ListCategory.SELECTED_ITEM);
			 List shareableTarget = getKeyList(ListCategory.ITEM_COULD_SHARED);
			 if (!addKeyIfAbsent(target, key))
				 return false;
			 Log.i(logTag, "selectItemToList:"+ key);
			 if (shareableTarget.contains(key))
				 addKeyIfAbsent(getKeyList(ListCategory.SELECTED_COULD_SHARED), key);
			 return true;
		 }
		 return false;
	 }
	 
	 public int getCount(ListCategory category) 
	 {
	    int size = getKeyList(category).size();
	    Log.i(logTag,"getCount: " + size + " @" + category);
	    return size;
	 }
	 public FileItem getItemAt(ListCategory category, int position) 
	 {
		 // position indexes the category's key list, not the adapter. For example, with selected
		 // keys [4, 7], position 1 returns adapter item 7. Out-of-range positions return null.
		 List keys = getKeyList(category);
	     FileItem file = null;
	     if ((keys != null) && (position >= 0) && (position < keys.size())) 
	    	 file = (FileItem) adapter.getItem(((Integer) keys.get(position)).intValue());

	     return file;
	 }
	 
	 protected void clearSelectionLists() 
	 {
		 selectedKeys.clear();
	     selectedShareableKeys.clear();
	 }
	 
	 public boolean deselectItem(int key) 
	 {
		 List target = getKeyList(ListCategory.SELECTED_ITEM);
		 List shareableTarget = getKeyList(ListCategory.SELECTED_COULD_SHARED);
	     // The selected-shareable list is changed only when the key was actually selected.
	     if (removeKey(target, key)) 
	     {
	    	 Log.i(logTag,"deselecteItemFromList:"+ key);
	    	 removeKey(shareableTarget, key);
	    	 return true;
	     }
	     return false;
	 }
	
	 
}
