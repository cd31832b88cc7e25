package com.htc.filemanager.ui.dialog2;

import com.htc.filemanager.R;
import com.htc.filemanager.model.ClipboardAction;
import com.htc.filemanager.model.FileItem;
import com.htc.filemanager.task.TaskResult;
import com.htc.filemanager.filter.ToastUtil;

/**
 * The error dialog showing when the copy or move operation is failed.
 */
public class UnknownErrorTask extends ApplyAllErrorTask {
	FileItem source;
	
	/**
	 * Constructor of the class.
	 * 
	 * @param task The parent operation task.
	 * @param currentIndex The index of the current item.
	 * @param number The total number of working files
	 * @param workingFile current working file
	 */
	public UnknownErrorTask(PasteTask task, int currentIndex, int number, FileItem workingFile) {
		// The error code is always FailedUnknownReason.
		super(task, TaskResult.FailedUnknownReason, currentIndex, number);
		source = workingFile;
	}
	
	@Override
	protected String getMessage() {
		// Copy mode uses the copy text. Every other mode uses the move text. Without a PasteTask
		// or a source, a generic message is used.
		if ((task instanceof PasteTask) && (source != null)) {
			if (((PasteTask) task).getPasteMode() == ClipboardAction.Copy) {
				return ToastUtil.getString(R.string.dlg_error_cp_unknown, source.getName());
			} else {
				return ToastUtil.getString(R.string.dlg_error_mv_unknown, source.getName());
			}
		}
		return ToastUtil.getString(R.string.dlg_error_unknown);
	}
	
	@Override
	protected int[] getButtonResIds() {
		// Index 0 is cancel and index 1 is skip. Skip appears only when the checkbox does, that
		// is, for more than one item.
		if (hasApplyAll) {
			return new int[] { android.R.string.cancel, R.string.btn_skip };
		} else {
			return new int[] { android.R.string.cancel };
		}
	}
	
	@Override
	protected int getTitleId() {
		// The title likewise follows the paste mode: copy or move, and generic otherwise.
		if (task instanceof PasteTask) {
			final PasteTask paste = (PasteTask) task;
			return (paste.getPasteMode() == ClipboardAction.Copy) ?
			R.string.dlg_title_error_cp : R.string.dlg_title_error_mv;
		} else {
			return R.string.dlg_title_err_unknown;
		}
	}
	
}
