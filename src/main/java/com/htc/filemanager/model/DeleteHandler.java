/*
 * Runs on MediaScanner's delete thread and removes MediaStore rows for deleted files and folders.
 * The four request codes only append (item, isFolder) pairs to the manager's pendingDeletes deque
 * and then post DELETE_PENDING. That message drains the deque and issues one ContentResolver
 * delete per entry. Requests and drains run in message order on one looper, so entries queued by
 * several requests that arrive before a drain are handled in a single pass.
 */
package com.htc.filemanager.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Pair;

import com.htc.filemanager.ui.BroadcastManager;

final class DeleteHandler extends Handler 
{
	/**
	 * DELETE_PENDING carries nothing and drains the queue; the other four codes carry a FileItem
	 * or a FileItem[] in obj.
	 */
	static final int DELETE_PENDING = 0;
	static final int DELETE_FILE = 1;
	static final int DELETE_FILES = 2;
	static final int DELETE_FOLDER = 3;
	static final int DELETE_FOLDERS = 4;

	/**
	 * Owner of the shared pendingDeletes deque, the context, and the handler that drains are
	 * posted to.
	 */
	final MediaScanner manager;

	public DeleteHandler(final MediaScanner manager,final Looper looper)
	{
		super(looper);

		this.manager = manager;
	}

	@Override
	public void handleMessage(final Message msg)
	{
		switch(msg.what)
		{
		case DELETE_PENDING:
		{
            // Entries are polled oldest first, and the queue may hold items from several requests.
            while (!manager.pendingDeletes.isEmpty()) {
                Pair<FileItem, Boolean> pair = (Pair<FileItem, Boolean>) manager.pendingDeletes.pollFirst();
                Log.d(MediaScanner.TAG,"delete: " + pair.first.getPath() + ", folder: " + pair.second);
                // Each entry has its own try, so a failing delete is logged and the remaining
                // entries are still processed.
                try {
                    int val = 0;
                    if (pair.second) {
                        // Folder entries delete rows whose path matches "<path>/%", which is
                        // everything beneath the folder; the folder's own row does not match.
                        // Wildcards in the path itself are escaped, so they match only themselves.
                        val = manager.context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                            MediaStore.Files.FileColumns.DATA + " like ? escape '\\'", new String[]{pair.first.getPath()
                                    .replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "/%"});
                    } else {
                        // Files delete only the row whose DATA column equals the path exactly.
                        val = manager.context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                            MediaStore.Files.FileColumns.DATA + "=?", new String[]{pair.first.getPath()});
                    }
                    // A zero count means no row matched; it is logged as a warning and does not
                    // stop the drain.
                    if (0 == val) {
                        Log.w(MediaScanner.TAG,"failed to delete from MediaStore");
                    } else {
                        Log.d(MediaScanner.TAG,"delete count: " + val);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Cache clearing and the change broadcast happen once per drain, after all entries,
            // even when the queue was already empty when the drain started.
            VolumeManager.getInstance().clearUsageForPath(null);
            BroadcastManager.getBroadcastManager().broadcastMediaStoreChanged(null);
			break;
		}
		case DELETE_FILE:
		{
			Log.d(MediaScanner.TAG,"DELETE_FILE");
            // A null or non-FileItem obj is ignored without queuing anything.
            if (msg.obj == null || (!(msg.obj instanceof FileItem))) break;

            manager.pendingDeletes.add(Pair.create((FileItem) msg.obj, false));
            // The drain is posted behind any requests already waiting, so their entries are picked
            // up by the same drain.
            if (manager.pendingDeletes.size() > 0) manager.deleteHandler.sendEmptyMessage(DELETE_PENDING);
            break;
		}
		case DELETE_FILES:
		{
			Log.d(MediaScanner.TAG,"DELETE_FILES");
            // Only a FileItem[] is accepted here; a List is ignored, so callers must pass an
            // array.
            if (msg.obj == null || (!(msg.obj instanceof FileItem[]))) break;

            FileItem[] fs = (FileItem[]) msg.obj;
            for (int i = 0; i < fs.length; ++i) {
                manager.pendingDeletes.add(Pair.create(fs[i], false));
            }
            // An empty array adds nothing, and if the queue is then empty no drain is posted.
            if (manager.pendingDeletes.size() > 0) manager.deleteHandler.sendEmptyMessage(DELETE_PENDING);
            break;
		}
		case DELETE_FOLDER:
		{
			Log.d(MediaScanner.TAG,"DELETE_FOLDER");
            if (msg.obj == null || (!(msg.obj instanceof FileItem))) break;

            // true marks the entry for the prefix delete of everything below the folder.
            manager.pendingDeletes.add(Pair.create((FileItem) msg.obj, true));

            if (manager.pendingDeletes.size() > 0) manager.deleteHandler.sendEmptyMessage(DELETE_PENDING);
			break;
		}
		case DELETE_FOLDERS:
		{
			Log.d(MediaScanner.TAG,"DELETE_FOLDERS");
            if (msg.obj == null || (!(msg.obj instanceof FileItem[]))) break;

            FileItem[] fs = (FileItem[]) msg.obj;
            for (int i = 0; i < fs.length; ++i) {
                manager.pendingDeletes.add(Pair.create(fs[i], true));
            }

            if (manager.pendingDeletes.size() > 0) manager.deleteHandler.sendEmptyMessage(DELETE_PENDING);
            break;
		}
		}
	}
}
