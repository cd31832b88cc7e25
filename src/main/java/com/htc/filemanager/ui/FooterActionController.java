/*
 * Keeps the options menu items and footer buttons in step with the current page and selection
 * mode. initMenu records menu item ids in menu order, pairing position i with
 * MenuAction.values()[i], and bindFooter wraps the footer views; both store their bindings in
 * buttonsById, keyed by item or view id. updateItemMode derives page flags from the page id and
 * PageDelegateCache, pushes one VisibilityState per menu position through applyButtonStates, then
 * sets the footer buttons and footer visibility. performAction routes a clicked id to its binding.
 * bindFooter must run before updateItemMode, which dereferences the footer fields, including its
 * call from initMenu.
 */
package com.htc.filemanager.ui;

import android.util.Log;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.htc.filemanager.R;
import com.htc.filemanager.filter.CarrierFeatures;
import com.htc.filemanager.model.ClipboardAction;
import com.htc.filemanager.model.FileClipboard;
import com.htc.filemanager.model.FileItem;
import com.htc.filemanager.ui.category.CategoryType;
import com.htc.filemanager.ui.category.PageDelegateCache;
import com.htc.filemanager.ui.list.FileListController;
import com.htc.filemanager.ui.list.ListCategory;
import com.htc.filemanager.ui.list.category.CategoryPage;
import com.htc.lib1.cc.widget.HtcFooter;

import java.util.ArrayList;

public class FooterActionController {
	private final static String TAG = FooterActionController.class.getSimpleName();

	private HtcFooter footer;
	/**
	 * Maps a menu item id or a footer view id to its ActionBinding; both kinds share this one map,
	 * so performAction can resolve either.
	 */
	private final SparseArray buttonsById = new SparseArray<>();
	/**
	 * Menu item ids in menu order; position i belongs to MenuAction.values()[i], which is how
	 * findButton and applyButtonStates turn an action or an array index into an id.
	 */
	private final ArrayList menuItemIds = new ArrayList();
	// footer
	private ActionBinding copyButton;
	private ActionBinding deleteButton;
	private ActionBinding moveToButton;
	private ActionBinding favoriteButton;
	private ActionBinding pasteButton;
	private ActionBinding cancelButton;
	private ActionBinding pickFolderButton;
	private ActionBinding unfavoriteButton;

	/**
	 * Relies on the menu order matching MenuAction order, since the ordinal picks the position in
	 * menuItemIds. Returns null when the menu has no item at that ordinal or when the binding
	 * found is not a MenuItemBinding.
	 */
	private MenuItemBinding findButton(MenuAction action){
		int actionIndex = action.ordinal();
		MenuItemBinding mib = null;
		if(actionIndex>=0 && actionIndex<menuItemIds.size()){
			int actionId = ((Integer)menuItemIds.get(actionIndex)).intValue();
			ActionBinding r = (ActionBinding) buttonsById.get(actionId);
			if(r!=null && r instanceof MenuItemBinding){
				mib = (MenuItemBinding)r;
			}
		}
		return mib;
	}

	public void updateItemMode(int pageId, SelectionMode mode, PageDelegateCache cache) {
		updateItemMode(pageId, mode, cache, false);
	}

