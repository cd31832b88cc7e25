package com.htc.filemanager.ui.dialog2;

import com.htc.filemanager.R;
import com.htc.filemanager.model.ClipboardAction;
import com.htc.filemanager.model.FileItem;
import com.htc.filemanager.task.TaskResult;
import com.htc.filemanager.filter.ToastUtil;

/**
 * The error dialog telling conflict when the copy or move operation is failed.
 */
public class OverwriteErrorTask extends ApplyAllErrorTask {
	private ClipboardAction mode;
	private FileItem source;
	
	/**
	 * Constructor of the class.
	 * 
	 * @param task The parent operation task.
	 * @param currentIndex The index of the current item.
	 * @param number The total number of working files
	 * @param mode The paste mode. Could be copy or cut.
	 * @param workingFile current working file
	 */
	public OverwriteErrorTask(BaseTask task, int currentIndex, int number, ClipboardAction mode, FileItem workingFile) {
		super(task, TaskResult.FailedAlreadyExist, currentIndex, number);
		this.mode = mode;
		this.source = workingFile;
	}
	
	@Override
	protected String getMessage() {
		// Null when there is no working file.
		return (source != null) ? ToastUtil.getString(R.string.dlg_content_overwrite, source.getName()) : null;
	}
	
	@Override
	protected int[] getButtonResIds() {
		// Indices are 0 cancel, 1 replace and 2 skip. Skip is offered only when more than one item
		// is involved.
		if (hasApplyAll) {
			return new int[] { android.R.string.cancel, R.string.btn_replace, R.string.btn_skip };
		} else {
			return new int[] { android.R.string.cancel, R.string.btn_replace };
		}
	}
	
	@Override
	protected int getTitleId() {
		// Modes other than Copy and Cut keep the base title.
		int title = super.getTitleId();
		if (mode == ClipboardAction.Copy) {
			title = android.R.string.copy;
		} else if (mode == ClipboardAction.Cut) {
			title = R.string.btn_move_to;
		}
		return title;
	}
	
}
