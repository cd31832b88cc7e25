/*
 * Shows an OK-only error dialog with a not-found message for FailedNotExist and a generic
 * unknown-error message for every other code.
 */
package com.htc.filemanager.ui.dialog2;

import com.htc.filemanager.R;
import com.htc.filemanager.task.TaskResult;
import com.htc.filemanager.filter.ToastUtil;

/**
 * The dialog with basic error message and "OK" button only. 
 */
public class NotExistErrorTask extends ErrorTask {
	public NotExistErrorTask(BaseTask task, TaskResult code) {
		super(task, code);
	}
	
	@Override
	protected String getMessage() {
		int msgId;
		
		switch (errorCode) {
			case FailedNotExist :
				msgId = R.string.toast_error_file_not_exist;
				break;
			default :
				msgId = R.string.dlg_error_unknown;
				break;
		}
		
		return ToastUtil.getString(msgId);
	}
	
	@Override
	protected int[] getButtonResIds() {
		return new int[] { android.R.string.ok };
	}
	
	@Override
	protected void onButtonSelected(int which) {
		cancel();
	}
}
