package com.htc.filemanager.ui.dialog2;

import com.htc.filemanager.R;
import com.htc.filemanager.model.FileActions;
import com.htc.filemanager.task.TaskResult;
import com.htc.filemanager.filter.ToastUtil;

/**
 * Error dialog for when more free space is needed. It states the required size.
 */
public class LowSpaceTask extends ErrorTask {
	private long requiredSpace;
	
	/**
	 * Constructor of the class.
	 * @param task the task holding this dialog
	 * @param requiredSpace the essential free size to save all file items
	 */
	public LowSpaceTask(BaseTask task, long requiredSpace) {
		super(task, TaskResult.FailedLowSpace);
		this.requiredSpace = requiredSpace;
	}
	
	@Override
	protected String getMessage() {
		// requiredSpace is shown through FileActions.formatFileSize.
		return ToastUtil.getString(R.string.dlg_content_more_space, FileActions.formatFileSize(requiredSpace, false));
	}
	
	@Override
	protected int[] getButtonResIds() {
		// Indices are 0 cancel, 1 ignore and 2 storage setting.
		return new int[] { android.R.string.cancel, R.string.btn_ingore, R.string.btn_storage_setting };
	}
	
	@Override
	protected int getTitleId() {
		return R.string.dlg_title_error_more_space;
	}
	
}
