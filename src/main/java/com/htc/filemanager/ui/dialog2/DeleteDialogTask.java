/*
 * Confirmation dialog for deleting files or removing favorites, worded from the owning task's
 * items and a DeleteMode. The message names the first item and, for several items, also their
 * count. The buttons are cancel then delete or remove, so the confirming button is the second
 * entry.
 */
package com.htc.filemanager.ui.dialog2;

import com.htc.filemanager.R;
import com.htc.filemanager.filter.ToastUtil;
import com.htc.filemanager.model.FileItem;

public class DeleteDialogTask extends ButtonDialogTask {
	private final DeleteMode mode;

	public DeleteDialogTask(BaseTask host, DeleteMode mode) {
		super(host);
		this.mode = mode;
	}

	@Override
	protected String getMessage() {
		FileItem[] items = task.getItems();
		String msg = "";
		// With no items, or a null first item, the message stays empty.
		if (items != null && items.length > 0 && items[0] != null) {

			if (mode == DeleteMode.FILE) {
				msg = (items.length == 1) ? ToastUtil.getString(R.string.dlg_delete_single_item,
						items[0].getName()) : ToastUtil.getString(R.string.dlg_delete_multiple_items,
						items[0].getName(), items.length);
			} else if (mode == DeleteMode.FAVORITE)  {
				msg = (items.length == 1) ? ToastUtil.getString(R.string.dlg_unfavorite_single_item,
						items[0].getName()) : ToastUtil.getString(R.string.dlg_unfavorite_multiple_items,
						items[0].getName(), items.length);
			} else if (mode == DeleteMode.FAVORITE_NOT_EXIST) {
				msg = (items.length == 1) ? ToastUtil.getString(R.string.dlg_unfavorite_single_not_exist,
						items[0].getName()) : ToastUtil.getString(R.string.dlg_unfavorite_multiple_not_exist,
						items[0].getName(), items.length);
			}
		}

		return msg;
	}

	@Override
	protected int[] getButtonResIds() {
		return (mode == DeleteMode.FILE) ? new int[] { android.R.string.cancel, R.string.btn_delete }
						: new int[] { android.R.string.cancel, R.string.btn_remove };
	}
	
	@Override
	protected int getTitleId() {
		FileItem[] items = task.getItems();
		// Example: in FILE mode, one directory gives the delete-folder title, one file the
		// delete-file title, and three items the delete-more title. Any other mode uses the
		// unfavorite title.
		return (mode == DeleteMode.FILE)
				? (items.length != 1 ? R.string.btn_delete_more 
						: items[0].isDirectory() ? R.string.btn_delete_folder : R.string.btn_delete_file) 
				: R.string.btn_unfavorite;
	}
}
