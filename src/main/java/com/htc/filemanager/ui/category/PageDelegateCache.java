/*
 * Maps between pager positions, page ids and storage indexes, and keeps one FileListController per
 * page id so any page's list can be queried or commanded. Position 0 is either the category page
 * (id 100) or the favorite page (id 200), depending on hasCategory; position n from 1 is storage
 * index n-1 with page id 300+n-1. Controllers are added with saveListDelegate and removed with
 * releaseListDelegate. The query methods look the controller up by page id and return a fixed
 * default, mostly null, false or 0, when none is registered or it has the wrong type.
 */
package com.htc.filemanager.ui.category;

import android.util.Log;
import android.util.SparseArray;

import com.htc.filemanager.R;
import com.htc.filemanager.filter.CarrierFeatures;
import com.htc.filemanager.filter.FileFilter;
import com.htc.filemanager.filter.ToastUtil;
import com.htc.filemanager.model.ClipboardAction;
import com.htc.filemanager.model.FileItem;
import com.htc.filemanager.model.StorageVolume;
import com.htc.filemanager.model.VolumeManager;
import com.htc.filemanager.ui.SelectionMode;
import com.htc.filemanager.ui.list.DocumentItem;
import com.htc.filemanager.ui.list.FileListController;
import com.htc.filemanager.ui.list.FolderItem;
import com.htc.filemanager.ui.list.ListCategory;
import com.htc.filemanager.ui.list.SearchItem;
import com.htc.filemanager.ui.list.category.CategoryPage;

import java.util.List;

public class PageDelegateCache {
	private static final String TAG = PageDelegateCache.class.getSimpleName();
	private static final int favoritePageIds[] = { 200 };
	private static final int categoryPageIds[] = { 100 };
	/**
	 * Keyed by page id; holds FileListController values, which are cast back on every read.
	 */
	private final SparseArray delegates = new SparseArray();
	/**
	 * Fixed at construction: true only when category mode is not disabled and CarrierFeatures
	 * reports isChinaSku.
	 */
	private final boolean hasCategory;

	public PageDelegateCache(boolean disableCategoryMode) {
		hasCategory = (false == disableCategoryMode) && CarrierFeatures.getInstance().isChinaSku();
	}

	/**
	 * One leading page plus one page per storage volume; for example, two storages give 3 pages.
	 */
	public static final int getPageCount() {
		return 1 + VolumeManager.getInstance().getStorageCount();
	}

	/**
	 * Subtracts the storage base id 300 and replaces anything outside 0..storageCount-1 with -100.
	 * With two storages, 301 gives 1, while 302 and 200 give -100.
	 */
	public static int toMediaIndex(final int pageId) {
		int mediaStorageIndex = pageId - 300;
		if (mediaStorageIndex < 0 || mediaStorageIndex >= VolumeManager.getInstance().getStorageCount()) {
			mediaStorageIndex = -100;
		}
		return mediaStorageIndex;
	}

	/**
	 * Turns a valid storage index into its pager position by adding 1 for the leading page;
	 * invalid indexes, including -100, give -1.
	 */
	private int toPosition(final int index) {
		return VolumeManager.getInstance().isValidIndex(index) ? index + 1 : -1;
	}

	/**
	 * Storage pages resolve through toMediaIndex and toPosition. Other ids are looked up in the
	 * single-entry id list for the current mode, so 100 gives 0 only with category and 200 gives 0
	 * only without it; any other id stays -1.
	 */
	public int getPagePosition(final int pageId) {
		int index = toPosition(toMediaIndex(pageId));
		if (index == -1) {
			final int[] sourceIdArray = hasCategory ? categoryPageIds : favoritePageIds;
			for (int i = 0; i < sourceIdArray.length; ++i) {
				if (sourceIdArray[i] == pageId) {
					return i;
				}
			}
		}
		return index;
	}

	public int getItemCount(int pageId, ListCategory category) {
		final FileListController delegate = getDelegate(pageId);
		return (null != delegate) ? delegate.getCount(category) : 0;
	}
	
