package com.htc.filemanager.ui.dialog2;

import android.os.Bundle;

import com.htc.filemanager.task.TaskResult;

/**
 * The base class for error dialog tasks.
 */
public abstract class ErrorTask extends ButtonDialogTask {
	protected final TaskResult errorCode;
	
	/**
	 * Constructor of the class.
	 * @param host the task holding this dialog
	 * @param code the error code
	 */
	public ErrorTask(BaseTask host, TaskResult code) {
		super(host);
		errorCode = code;
	}
	
	@Override
	protected Bundle createSelectionBundle(int index) {
		Bundle selection = super.createSelectionBundle(index);
		
		// Every selection carries the error code as an ordinal, so reordering TaskResult changes
		// what receivers decode.
		selection.putInt("bundle_key_error_code", errorCode.ordinal());
		
		return selection;
	}
}
