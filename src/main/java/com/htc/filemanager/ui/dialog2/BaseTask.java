/*
 * Base for dialog-driven background operations on a set of file items. A HandlerTask worker posts
 * messages to a TaskHandler, which routes them by result code to onProgress, onSucceeded,
 * onCancelled or onError. These handlers compare msg.what with this task's TaskType, so a message
 * of another type is not treated as its own. Completion reports the operation and result bundle to
 * the listener before dismissing, and cancelling stops the worker, notifies the listener, then
 * cancels the dialog.
 */
package com.htc.filemanager.ui.dialog2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.htc.filemanager.model.FileItem;
import com.htc.filemanager.task.HandlerTask;
import com.htc.filemanager.task.TaskResult;
import com.htc.filemanager.task.TaskType;
import com.htc.filemanager.ui.MenuAction;
import com.htc.filemanager.ui.dialog.DialogManager;

public abstract class BaseTask extends BaseDialog implements TaskCallback {
	protected HandlerTask worker;
	protected String logTag = BaseTask.class.getSimpleName();
	protected TaskState state = TaskState.NOT_START;
	protected Handler handler = new TaskHandler(this);
	protected final MenuAction operation;
	protected FileItem[] items;
	protected final TaskType type;

	
	public BaseTask(DialogManager host, TaskCallback listener, MenuAction operation, TaskType type, FileItem... items) {
		super(host, listener);
		this.operation = operation;
		if (items != null) {
			// The array is copied, so later changes to the caller's array do not change the task's
			// item list.
			this.items = items.clone();
		} else {
			this.items = null;
		}
		this.type = type;
	}

	@Override
	protected void dismissDialog(Bundle resultData) {
		if (listener != null)
			listener.onEventWithResult(operation, resultData);
		super.dismissDialog(resultData);
	}

	protected void onError(Message msg) {
		// A failure of this task's own type shows a NotExistErrorTask with the decoded result
		// code, and a message of any other type cancels.
		if (TaskType.fromOrdinal(msg.what) == type) {
			TaskResult code = TaskResult.fromOrdinal(msg.arg1);
			new NotExistErrorTask(this, code).show();
		} else {
			cancel();
		}
	}

	@Override
	public void onEvent(MenuAction opCode) {
		cancel();
	}

	@Override
	public void onEventWithResult(MenuAction opCode, Bundle params) {
		// Only an alert result that carries no error code, or Undefined, while the task is PENDING
		// cancels it, through onEvent.
		if (state == TaskState.PENDING && opCode == MenuAction.ALERT_RESULT && 
		    params != null && TaskResult.fromOrdinal(params.getInt(
		    		"bundle_key_error_code", 
		    		TaskResult.Undefined.ordinal())) == TaskResult.Undefined) {
			onEvent(operation);
		}
	}

	protected abstract boolean runTask(FileItem item);

	protected abstract int getTitleId();

	protected void onSucceeded(Message msg) {
		if (TaskType.fromOrdinal(msg.what) == type)
			dismissDialog(msg.getData());
	}

	protected void onProgress(Message msg) {
	}

	protected void onCancelled(Message msg) {
		cancel();
	}
	
	public FileItem [] getItems() {
		return this.items;
	}
	
	public void cancelWorker() {
		// A worker that is already cancelled is not cancelled again.
		if (worker != null && !worker.isCancelled()) {
			worker.cancel(false);
		}
	}

	@Override
	protected void cancel() {
		cancelWorker();
		if (listener != null)
			listener.onEvent(operation);
		super.cancel();
	}
}
