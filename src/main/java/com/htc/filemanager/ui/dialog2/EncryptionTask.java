/*
 * Encrypts or decrypts one file after asking for a password. showPasswordDialog opens the password
 * dialog. Its result comes back to onEventWithResult, which stores the password, shows a progress
 * dialog and calls runTask to start the worker. The worker's outcome then reaches onSucceeded,
 * which shows a count toast and may open the file, or onError, which picks a message or shows a
 * duplicate-name dialog.
 */
package com.htc.filemanager.ui.dialog2;

import android.os.Bundle;
import android.os.Message;

import com.htc.filemanager.R;
import com.htc.filemanager.activity.ListProvider;
import com.htc.filemanager.model.FileActions;
import com.htc.filemanager.model.FileItem;
import com.htc.filemanager.model.LocalFileEntry;
import com.htc.filemanager.task.TaskResult;
import com.htc.filemanager.task.TaskType;
import com.htc.filemanager.ui.MenuAction;
import com.htc.filemanager.ui.dialog.PasswordMode;
import com.htc.filemanager.filter.FileEncryption;
import com.htc.filemanager.filter.ToastUtil;

/**
 * The task for encrypting/decrypting operation. 
 */
public class EncryptionTask extends BaseTask {
	private final boolean encrypting;
	private boolean openAfterDecrypt = false;
	private String password = null;
	
	/**
	 * Constructor of the class.
	 * @param provider The provider of the action menu.
	 * @param callback The callback of this task.
	 * @param item The item to be encrypted/decrypted
	 */
	public EncryptionTask(ListProvider provider, TaskCallback callback, FileItem item) {
		super(provider.getDialogManager(), callback, MenuAction.ENCRYPT_FILES, TaskType.Encryption, item);
		// The direction is fixed when the task is built. A first item that is not encrypted is
		// encrypted, and an already encrypted one is decrypted. With no items, encrypting is
		// false.
		encrypting = (items != null) && (items.length > 0) && (items[0] != null) && (!items[0].isEncrypted());
	}
	
	@Override
	protected int getTitleId() {
		return encrypting ? R.string.dlg_title_error_enc : R.string.dlg_title_error_dec;
	}
	
	@Override
	protected int getDialogType() {
		return 1;
	}
	
	@Override
	protected void onSucceeded(final Message msg) {
		super.onSucceeded(msg);
		if ((items == null) || (items.length <= 0) || (items[0] == null)) {
			return;
		}
		if (encrypting) {
			ToastUtil.showFormattedToast(R.string.toast_items_encrypted, Integer.toString(items.length));
		} else {
			ToastUtil.showFormattedToast(R.string.toast_items_decrypted, Integer.toString(items.length));
			// This is only set by markOpenAfterDecrypt, so that call must happen before the worker
			// finishes.
			if (openAfterDecrypt) {
				// Passing encrypting, which is false in this branch, toggles the suffix on the
				// source path to get the decrypted file's path.
				final String path = com.htc.filemanager.task.EncryptionTask.toggleHecSuffix(items[0].getPath(), encrypting);
				final LocalFileEntry file = new LocalFileEntry(path);
				FileActions.openFile(file);
			}
		}
	}
	
	public void markOpenAfterDecrypt() {
		openAfterDecrypt = true;
	}
	
	@Override
	protected void onError(Message msg) {
		final TaskResult ret = TaskResult.fromOrdinal(msg.arg1);
		String message = null;
		switch (ret) {
			case FailedNotSupport :
				message = ToastUtil.getString(R.string.dlg_error_enc_not_support);
				break;
			case FailedAlreadyExist:
			// The clashing name is the first item's name with its suffix toggled, and it is shown
			// in a DuplicateItemTask dialog instead of a message dialog.
			if ((items != null) && (items[0] != null)) {
				String newName = com.htc.filemanager.task.EncryptionTask.toggleHecSuffix(items[0].getName(), encrypting);
				if (newName != null) {
					DuplicateItemTask error = new DuplicateItemTask(this, newName);
					error.show();
					return;
				}
			}
				break;
			case FailedIncorrectPassword:
				message = ToastUtil.getString(R.string.dlg_error_pw_not_correct);
				break;
			default:
				break;
		}
		
		// Errors with no mapped message, including FailedAlreadyExist when no name could be built,
		// fall back to the base class handling.
		if (message != null) {
			new MessageDialog(host, this, getTitleId(), message).show();
		} else {
			super.onError(msg);
		}
	}
	
	@Override
	public void onEventWithResult(MenuAction action, Bundle data) {
		if ((action == MenuAction.ENCRYPTION_PASSOWRD) && (data != null)) {
			password = data.getString("encrypted_input");
			// The progress dialog and worker start only when the password and first item are
			// present. Otherwise the event goes to the base class.
			if ((items != null) && (items.length > 0) && (items[0] != null) && (password != null)) {
				Bundle args = new Bundle();
				args.putInt("res_message", R.string.notification_content_operation);
				showDialog(args);
				runTask(items[0]);
				return;
			}
		}
		super.onEventWithResult(action, data);
	}
	
	@Override
	protected boolean runTask(FileItem source) {
		boolean ret = false;
		
		if ((source != null) && (password != null)) {
			worker = new com.htc.filemanager.task.EncryptionTask(handler);
			// The worker receives the item, a false flag and the password captured in
			// onEventWithResult.
			worker.execute(source, Boolean.valueOf(false), password);
		}
		
		return ret;
	}
	
	public boolean showPasswordDialog() {
		if ((host != null) && (items != null) && (items.length > 0) && (items[0] != null)) {
			final Bundle data = new Bundle();
			PasswordMode mode;
			// An encrypted item gets VERIFY_DEC. An unencrypted item gets VERIFY_ENC when a
			// passphrase is already stored, and ADD when none is stored.
			if (items[0].isEncrypted() || FileEncryption.hasPassphrase()) {
				mode = items[0].isEncrypted() ? PasswordMode.VERIFY_DEC : PasswordMode.VERIFY_ENC;
			} else {
				mode = PasswordMode.ADD;
			}
			
			data.putInt("encrypted_pw_dlg_mode", mode.ordinal());
			// This task is the callback, so the entered password returns through
			// onEventWithResult.
			host.addDialog(11, data, "add_pw", this);
		}
		return false;
	}
	
}