	/**
	 * isMixedUiType forces isReady to false whatever the cache reports.
	 */
	public void updateItemMode(int pageId, SelectionMode mode, PageDelegateCache cache, boolean isMixedUiType) {

		// Example: isMixedUiType true gives isReady false even when cache.isReady(pageId) is true,
		// so a list page takes the not-ready branch below and the footer actions come out
		// Disabled.
		boolean isReady = (!isMixedUiType && cache.isReady(pageId));

		// isCloudSupported gates the second menu position in every branch; isChinaSku, together
		// with isFolderPage, gates the eleventh position in the list branches.
		boolean isCloudSupported = CarrierFeatures.getInstance().isVzwCloudSupported();
		boolean isChinaSku = CarrierFeatures.getInstance().isChinaSku();

		// Page 100 takes its flags from its category delegate, page 500 hides SEARCH and SETTINGS,
		// and on other pages isFavoritePage holds only for page 200.
		boolean isCategoryPage = (pageId == 100);
		boolean isSearchPage = (pageId == 500);
		boolean isFavoritePage = false;
		boolean isListPage = true;
		boolean isMediaCategory = false;

		// With no delegate, page 100 keeps isFavoritePage false, isListPage true and isMediaCategory false.
		if (isCategoryPage) {
			CategoryPage delegate = cache.getCategoryDelegate(pageId);
			if (delegate != null) {
				CategoryType type = delegate.getCategoryType();
				isFavoritePage = type == CategoryType.FAVORITE;
				isListPage = type != CategoryType.CATEGORY;
				// Example: a delegate of type PICTURE gives isListPage true and isMediaCategory
				// true, so the eighth menu position is Invisible in the list branches; type
				// CATEGORY gives isListPage false and takes the overview branch.
				isMediaCategory = (type == CategoryType.MUSIC || type == CategoryType.VIDEO || type == CategoryType.PICTURE
						|| type == CategoryType.DOCUMENT || type == CategoryType.COMPRESS || type == CategoryType.APK);
			}
		} else {
			isFavoritePage = pageId == 200;
		}

		// Example: page 200 gives isFolderPage false, while any page id other than 100, 200 and
		// 500 gives true; create folder, rename, paste and pick folder depend on it.
		boolean isFolderPage = !isFavoritePage && !isSearchPage && !isCategoryPage;
		Log.d(TAG, "update item mode:" + mode + ", e:" + isReady + ", c:" + isChinaSku + ", v:" + isCloudSupported
				+ ", s:" + isSearchPage + ", f:" + isFavoritePage + " @" + pageId);
		// Each array below must hold exactly one entry per menu item, in menu order, or
		// applyButtonStates ignores it. Only page 100 reaches this branch, as isListPage starts
		// true elsewhere; all positions but the first, second and last are Invisible.
		if (!isListPage) {// category overview
			applyButtonStates(new VisibilityState[] {
					isSearchPage ? VisibilityState.Invisible : VisibilityState.Enabled,
					isCloudSupported ? VisibilityState.Enabled : VisibilityState.Invisible, VisibilityState.Invisible, // create folder
					VisibilityState.Invisible, // rename
					VisibilityState.Invisible, VisibilityState.Invisible, VisibilityState.Invisible,
					VisibilityState.Invisible, VisibilityState.Invisible, // share
					VisibilityState.Invisible, VisibilityState.Invisible,
					isSearchPage ? VisibilityState.Invisible : VisibilityState.Enabled });
		} else if (!isReady) {
			// Reached whenever isReady is false, whatever the mode. Every list action except SEARCH,
			// CLOUD and SETTINGS is disabled or hidden.
			applyButtonStates(new VisibilityState[] {
					isSearchPage ? VisibilityState.Invisible : VisibilityState.Enabled,
					isCloudSupported ? VisibilityState.Enabled : VisibilityState.Invisible,
					isFolderPage ? VisibilityState.Disabled : VisibilityState.Invisible, // create folder
					isFolderPage ? VisibilityState.Disabled : VisibilityState.Invisible, // rename
					VisibilityState.Disabled,
					VisibilityState.Disabled,
					VisibilityState.Disabled, // sort
					isMediaCategory ? VisibilityState.Invisible : VisibilityState.Disabled,
					VisibilityState.Disabled, // share
					VisibilityState.Disabled, // detail
					isFolderPage && isChinaSku ? VisibilityState.Disabled : VisibilityState.Invisible,
					isSearchPage ? VisibilityState.Invisible : VisibilityState.Enabled });
		} else if (mode == SelectionMode.DEFAULT) {
			// In the default mode only the fifth position depends on the data: Enabled when the
			// page lists at least one item, Disabled on an empty page.
			ListCategory lc = ListCategory.ITEMS;
			int itemCount = cache.getItemCount(pageId, lc);

			// Create folder is Enabled here on folder pages, whereas the not-ready branch shows it
			// Disabled.
			applyButtonStates(new VisibilityState[] {
					isSearchPage ? VisibilityState.Invisible : VisibilityState.Enabled,
					isCloudSupported ? VisibilityState.Enabled : VisibilityState.Invisible,
					isFolderPage ? VisibilityState.Enabled : VisibilityState.Invisible, // create a new folder
					isFolderPage ? VisibilityState.Disabled : VisibilityState.Invisible, // rename
					itemCount > 0 ? VisibilityState.Enabled : VisibilityState.Disabled,
					VisibilityState.Disabled,
					VisibilityState.Enabled, // sort
					isMediaCategory ? VisibilityState.Invisible : VisibilityState.Enabled, VisibilityState.Disabled, // disable
																										// when
																										// no
																										// item
																										// selected
					VisibilityState.Disabled, // detail
					isFolderPage && isChinaSku ? VisibilityState.Disabled : VisibilityState.Invisible,
					isSearchPage ? VisibilityState.Invisible : VisibilityState.Enabled });
		} else if (mode == SelectionMode.ITEMS_SELECTED) {
			// SELECT_ALL is disabled while isAllSelected returns true.
			boolean isAllSelected = cache.isAllSelected(pageId);

			ListCategory lc = ListCategory.SELECTED_ITEM;
			int selectedCount = cache.getItemCount(pageId, lc);

			lc = ListCategory.SELECTED_COULD_SHARED;
			int shareableCount = cache.getItemCount(pageId, lc);

			// Example: 3 selected items of which 2 can be shared give rename Disabled (count is
			// not 1) and share Disabled (2 differs from 3); a single shareable item enables both.
			VisibilityState rename = (selectedCount == 1) ? VisibilityState.Enabled : VisibilityState.Disabled;
			VisibilityState share = (shareableCount == selectedCount) ? VisibilityState.Enabled : VisibilityState.Disabled;

			Log.d(TAG, "update item mode: all:" + isAllSelected + ", sc:" + selectedCount + ", scs:" + shareableCount);

			// The encrypt item is set directly rather than through the array because its title
			// changes too; it stays Gone unless isFolderPage and isChinaSku both hold.
			MenuItemBinding mib = findButton(MenuAction.ENCRYPT_FILES);
			if (mib != null) {
				VisibilityState encryptVisibility = VisibilityState.Gone;
				int encryptTitleResId = R.string.menu_encryption;
				if (isFolderPage && isChinaSku) {
					FileListController delegate = cache.getDelegate(pageId);
					// Only one selected item that is a file can be encrypted or decrypted; a
					// folder, a null item or any other selection count leaves the item Disabled
					// with the encryption title.
					if (delegate != null && selectedCount == 1) {
						FileItem item = delegate.getItemAt(
								ListCategory.SELECTED_ITEM, 0);
						if (item != null && item.isFile()) {
							// The title follows the file's current state: an encrypted file offers
							// decryption, any other file offers encryption.
							encryptTitleResId = item.isEncrypted() ? R.string.menu_decryption
									: R.string.menu_encryption;
							encryptVisibility = VisibilityState.Enabled;
						} else {
							encryptVisibility = VisibilityState.Disabled;
						}
					} else {
						encryptVisibility = VisibilityState.Disabled;
					}
				}
				mib.applyStateWithTitle(encryptVisibility, encryptTitleResId);
			}

			// The null entry is skipped by applyButtonStates, so that position keeps whatever
			// state it already had.
			applyButtonStates(new VisibilityState[] {
					isSearchPage ? VisibilityState.Invisible : VisibilityState.Enabled,
					isCloudSupported ? VisibilityState.Enabled : VisibilityState.Invisible,
					isFolderPage ? VisibilityState.Enabled : VisibilityState.Invisible, // create folder
					isFolderPage ? rename : VisibilityState.Invisible, // rename
					isAllSelected ? VisibilityState.Disabled : VisibilityState.Enabled, VisibilityState.Enabled,
					VisibilityState.Enabled, // sort
					isMediaCategory ? VisibilityState.Invisible : VisibilityState.Enabled, share, VisibilityState.Enabled, // share
																											 // detail
					null, isSearchPage ? VisibilityState.Invisible : VisibilityState.Enabled });
		} else if (mode == SelectionMode.ITEMS_WAIT_FOR_PASTING) {
			// Waiting to paste and picking a folder set identical menu states: sort and the eighth
			// position stay Enabled while the selection-based actions are Disabled.
			applyButtonStates(new VisibilityState[] {
					isSearchPage ? VisibilityState.Invisible : VisibilityState.Enabled,
					isCloudSupported ? VisibilityState.Enabled : VisibilityState.Invisible,
					isFolderPage ? VisibilityState.Enabled : VisibilityState.Invisible, // create a new folder
					isFolderPage ? VisibilityState.Disabled : VisibilityState.Invisible, // rename
					VisibilityState.Disabled, VisibilityState.Disabled, VisibilityState.Enabled, // sort
					isMediaCategory ? VisibilityState.Invisible : VisibilityState.Enabled, VisibilityState.Disabled, // share
					VisibilityState.Disabled, // detail
					isChinaSku && isFolderPage ? VisibilityState.Disabled : VisibilityState.Invisible,
					isSearchPage ? VisibilityState.Invisible : VisibilityState.Enabled });
		} else if (mode == SelectionMode.PICKING_FOLDER) {
			// A mode matching none of these branches leaves the menu states unchanged.
			applyButtonStates(new VisibilityState[] {
					isSearchPage ? VisibilityState.Invisible : VisibilityState.Enabled,
					isCloudSupported ? VisibilityState.Enabled : VisibilityState.Invisible,
					isFolderPage ? VisibilityState.Enabled : VisibilityState.Invisible, // create a new folder
					isFolderPage ? VisibilityState.Disabled : VisibilityState.Invisible, // rename
					VisibilityState.Disabled, VisibilityState.Disabled, VisibilityState.Enabled, // sort
					isMediaCategory ? VisibilityState.Invisible : VisibilityState.Enabled, VisibilityState.Disabled, // share
					VisibilityState.Disabled, // detail
					isChinaSku && isFolderPage ? VisibilityState.Disabled : VisibilityState.Invisible,
					isSearchPage ? VisibilityState.Invisible : VisibilityState.Enabled });
		}

		// In the default mode all eight footer buttons are Gone and the footer itself is hidden.
		if (mode == SelectionMode.DEFAULT) {
			copyButton.applyState(VisibilityState.Gone);
			deleteButton.applyState(VisibilityState.Gone);
			moveToButton.applyState(VisibilityState.Gone);
			favoriteButton.applyState(VisibilityState.Gone);
			pasteButton.applyState(VisibilityState.Gone);
			cancelButton.applyState(VisibilityState.Gone);
			pickFolderButton.applyState(VisibilityState.Gone);
			unfavoriteButton.applyState(VisibilityState.Gone);
			// hide footer
			footer.setVisibility(View.GONE);
		} else {
			footer.setVisibility(View.VISIBLE);
			// Paste and pick folder need a folder page with isReady set.
			boolean canPaste = (isFolderPage && isReady);

			// Only cancel and pick folder are offered; pick folder is Disabled unless canPaste
			// holds, e.g. on a favorite or search page or before the cache is ready.
			if (mode == SelectionMode.PICKING_FOLDER) {
				copyButton.applyState(VisibilityState.Gone);
				deleteButton.applyState(VisibilityState.Gone);
				moveToButton.applyState(VisibilityState.Gone);
				favoriteButton.applyState(VisibilityState.Gone);
				pasteButton.applyState(VisibilityState.Gone);
				cancelButton.applyState(VisibilityState.Enabled);
				pickFolderButton.applyState(canPaste ? VisibilityState.Enabled : VisibilityState.Disabled);
				unfavoriteButton.applyState(VisibilityState.Gone);

				// footer.b and footer.a receive true in the picking and pasting modes and false
				// while items are selected.
				footer.b(true);
				footer.a(true);
			} else if (mode == SelectionMode.ITEMS_SELECTED) {
				// pickFolderButton is left in whatever state it had. On a favorite page only unfavorite is
				// offered among these.
				VisibilityState defaultState = isReady ? VisibilityState.Enabled : VisibilityState.Disabled;

				// Example: with isReady false on a folder page, copy, delete, move and favorite
				// are shown Disabled; on page 200 they are Gone and only unfavorite shows, with
				// the same readiness state.
				copyButton.applyState(isFavoritePage ? VisibilityState.Gone : defaultState);
				deleteButton.applyState(isFavoritePage ? VisibilityState.Gone : defaultState);
				moveToButton.applyState(isFavoritePage ? VisibilityState.Gone : defaultState);
				favoriteButton.applyState(isFavoritePage ? VisibilityState.Gone : defaultState);
				pasteButton.applyState(VisibilityState.Gone);
				cancelButton.applyState(VisibilityState.Gone);

				unfavoriteButton.applyState(isFavoritePage ? defaultState : VisibilityState.Gone);

				footer.b(false);
				footer.a(false);

			} else {
				// cutting into the source folder is not allowed
				if (canPaste) {
					FileClipboard clipboard = FileClipboard.getInstance();
					String path = clipboard.getSourceDir();
					// Only a Cut clipboard is checked, and the paths compare case-insensitively: a
					// cut from /a/B disables paste in /A/b, while a copy from that folder can
					// still be pasted there.
					if (path != null && clipboard.getMode().equals(ClipboardAction.Cut)) {
						canPaste &= !path.equalsIgnoreCase(cache.getCurrentPath(pageId));
					}
				}

				// This branch serves waiting to paste and any other mode not matched earlier; only
				// paste and cancel are shown.
				copyButton.applyState(VisibilityState.Gone);
				deleteButton.applyState(VisibilityState.Gone);
				moveToButton.applyState(VisibilityState.Gone);
				favoriteButton.applyState(VisibilityState.Gone);
				pasteButton.applyState(canPaste ? VisibilityState.Enabled : VisibilityState.Disabled);
				cancelButton.applyState(VisibilityState.Enabled);
				unfavoriteButton.applyState(VisibilityState.Gone);

				footer.b(true);
				footer.a(true);
			}
		}
	}

