package com.htc.filemanager.ui.dialog2;

import com.htc.filemanager.R;
import com.htc.filemanager.model.ClipboardAction;
import com.htc.filemanager.model.FileItem;
import com.htc.filemanager.task.TaskResult;
import com.htc.filemanager.filter.ToastUtil;

/**
 * The basic message dialog for error telling "Dependency relation"
 */
public class DependencyErrorTask extends ErrorTask {
	/**
	 * Constructor of the class.
	 * @param task the paste task holding this dialog
	 * @param requestedFile
	 * @param dependency
	 */
	public DependencyErrorTask(PasteTask task, FileItem requestedFile, FileItem dependency) {
		// requestedFile and dependency are not kept, so the message depends only on the paste
		// mode.
		super(task, TaskResult.FailedDependency);
	}
	
	@Override
	protected String getMessage() {
		// Copy mode uses the copy text and any other mode uses the move text. The generic text is
		// used only when task is not a PasteTask.
		if (task instanceof PasteTask) {
			if (((PasteTask) task).getPasteMode() == ClipboardAction.Copy) {
				return ToastUtil.getString(R.string.dlg_error_dependency_cp);
			} else {
				return ToastUtil.getString(R.string.dlg_error_dependency_mv);
			}
		}
		return ToastUtil.getString(R.string.dlg_error_unknown);
	}
	
	@Override
	protected int[] getButtonResIds() {
		return new int[] { android.R.string.ok };
	}
	
	@Override
	protected int getTitleId() {
		return R.string.dlg_title_error_dependency;
	}
	
}
