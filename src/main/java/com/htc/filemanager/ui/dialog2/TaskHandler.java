/*
 * Routes worker messages to the owning BaseTask by the result code in arg1. Progress, Succeeded
 * and FailedCancel go to their own handlers, and every other code counts as an error. It is bound
 * to the looper of the thread that creates the task.
 */
package com.htc.filemanager.ui.dialog2;

import android.os.Handler;
import android.os.Message;

import com.htc.filemanager.task.TaskResult;

class TaskHandler extends Handler {
	final BaseTask owner;
	
	TaskHandler(BaseTask owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		TaskResult code = TaskResult.fromOrdinal(msg.arg1);
		if (code == TaskResult.Progress) {
			owner.onProgress(msg);
		} else if (code == TaskResult.Succeeded) {
			owner.onSucceeded(msg);
		} else if (code == TaskResult.FailedCancel) {
			owner.onCancelled(msg);
		} else {
			owner.onError(msg);
		}
	}
}