	/**
	 * Rebuilds menuItemIds from the menu in its current order and puts each item's binding into
	 * buttonsById under its id, replacing any binding held for that id. The menu must not hold
	 * more items than MenuAction has constants, since position idx indexes MenuAction.values().
	 */
	public void initMenu(Menu menu, PageController pageController, PageDelegateCache cache) {
		int pageId = pageController.getPageId();
		menuItemIds.clear();
		for (int idx = 0; idx < menu.size(); ++idx) {
			MenuItem item = menu.getItem(idx);
			int actionId = item.getItemId();
			menuItemIds.add(actionId);
			// SEARCH gets an ActionMenuItem carrying the dark search icon resource; every other
			// position gets a plain MenuItemBinding.
			if (MenuAction.values()[idx] == MenuAction.SEARCH) {
				buttonsById.append(actionId, new ActionMenuItem(MenuAction.values()[idx], item, pageController,
						R.drawable.icon_btn_search_dark));
			} else {
				buttonsById.append(actionId, new MenuItemBinding(MenuAction.values()[idx], item, pageController));
			}
		}

		// With -1 no initial state is applied; otherwise the menu starts in the default mode,
		// which needs bindFooter to have run already.
		if (pageId != -1) {
			updateItemMode(pageId, SelectionMode.DEFAULT, cache);
		}
	}