	public int getPagePositionByPath(String currentPath) {
		int result = -1;
		
		if (null != currentPath) {
			int position;
			// The favorite scheme matches in any case, but the category scheme only exactly; both
			// map to position 0 whichever page is there. Other paths go through findStorageIndex
			// and give -1 when that index is invalid; a null path also gives -1.
			if ("favorite://".equalsIgnoreCase(currentPath) || "category://".equals(currentPath)) {
				position = 0;
			} else {
				position = toPosition(VolumeManager.getInstance().findStorageIndex(currentPath));
			}
			Log.i(TAG, "getPagePositionByPath path: " + currentPath + ", pos:" + position);
			result = position;
		}
		
		return result;
	}

	public FileItem getListItem(int pageId, int keyId) {
		FileItem item = null;
		final FileListController host = getDelegate(pageId);
		if (null != host) {
			item = host.getItemByKey(ListCategory.ITEMS, keyId);
		}
		return item;
	}

	public void saveListDelegate(final int pageId, final FileListController delegate) {
		Log.d(TAG, "saveListDelegateCache " + delegate + "@" + pageId);
		// SparseArray.append keeps keys sorted and replaces any controller already stored for the
		// page id.
		delegates.append(pageId, delegate);
	}

	/**
	 * Walks the stored keys in order, skips null entries, and passes the new selection mode to
	 * each controller.
	 */
	public void notifyDelegates(SelectionMode mode) {
		final int size = delegates.size();
		for (int i = 0; i < size; ++i) {
			final int key = delegates.keyAt(i);
			final FileListController delegate = (FileListController) delegates.get(key);
			if (delegate != null) {
				delegate.onUiModeChanged(mode);
			}
		}
	}

	public boolean isCategoryEnabled() {
		return hasCategory;
	}

	public boolean performAction(int pageId, ClipboardAction action) {
		FileListController delegate = getDelegate(pageId);
		if (null != delegate) {
			return delegate.performOperation(action);
		} else {
			return false;
		}
	}

	public boolean setPageMode(int pageId, boolean active) {
		final FileListController delegate = getDelegate(pageId);
		return (null != delegate) ? delegate.setAdapterActive(active) : false;
	}

	/**
	 * 0 with the category page, otherwise 1, so without category the first position handed out is
	 * the first storage page.
	 */
	public int getFirstPosition() {
		return hasCategory ? 0 : 1;
	}

	/**
	 * Inverse of getPagePosition: negative positions give -1, 0 gives 100 or 200 by mode, and
	 * position n gives 300+n-1, so 2 gives 301. Positions past the last storage are not rejected.
	 */
	public int getPageId(int position) {
		int pageId;
		if (position < 0) {
			pageId = -1;
		} else if (position == 0) {
			pageId = hasCategory ? 100 : 200;
		} else {
			pageId = 300 + (position - 1);
		}
		return pageId;
	}

	public int getDelegateCount() {
		return delegates.size();
	}

	/**
	 * Position n maps to storage index n-1 when the volume manager accepts it, otherwise to -100;
	 * for example, 1 gives 0.
	 */
	public int positionToMediaIndex(int position) {
		int volIndex = position - 1;
		if (!VolumeManager.getInstance().isValidIndex(volIndex)) {
			volIndex = -100;
		}
		return volIndex;
	}

	public void releaseListDelegate(final int pageId) {
		Log.d(TAG, "releaseListDelegateCache @" + pageId);
		delegates.remove(pageId);
	}

	/**
	 * Position 0 is titled by mode and later positions use their volume's title; negative
	 * positions and missing volumes give null.
	 */
	public final String getTitle(final int position) {
		if (0 == position) {
			return hasCategory ? ToastUtil.getString(R.string.page_title_category) : ToastUtil
					.getString(R.string.page_title_favorite);
		} else if (position >= 1) {
			StorageVolume vol = VolumeManager.getInstance().getStorage(positionToMediaIndex(position));
			if (vol != null) {
				return vol.getTitle();
			}
		}
		return null;
	}

	/**
	 * Ids 100 and 200 are titled directly whatever the mode; storage ids go through
	 * getPagePosition and getTitle, and any other id gives null.
	 */
	public final String getTitleById(final int pageId) {
		if (pageId == 200) {
			return ToastUtil.getString(R.string.page_title_favorite);
		} else if (pageId == 100) {
			return ToastUtil.getString(R.string.page_title_category);
		} else {
			if (pageId - 300 >= 0 && pageId - 300 < VolumeManager.getInstance().getStorageCount()) {
				return getTitle(getPagePosition(pageId));
			} else {
				return null;
			}
		}
	}

