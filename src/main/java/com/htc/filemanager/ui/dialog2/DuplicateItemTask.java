/*
 * Shows an error dialog with only an OK button, naming the item that already exists.
 */
package com.htc.filemanager.ui.dialog2;

import com.htc.filemanager.R;
import com.htc.filemanager.task.TaskResult;
import com.htc.filemanager.filter.ToastUtil;

/**
 * The dialog with basic error message and "OK" button only. 
 */
public class DuplicateItemTask extends ErrorTask {
	private String fileName;
	
	public DuplicateItemTask(BaseTask task, String duplicated) {
		super(task, TaskResult.FailedAlreadyExist);
		fileName = duplicated;
	}
	
	@Override
	protected String getMessage() {
		// With no name the message is null, and no placeholder text is used.
		return (fileName != null) ? ToastUtil.getString(R.string.dlg_error_file_already_exist, fileName) : null;
	}
	
	@Override
	protected int[] getButtonResIds() {
		return new int[] { android.R.string.ok };
	}
	
	@Override
	protected int getTitleId() {
		return R.string.dlg_title_duplicate_item;
	}
	
}
