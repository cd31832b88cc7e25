/*
 * Asks for a file or folder name on behalf of an OperationTask. show fills the field with the
 * parent's operation name. createNameWatcher keeps the watcher whose currentText the operation
 * later reads. An OK press trims the text, may ask first about names that start with a dot, and
 * then dismisses with a selection bundle for button index 1.
 */
package com.htc.filemanager.ui.dialog2;

import android.os.Bundle;

import com.htc.filemanager.ui.MenuAction;
import com.htc.filemanager.filter.CarrierFeatures;
import com.htc.lib1.cc.widget.HtcEditText;

public class FileNameInputDialog extends ButtonDialogTask implements TaskCallback {
	final OperationTask parentTask;
	protected FileNameTextWatcher nameWatcher;
	private final CarrierFeatures settings = CarrierFeatures.getInstance();
	
	/**
	 * Constructor of the class.
	 * 
	 * @param task A valid task
	 * @param host The task hosting this dialog
	 */
	public FileNameInputDialog(OperationTask task, BaseTask host) {
		super(host);
		this.parentTask = task;
	}
	
	/**
	 * Create a watcher for the typed directory name.
	 * 
	 * @param input The text field for the name.
	 * @return A valid name watcher.
	 */
	public FileNameTextWatcher createNameWatcher(com.htc.lib1.cc.widget.w dialog, HtcEditText input) {
		// The watcher is kept in a field because the owning operation reads its currentText when
		// it runs.
		nameWatcher = new FileNameTextWatcher(dialog, input);
		nameWatcher.originalName = parentTask.getOperationName();
		return nameWatcher;
	}
	
	@Override
	protected int getDialogType() {
		return 8;
	}
	
	@Override
	protected String getMessage() {
		return null;
	}
	
	@Override
	protected int[] getButtonResIds() {
		return new int[] { android.R.string.cancel, android.R.string.ok };
	}
	
	@Override
	protected void onButtonSelected(int index) {
		// Index 1 is OK in the cancel/OK button order. Any other button, or no text, cancels.
		if ((index == 1) && (nameWatcher != null) && (nameWatcher.currentText != null)) {
			
			nameWatcher.currentText = nameWatcher.currentText.trim();
			// A name made only of spaces trims to empty and cancels, so no blank name gets
			// through.
			if (nameWatcher.currentText == null || nameWatcher.currentText.isEmpty()) {
				cancel();
				return;
			}
			
			// Names starting with dots are hidden; ask before creating them
			if (!settings.isFeatureEnabled("show_hidden_files") && settings.isFeatureEnabled("hint_enter_hidden")) {
				// The pattern matches names that begin with one or more dots, such as ".nomedia",
				// which need confirmation while hidden files are not shown.
				if (nameWatcher.currentText.matches("([\\.]+).*")) {
					// This dialog is the callback, so the confirm and decline answers come back to
					// onEventWithResult and onEvent.
					HiddenFilesDialog dlg = new HiddenFilesDialog(parentTask, host, this);
					dlg.show();
					return;
				}
			}
			
			Bundle result = createSelectionBundle(index);
			dismissDialog(result);
			return;
		}
		
		cancel();
	}
	
	@Override
	public void onEvent(MenuAction action) {
		cancel();
	}
	
	@Override
	public void onEventWithResult(MenuAction action, Bundle data) {
		// When the user confirms a hidden name, hidden files are switched on. The dialog then
		// finishes as if OK (index 1) were pressed.
		settings.setFeatureEnabled("show_hidden_files", true);
		int index = 1;
		Bundle result = createSelectionBundle(index);
		dismissDialog(result);
	}
	
	@Override
	public boolean show() {
		Bundle args = new Bundle();
		args.putString("input_string", parentTask.getOperationName());
		args.putInt("res_title", getTitleId());
		// The OK button starts out disabled.
		args.putBoolean("pos_btn_disable", true);
		args.putInt("pos_btn_str_res", android.R.string.ok);
		args.putInt("neg_btn_str_res", android.R.string.cancel);
		
		showDialog(args);
		return true;
	}
	
}