	public String getCurrentPath(int pageId) {
		String path = null;
		final FileListController delegate = getDelegate(pageId);
		if (null != delegate)
			path = delegate.getCurrentPath();
		return path;
	}

	/**
	 * With category enabled, only page 100 can be at root, and every other page reports false.
	 * Without category, or for page 100, the controller's isAtRoot decides, and a missing
	 * controller counts as root.
	 */
	public boolean isRootStorage(int pageId) {
		boolean result = true;
		if (hasCategory && 100 != pageId) {
			result = false;
		} else {
			final FileListController delegate = getDelegate(pageId);
			if (null != delegate) {
				result = delegate.isAtRoot();
			}
		}

		Log.i(TAG, "isRootStorage " + result + " c:" + hasCategory + " @" + pageId);
		return result;
	}

	/**
	 * Returns null rather than an empty array when nothing is selected or no controller exists.
	 */
	public FileItem[] getSelectedItems(int pageId) {
		final FileListController delegate = getDelegate(pageId);
		if (null != delegate) {
			List<FileItem> selected = delegate.getItemList(ListCategory.SELECTED_ITEM);
			if (selected != null && selected.size() > 0) {
				return selected.toArray(new FileItem[selected.size()]);
			}
		}
		return null;
	}

	public boolean isReady(int pageId) {
		final FileListController host = getDelegate(pageId);
		return (null != host) ? host.isReady() : false;
	}

	public boolean isAllSelected(int pageId) {
		final FileListController delegate = getDelegate(pageId);
		boolean result = null != delegate && delegate.isAllSelected();
		return result;
	}

	public boolean selectAll(int pageId) {
		Log.d(TAG, "setPageAllSeleted @" + pageId);
		// Reads the array directly, so a missing controller is not logged as it would be through
		// getDelegate.
		final FileListController currentEditor = (FileListController) delegates.get(pageId);
		return (null != currentEditor) ? currentEditor.selectAll() : false;
	}

	public FileFilter getDelegateState(int pageId) {
		FileFilter state = null;
		FileListController delegate = getDelegate(pageId);
		if (null != delegate) {
			state = delegate.getListSettings();
		}
		return state;
	}

	/**
	 * Returns the controller only when it is a FolderItem and logs a warning on a miss; the next
	 * three methods do the same for DocumentItem, CategoryPage and SearchItem.
	 */
	public FolderItem getLocalDelegate(int pageId) {
		final FileListController delegate = getDelegate(pageId);
		FolderItem local = (null != delegate && delegate instanceof FolderItem) ? (FolderItem) delegate : null;
		if (null == local) {
			Log.w(TAG, "getAvailableLocalDelegate fail @" + pageId);
		}
		return local;
	}

	public DocumentItem getUsbDelegate(int pageId) {
		final FileListController delegate = getDelegate(pageId);
		DocumentItem usb = (null != delegate && delegate instanceof DocumentItem) ? (DocumentItem) delegate : null;
		if (null == usb) {
			Log.w(TAG, "getAvailableUsbDelegate fail @" + pageId);
		}
		return usb;
	}

	public CategoryPage getCategoryDelegate(int pageId) {
		final FileListController delegate = getDelegate(pageId);
		CategoryPage category = (null != delegate && delegate instanceof CategoryPage) ? (CategoryPage) delegate : null;
		if (null == category) {
			Log.w(TAG, "getAvailableCategoryDelegate fail @" + pageId);
		}
		return category;
	}

	public SearchItem getSearchDelegate(int pageId) {
		final FileListController delegate = getDelegate(pageId);
		SearchItem search = (null != delegate && delegate instanceof SearchItem) ? (SearchItem) delegate : null;
		if (null == search) {
			Log.w(TAG, "getAvailableSearchDelegate fail @" + pageId);
		}
		return search;
	}

	/**
	 * Central lookup used by most methods; logs a warning when nothing is registered for the page
	 * id.
	 */
	public FileListController getDelegate(int pageId) {
		final FileListController delegate = (FileListController) delegates.get(pageId);
		if (null == delegate) {
			Log.w(TAG, "getAvailableListDelegate null @" + pageId);
		}
		return delegate;
	}
}
