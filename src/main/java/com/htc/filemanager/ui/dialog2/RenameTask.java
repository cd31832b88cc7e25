/*
 * Renames the selected items to the name typed into the shared name dialog. runTask builds a
 * target LocalFileEntry from the new name and starts a rename worker with the source and target
 * pair. getOperationName supplies the first item's current name as the starting text.
 */
package com.htc.filemanager.ui.dialog2;

import android.os.Environment;

import com.htc.filemanager.R;
import com.htc.filemanager.activity.AbstractPageActivity;
import com.htc.filemanager.model.FileItem;
import com.htc.filemanager.model.LocalFileEntry;
import com.htc.filemanager.model.SafDocumentFile;
import com.htc.filemanager.task.TaskType;
import com.htc.filemanager.ui.MenuAction;

/**
 * The dialog for renaming files and folders.
 * 
 */
public class RenameTask extends OperationTask {
	
	private int requestId = -1;
	/**
	 * Constructor of the class.
	 * 
	 * @param host host activity.
	 * @param requestCode The id passed to the worker.
	 * @param items source items
	 */
	public RenameTask(final AbstractPageActivity host, int requestCode, final FileItem[] items) {
		super(host.getDialogManager(), host.getCurrentPage(), MenuAction.RENAME, TaskType.Rename, items);
		requestId = requestCode;
	}
	
	@Override
	protected int getTitleId() {
		return R.string.menu_rename;
	}
	
	@Override
	protected boolean runTask(FileItem source) {
		if ((nameDialog != null) && (nameDialog.nameWatcher != null)) {
			// For a SafDocumentFile the target sits in the external storage root, so "a.txt"
			// becomes root + "/a.txt" whatever folder the source is in.
			if(source instanceof SafDocumentFile){
			source.getUri();
			final String sdcardRootPath = Environment.getExternalStorageDirectory() + "/";
			String newPath = sdcardRootPath + nameDialog.nameWatcher.currentText;
			FileItem target = new LocalFileEntry(newPath);
			worker = new com.htc.filemanager.task.RenameTask(handler);
			worker.execute(new FileItem[] { source, target });
			}else{

				// Local items keep their folder. A source in "/sdcard" renamed to "b.txt" gets the
				// target "/sdcard/b.txt".
				String newPath = source.getParent() + "/" + nameDialog.nameWatcher.currentText;
				FileItem target = new LocalFileEntry(newPath);
				worker = new com.htc.filemanager.task.RenameTask(handler);
				((com.htc.filemanager.task.RenameTask)worker).setSourceId(requestId);
				worker.execute(new FileItem[] { source, target });
			}
		}
		// This returns false whether or not a worker was started.
		return false;
	}
	
	@Override
	protected String getOperationName() {
		String originalName = "";
		
		// With no items the field starts empty. Otherwise only the first item's name is used.
		if ((items != null) && (items.length > 0)) {
			originalName = items[0].getName();
		}
		
		return originalName;
	}
	
}
