/*
 * Alert dialog bound to a BaseTask that also acts as its callback. The title comes from the task's
 * title resource, and an id of zero or less gives no title.
 */
package com.htc.filemanager.ui.dialog2;

import com.htc.filemanager.R;
import com.htc.filemanager.filter.ToastUtil;

public abstract class ButtonDialogTask extends AlertDialogBase {
	protected BaseTask task;

	public ButtonDialogTask(BaseTask host) {
		super(host.host, host);
		this.task = host;
	}

	@Override
	protected String getTitle() {
		int titleId = getTitleId();
		return titleId > 0 ? ToastUtil.getString(titleId) : null;
	}
	
	protected int getTitleId() {
		return (task != null) ? task.getTitleId() :  R.string.dlg_title_err_unknown;
	}
	
}
