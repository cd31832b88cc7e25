package com.htc.filemanager.ui.dialog2;

import com.htc.filemanager.R;
import com.htc.filemanager.task.TaskResult;
import com.htc.filemanager.filter.ToastUtil;

/**
 * The message dialog for insufficient space with a storage setting button. 
 */
public class NoSpaceTask extends ErrorTask {
	/**
	 * Constructor of the class.
	 * @param task the task holding this dialog
	 */
	public NoSpaceTask(BaseTask task) {
		// The error code is always FailedInsufficientSpace.
		super(task, TaskResult.FailedInsufficientSpace);
	}
	
	@Override
	protected String getMessage() {
		return ToastUtil.getString(R.string.dlg_content_no_space);
	}
	
	@Override
	protected int[] getButtonResIds() {
		// Indices are 0 cancel and 1 storage setting.
		return new int[] { android.R.string.cancel, R.string.btn_storage_setting };
	}
	
	@Override
	protected int getTitleId() {
		return R.string.dlg_title_error_no_space;
	}
	
}