	/**
	 * Each footer view is looked up by its resource id and wrapped with its MenuAction and the
	 * listener, then stored under that view id so performAction can resolve a click on it.
	 */
	public void bindFooter(HtcFooter footer, ActionStateListener listener) {
		this.footer = footer;

		copyButton = new ViewActionBinding(MenuAction.COPY, this.footer.findViewById(R.id.btn_copy), listener);
		deleteButton = new ViewActionBinding(MenuAction.DELETE, this.footer.findViewById(R.id.btn_delete), listener);
		moveToButton = new ViewActionBinding(MenuAction.MOVE_TO, this.footer.findViewById(R.id.btn_move_to), listener);
		favoriteButton = new ViewActionBinding(MenuAction.ADD_FAVORITE, this.footer.findViewById(R.id.btn_favorite),
				listener);
		buttonsById.append(R.id.btn_copy, copyButton);
		buttonsById.append(R.id.btn_delete, deleteButton);
		buttonsById.append(R.id.btn_move_to, moveToButton);
		buttonsById.append(R.id.btn_favorite, favoriteButton);

		pasteButton = new ViewActionBinding(MenuAction.PASTE, this.footer.findViewById(R.id.btn_paste), listener);
		cancelButton = new ViewActionBinding(MenuAction.CANCEL, this.footer.findViewById(R.id.btn_cancel), listener);
		buttonsById.append(R.id.btn_paste, pasteButton);
		buttonsById.append(R.id.btn_cancel, cancelButton);

		pickFolderButton = new ViewActionBinding(MenuAction.PICK_A_FOLDER, this.footer.findViewById(R.id.btn_ok),
				listener);
		buttonsById.append(R.id.btn_ok, pickFolderButton);
		unfavoriteButton = new ViewActionBinding(MenuAction.UNFAVORITE, this.footer.findViewById(R.id.btn_unfavorite),
				listener);
		buttonsById.append(R.id.btn_unfavorite, unfavoriteButton);

	}

	/**
	 * Position idx of buttonStates is applied to the binding of the idx-th menu item; an array
	 * whose length differs from the menu size is ignored whole, and null entries or ids without a
	 * binding are skipped.
	 */
	public void applyButtonStates(VisibilityState[] buttonStates) {
		if (buttonStates == null || buttonStates.length != menuItemIds.size()) {
			return;
		}
		for (int idx = 0; idx < menuItemIds.size(); ++idx) {
			if (buttonStates[idx] != null) {
				int buttonId = ((Integer) menuItemIds.get(idx)).intValue();
				ActionBinding binding = (ActionBinding) buttonsById.get(buttonId);
				if (binding != null) {
					binding.applyState(buttonStates[idx]);
				}
			}
		}
	}

	/**
	 * Perform the action of given button ID
	 * 
	 * @return true if the action took effect
	 */
	public boolean performAction(int id) {
		// Accepts either a menu item id or a footer view id; an unknown id returns false without
		// notifying anything, otherwise the binding's notifyListener result is returned.
		ActionBinding binding = (ActionBinding) buttonsById.get(id);
		return (binding != null) ? binding.notifyListener() : false;
	}

}
