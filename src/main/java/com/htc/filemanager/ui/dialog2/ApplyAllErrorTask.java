package com.htc.filemanager.ui.dialog2;

import android.os.Bundle;

import com.htc.filemanager.R;
import com.htc.filemanager.task.TaskResult;

/**
 * The error dialog with a check box asking the apply to all context.
 */
public abstract class ApplyAllErrorTask extends ErrorTask implements com.htc.lib1.cc.widget.af {
	/**
	 * The checkbox is offered only when more than one item is involved. With 0 or 1 items,
	 * applyToAll stays false.
	 */
	protected boolean hasApplyAll = true;
	protected boolean applyToAll = false;
	protected final int itemIndex;
	protected int buttonIndex = -1;
	
	/**
	 * Constructor of the class.
	 * @param task The parent task.
	 * @param code The error code.
	 * @param currentIndex The index of the current item.
	 * @param number total number of items
	 */
	public ApplyAllErrorTask(BaseTask task, TaskResult code, int currentIndex, int number) {
		super(task, code);
		itemIndex = currentIndex;
		if (number <= 1) {
			hasApplyAll = false;
		}
	}
	
	@Override
	protected Bundle buildArguments() {
		final Bundle ret = super.buildArguments();
		if (hasApplyAll) {
			ret.putInt("check_box_label_res", R.string.dlg_check_apply_all);
			ret.putBoolean("check_box_default", applyToAll);
		}
		return ret;
	}

	@Override
	protected void onButtonSelected(int index) {
		
		// Remember the chosen button only when it applies to all items
		buttonIndex = applyToAll ? index : -1;

		if (task instanceof PasteTask) {
			((PasteTask) task).recordFailureIndex(errorCode.ordinal(), buttonIndex);
		}
		super.onButtonSelected(index);
	}
	
	@Override
	public void a(com.htc.lib1.cc.widget.ad buttonView, boolean isChecked) {
		// Stores isChecked as applyToAll, which onButtonSelected reads.
		applyToAll = isChecked;
	}
	
	@Override
	protected Bundle createSelectionBundle(int index) {
		Bundle selection = super.createSelectionBundle(index);
		// Tags the selection with the item index so the receiver knows which item the error belongs
		// to.
		selection.putInt("bundle_key_current_task", itemIndex);
		
		return selection;
	}
	
}
