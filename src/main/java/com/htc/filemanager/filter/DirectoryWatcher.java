/*
 * Watches one directory at a time and passes change events to WatcherObserver, which sends refresh
 * broadcasts tagged with the listenerId given here.
 */
package com.htc.filemanager.filter;

import android.os.FileObserver;
import android.util.Log;

public class DirectoryWatcher {
	public static final String LOG_TAG = DirectoryWatcher.class.getSimpleName();

	int listenerId = 0;

	/**observe file status*/
	private FileObserver observer = null;

	public DirectoryWatcher(int listenerId) {
		this.listenerId = listenerId;
	}

	/**
	 * Stops any current watch before starting a new one; a null path just stops watching.
	 */
	public void watchDirectory(String path) {
		if (observer != null) {
			Log.d(LOG_TAG, "Stop watching");
			observer.stopWatching();
			observer = null;
		}

		if (path != null) {
			observer = new WatcherObserver(this, path, (FileObserver.CREATE | FileObserver.DELETE | FileObserver.DELETE_SELF | FileObserver.MOVED_FROM | FileObserver.MOVED_TO | FileObserver.CLOSE_WRITE | FileObserver.MOVE_SELF));
			observer.startWatching();
			Log.d(LOG_TAG, "Start watching directory: " + path);
		}
	}
}
