/*
 * Asks the user to confirm showing hidden files, with a don't-show-again checkbox that starts
 * checked. The checkbox callback keeps dontShowAgain in step with the box. Confirming stores the
 * inverse of that value as the hint_enter_hidden feature flag before the usual selection result is
 * reported.
 */
package com.htc.filemanager.ui.dialog2;

import android.os.Bundle;
import android.util.Log;

import com.htc.filemanager.R;
import com.htc.filemanager.filter.CarrierFeatures;
import com.htc.filemanager.filter.ToastUtil;
import com.htc.filemanager.ui.dialog.DialogManager;
import com.htc.lib1.cc.widget.ad;
import com.htc.lib1.cc.widget.af;

public class HiddenFilesDialog extends AlertDialogBase implements af {
	
	/**
	 * Starts as true to match the check_box_default put in buildArguments.
	 */
	private boolean dontShowAgain = true;
	final OperationTask task;
	public HiddenFilesDialog(OperationTask task,DialogManager host, TaskCallback client) {
		super(host, client);
		this.task = task;
	}

	@Override
	protected Bundle buildArguments(){
		Bundle ret = super.buildArguments();
		ret.putInt("check_box_label_res", R.string.dlg_check_dont_show_again);
				ret.putBoolean("check_box_default", true) ;
				return ret;
	}
	
	@Override
	protected void onButtonSelected(int index) {
		// Only the yes button (index 1) writes the flag, so cancelling leaves the stored setting
		// unchanged, and a checked box stores false.
		if(index == 1 ){
			CarrierFeatures.getInstance().setFeatureEnabled("hint_enter_hidden", !dontShowAgain);
		}
		super.onButtonSelected(index);
	}
	
	@Override
	public void a(ad checkbox, boolean isChecked) {
		this.dontShowAgain = isChecked;
		Log.d(this.tag, "onCheckedChanged: " + isChecked);
	}

	@Override
	protected String getMessage() {
		return ToastUtil.getString(R.string.dlg_content_enter_hidden_format);
	}

	@Override
	protected String getTitle() {
		return ToastUtil.getString(R.string.settings_show_hidden_files);
	}

	@Override
	protected int[] getButtonResIds() {
		return new int[]{ android.R.string.cancel, R.string.btn_yes };
	}

}
