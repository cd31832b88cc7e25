/*
 * Process-wide singleton that keeps MediaStore in step with file changes, using two background
 * HandlerThreads. scanFile posts to ScanHandler, which queues a folder tree and drives the
 * MediaScannerConnection. This class is that connection's client, so its callbacks feed back into
 * the same handler. The delete methods post to DeleteHandler. Both handlers reach the
 * package-private fields directly; the pendingScans and pendingDeletes deques are each touched
 * only on their own handler's thread.
 */
package com.htc.filemanager.model;

import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.mtp.MtpConstants;
import android.net.Uri;
import android.os.Build;
import android.os.HandlerThread;
import android.util.Log;

import com.htc.filemanager.filter.ToastUtil;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;

public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient{

	/**
	 * Shared log tag, also used by both handlers and as the name of both HandlerThreads.
	 */
	public static final String TAG = MediaScanner.class.getSimpleName();
	
	/**
	 * Created on the first getInstance call and reused afterward.
	 */
	private static MediaScanner sInstance = null; 
	
	Context context = null;
	private HandlerThread scanThread = null;
	ScanHandler scanHandler = null;
	MediaScannerConnection connection = null;
	/**
	 * Raw deque of FileItem entries waiting for the scanner, filled by collectFiles and drained by
	 * ScanHandler.
	 */
	ArrayDeque pendingScans = null;
	
	private HandlerThread deleteThread = null;
	DeleteHandler deleteHandler = null;
	/**
	 * Raw deque of Pair<FileItem, Boolean> entries, where the Boolean marks a folder; drained by
	 * DeleteHandler.
	 */
	ArrayDeque pendingDeletes = null;
	
	/**
	 * Starts both worker threads at background priority and builds their handlers. It reads
	 * ToastUtil.appContext, so that must be set before the first getInstance call. The connection
	 * is created here but is only connected later by ScanHandler.
	 */
	private MediaScanner()
	{
		Log.d(TAG,"MediaScannerMgr()");
		context = ToastUtil.appContext;
		scanThread = new HandlerThread(TAG, android.os.Process.THREAD_PRIORITY_BACKGROUND);
		scanThread.start();
		scanHandler = new ScanHandler(this, scanThread.getLooper());
		connection = new MediaScannerConnection(context, this);
		pendingScans = new ArrayDeque();
		
		deleteThread = new HandlerThread(TAG, android.os.Process.THREAD_PRIORITY_BACKGROUND);
		deleteThread.start();
		deleteHandler = new DeleteHandler(this, deleteThread.getLooper());
		pendingDeletes = new ArrayDeque();
	}
	
	/**
	 * Synchronized so that concurrent first calls build only one instance and one pair of threads.
	 */
	public static synchronized MediaScanner getInstance()
    {
       if(sInstance==null)
    	   sInstance = new MediaScanner();
    	
        return sInstance;
    }
	
	/**
	 * Adds items depth-first, parent before children: a folder A holding b and c adds A, b, c.
	 * Null items are skipped, as are folders whose listFiles returns null.
	 */
	void collectFiles(final FileItem fi,final ArrayDeque list)
	{
		if(fi != null)
		{
			list.add(fi);
			if(fi.isDirectory()) {
				FileItem[] files = fi.listFiles();
				if(files != null) {
					for(FileItem file : files) {
						collectFiles(file, list);
					}
				}
			}
		}						
	}
	
	/**
	 * Runs only on API 24 and later, and only for paths that exist and are not regular files. For
	 * those it sets the format column of the MediaStore row at uri. A failed update is logged and
	 * leaves result at -1.
	 */
	private void updateFileFormat(final String path, final Uri uri) {
        if (Build.VERSION.SDK_INT < 24) return;
        Log.d(TAG, "updateFileFormat: " + uri);

        File file = new File(path);
        if ((!file.exists()) || (file.isFile())) return;

        // directories are stored with the MTP association format
        final ContentValues values = new ContentValues();
        values.put("format", MtpConstants.FORMAT_ASSOCIATION);
        
        int result = -1;
        try {
            result = context.getContentResolver().update(uri, values, null, null);
        }  catch (Exception e) {
            Log.e (TAG, e.getMessage());
        }

        Log.d(TAG, "path: " + path + " result: " + result);
    }
	
	/**
	 * Non-blocking: the item, and for a folder everything beneath it, is queued on the scan
	 * thread.
	 */
	public void scanFile(final FileItem fi)
	{
		scanHandler.obtainMessage(ScanHandler.ADD_FILE,fi).sendToTarget();
	}

	/**
	 * The list is copied into an array because DeleteHandler accepts only FileItem[] for
	 * DELETE_FILES.
	 */
	public void deleteFiles(ArrayList<FileItem> fs)
	{
		deleteHandler.obtainMessage(DeleteHandler.DELETE_FILES,fs.toArray(new FileItem[fs.size()])).sendToTarget();
	}
	
	public void deleteFile(final FileItem fi)
	{
		deleteHandler.obtainMessage(DeleteHandler.DELETE_FILE,fi).sendToTarget();
	}
	
	public void deleteFolder(final FileItem fi)
	{
		// Queues a prefix delete of the folder's descendants in MediaStore.
		deleteHandler.obtainMessage(DeleteHandler.DELETE_FOLDER, fi).sendToTarget();
	}
	
	@Override
	public void onMediaScannerConnected() {
		Log.d(TAG,"onMediaScannerConnected()");
		scanHandler.sendEmptyMessage(ScanHandler.CONNECT_SCANNER);	
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		Log.i(TAG,"onScanCompleted():" + path);
		VolumeManager.getInstance().clearUsageForPath(path);
		updateFileFormat(path, uri);
		
		scanHandler.removeMessages(ScanHandler.BROARDCAST_UPDATE);
		scanHandler.sendEmptyMessageDelayed(ScanHandler.BROARDCAST_UPDATE, 3000);
	}
}
