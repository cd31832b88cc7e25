/*
 * Shows a given message string under a title taken from a string resource ID, with a single OK
 * button.
 */
package com.htc.filemanager.ui.dialog2;

import com.htc.filemanager.filter.ToastUtil;
import com.htc.filemanager.ui.dialog.DialogManager;

public class MessageDialog extends AlertDialogBase {
	private String message;
	private int titleResId;
	/**
	 * The title ID is resolved into text only when the arguments are built.
	 */
	public MessageDialog(DialogManager host, TaskCallback client,int title,String message) {
		super(host, client);		
	        this.message = message;
		this.titleResId = title;
	}

	@Override
	protected String getMessage() {
		return this.message;
	}

	@Override
	protected String getTitle() {
		return ToastUtil.getString(titleResId);
	}

	@Override
	protected int[] getButtonResIds() {
		return new int[]{android.R.string.ok};
	}

}
