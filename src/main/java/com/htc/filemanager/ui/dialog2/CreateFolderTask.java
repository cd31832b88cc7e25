/*
 * Creates a new folder from the name typed into the shared name dialog. OperationTask asks runTask
 * to build the folder, and runTask reads the name from nameDialog's watcher and starts a
 * NewFolderTask worker on the handler. Storage-access items get the name set on the parent item
 * itself. Local folders instead get a new path built under the parent.
 */
package com.htc.filemanager.ui.dialog2;

import android.util.Log;

import com.htc.filemanager.R;
import com.htc.filemanager.activity.AbstractPageActivity;
import com.htc.filemanager.model.FileItem;
import com.htc.filemanager.model.LocalFileEntry;
import com.htc.filemanager.model.SafDocumentFile;
import com.htc.filemanager.model.SafFile;
import com.htc.filemanager.task.NewFolderTask;
import com.htc.filemanager.task.TaskType;
import com.htc.filemanager.ui.MenuAction;

/**
 * The dialog for creating a directory.
 * 
 */
public class CreateFolderTask extends OperationTask {
	private int requestId = -1;
	/**
	 * Constructor of the class.
	 * 
	 * @param host host activity.
	 * @param requestCode The request code passed to the worker.
	 * @param parentDir The directory to create the new folder in.
	 */
	public CreateFolderTask(AbstractPageActivity host, int requestCode, final FileItem parentDir) {
		// The parent directory is wrapped as a one-item array, so runTask receives that parent as
		// its source.
		super(host.getDialogManager(), host.getCurrentPage(), MenuAction.CREATE_FOLDER, TaskType.NewFolder, new FileItem[] { parentDir });
		requestId = requestCode;
	}
	
	@Override
	protected int getTitleId() {
		return R.string.menu_create_folder;
	}
	
	@Override
	protected boolean runTask(FileItem source) {
		// If no name has been typed, no worker is started and false is returned.
		if ((nameDialog != null) && (nameDialog.nameWatcher != null) && (nameDialog.nameWatcher.currentText != null)) {
		// For both SAF types the worker gets the parent item, which carries the pending name,
		// rather than a new child entry.
		if(source instanceof SafDocumentFile){
			((SafDocumentFile)source).setPendingDirectoryName(nameDialog.nameWatcher.currentText);
			worker = new NewFolderTask(handler);
			worker.execute(new FileItem[] { source });
		}
		else if (source instanceof SafFile) {
			((SafFile) source).setPendingDirName(nameDialog.nameWatcher.currentText);
			worker = new NewFolderTask(handler);
			worker.execute(new FileItem[] { source });
		}else{
			// The local path is the parent path plus the name, so "/sdcard/Music" and "New" become
			// "/sdcard/Music/New".
			String newPath = source.getPath() + "/" + nameDialog.nameWatcher.currentText;
			Log.i(logTag, "newPath:" + newPath);
			FileItem newFolder = new LocalFileEntry(newPath);	
			worker = new NewFolderTask(handler);
			((NewFolderTask)worker).setRequestCode(requestId);
			worker.execute(new FileItem[] { newFolder });
		}
			return true;
		}else{
			return false;
		}
	}
	@Override
	protected String getOperationName() {
		return "";
	}
}
