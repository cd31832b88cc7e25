/*
 * Adds or removes favorites for a set of items. start runs ADD at once, while REMOVE and
 * REMOVE_NOT_EXIST first show a DeleteDialogTask and wait in PREPARING. onEventWithResult then
 * runs execTask when the second button is chosen. execTask starts a background favorite worker,
 * unless adding would push the total past 50 favorites, in which case it shows an alert and waits
 * in PENDING.
 */
package com.htc.filemanager.ui.dialog2;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.htc.filemanager.R;
import com.htc.filemanager.activity.ListProvider;
import com.htc.filemanager.filter.FavouriteManager;
import com.htc.filemanager.filter.ToastUtil;
import com.htc.filemanager.model.FileItem;
import com.htc.filemanager.task.TaskResult;
import com.htc.filemanager.task.TaskType;
import com.htc.filemanager.ui.MenuAction;

public class FavoriteTask extends BaseTask {
	private final FavoriteMode mode;

	public FavoriteTask(ListProvider host, MenuAction operation, FavoriteMode mode, FileItem[] items) {
		super(host.getDialogManager(), host.getMainUi(), operation, TaskType.FavoriteChange, items);
		this.mode = mode;
	}

	@Override
	public void onEventWithResult(MenuAction opCode, Bundle params) {
		Log.i(logTag, "onResultFinished, " + state + ", result: " + params);
		// Any outcome other than a confirmed start or a FailedMaximumResult alert ends in cancel.
		boolean canceled = true;
		if (params != null) {
			if (state == TaskState.PREPARING) {
				int index = params.getInt("bundle_key_btn_selection", -1);
				if (index == 1) {
					canceled = !execTask();
				}
			} else if (state == TaskState.PENDING) {
				TaskResult ec = TaskResult.fromOrdinal(params.getInt("bundle_key_error_code", TaskResult.Undefined.ordinal()));
				if (ec == TaskResult.FailedMaximumResult) {
					// The over-limit alert ends the task with a plain dismiss and no result
					// bundle, not a cancel.
					dismissDialog(null);
					return;
				}
			}
		}
		
		if (canceled) {
			cancel();
		}
	}

	@Override
	protected boolean runTask(FileItem item) {
		return false;
	}

	@Override
	protected int getTitleId() {
		return 0;
	}

	@Override
	protected void onSucceeded(Message msg) {
		// Only ADD shows a toast, with the item count passed as a string.
		if (items != null && items.length > 0 && mode == FavoriteMode.ADD) {
			ToastUtil.showFormattedToast(R.string.toast_add_to_favorite, Integer.toString(items.length));
		}

		super.onSucceeded(msg);
	}

	protected boolean execTask() {
		Log.i(logTag, "execTask :" + items);
		if (items == null || items.length <= 0) {
			return false;
		}

		// Example: with 48 favorites, adding 3 gives 51, which is over 50, so the alert is shown
		// and no worker starts; adding 2 gives exactly 50 and proceeds.
		if (mode == FavoriteMode.ADD
				&& FavouriteManager.getInstance().getCount() + items.length > 50) {
			state = TaskState.PENDING;
			new AlertResultDialog(host, this, MenuAction.ADD_FAVORITE).show();
		} else {
			state = TaskState.PROCESSING;

			Log.i(logTag, "FavoriteTask :" + mode);
			worker = new com.htc.filemanager.task.FavoriteTask(handler, mode);
			worker.execute(items);
		}

		// The over-limit case also returns true, because the alert now drives the task.
		return true;
	}

	@Override
	protected int getDialogType() {
		return 1;
	}

	public boolean start() {
		if (items == null || items.length <= 0) {
			return false;
		}

		switch (mode) {
		case ADD:
			if (!execTask()) {
				Log.i(logTag, "execTask fail ");
				cancel();
			}
			break;
		case REMOVE:
		case REMOVE_NOT_EXIST:
			DeleteMode deleteMode = (mode == FavoriteMode.REMOVE) ? DeleteMode.FAVORITE 
					: DeleteMode.FAVORITE_NOT_EXIST;
			AlertDialogBase dialog = new DeleteDialogTask(this, deleteMode);
			state = TaskState.PREPARING;
			dialog.show();
			break;
		}

		return true;
	}
}
