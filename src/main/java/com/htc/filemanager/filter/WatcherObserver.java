/*
 * FileObserver that turns change events in a watched directory into FILES_STATUS_CHANGED
 * broadcasts tagged with the owning DirectoryWatcher's listenerId.
 */
package com.htc.filemanager.filter;

import android.os.FileObserver;
import android.util.Log;

import com.htc.filemanager.ui.BroadcastAction;
import com.htc.filemanager.ui.BroadcastManager;

class WatcherObserver extends FileObserver {

	final DirectoryWatcher owner;

	WatcherObserver(DirectoryWatcher owner, String path, int mask) {
		super(path, mask);
		this.owner = owner;
	}
	
	@Override
	public void onEvent(int event, String path) {
		// Masking with ALL_EVENTS drops flag bits outside the event set, so an event on a
		// subdirectory still matches its plain case.
		int action = (event & FileObserver.ALL_EVENTS);
		Log.d(DirectoryWatcher.LOG_TAG, "onEvent event " + event + ", action: " + action + ", path: " + path);
		// onEvent runs on the FileObserver's background thread, not the main thread; any event not
		// listed is ignored.
		switch (action) {
			case FileObserver.CLOSE_WRITE:
			case FileObserver.MOVED_FROM:
			case FileObserver.MOVED_TO:
			case FileObserver.CREATE:
			case FileObserver.DELETE:
			case FileObserver.DELETE_SELF:
			case FileObserver.MOVE_SELF:
				BroadcastManager.getBroadcastManager().broadcastRefreshRequest(BroadcastAction.FILES_STATUS_CHANGED, owner.listenerId);
				break;
			default:
				break;
		}
	
	}
}
