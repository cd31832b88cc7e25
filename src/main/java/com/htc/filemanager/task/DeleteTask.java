/*
 * Deletes one item, recursively for directories, on a background thread and reports progress and
 * the result to a Handler. onPreExecute creates the pending list and begins a foreground task
 * keyed by this object's hash code. deleteItem removes entries children first, counts each one,
 * and either queues local files for MediaScanner or broadcasts a files-changed refresh carrying
 * the request id. Both the result path and the cancel path end the foreground task and hand the
 * queued files to MediaScanner as one batch.
 */
package com.htc.filemanager.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.htc.filemanager.model.FileItem;
import com.htc.filemanager.model.LocalFileEntry;
import com.htc.filemanager.model.MediaScanner;
import com.htc.filemanager.model.SafFile;
import com.htc.filemanager.service.ForegroundStateManager;
import com.htc.filemanager.ui.BroadcastAction;
import com.htc.filemanager.ui.BroadcastManager;

import java.util.ArrayList;

public class DeleteTask extends HandlerTask {

	/* constructor */
	
	public DeleteTask(Handler handler) {
		super(handler);
	}

	/* public */
	
	public static final String TAG = DeleteTask.class.getSimpleName();

	/* operation */
	
	private int deletedCount = 0;
	private long startTime = 0;
	private long lastProgressTime = 0;
	private int requestId = -1;
	/**
	 * Created in onPreExecute, filled by deleteItem, and emptied by flushPending when the task
	 * ends.
	 */
	ArrayList pendingFiles = null;
	
	private void flushPending() {
		if(null != pendingFiles && pendingFiles.size()>0) {
			MediaScanner.getInstance().deleteFiles(pendingFiles);
			// Clearing after the batch makes a second flush do nothing.
			pendingFiles.clear();
		}
	}
	
	/**
	 * Post-order: children first, then the entry itself. Returns false when cancelled, when a child
	 * fails, or when the entry exists and cannot be deleted.
	 */
	private boolean deleteItem(FileItem targetFile) {
		if (false == isCancelled()) {
			// if is directory, then try to delete in first
			if (targetFile.isDirectory() == true) {
				FileItem[] subFiles = targetFile.listFiles();
				if (null != subFiles) {
					for (FileItem subFile : subFiles) {
						// if fail to delete file, stop and keep this directory
						if (deleteItem(subFile) == false) {
							return false;
						}
					}
				}
			}
			
			Log.d(TAG, "deleting file: " + targetFile.getPath());
			// delete file
			boolean needToDelete = (!targetFile.exists() || (targetFile.delete()));
			if(needToDelete) {
		        deletedCount ++;
		        if(targetFile instanceof LocalFileEntry) {
		        	// SAF entries broadcast a refresh instead of being queued and return before
		        	// progress is published.
		        	if(targetFile instanceof SafFile){
		        		BroadcastManager.getBroadcastManager().broadcastRefreshRequest(BroadcastAction.FILES_STATUS_CHANGED,
		        				requestId);
		        		return true;
		        	} else if(pendingFiles != null) { //deleted by MediaScanner
		        		pendingFiles.add(targetFile);
		        	} 
		        	
		        	publishProgress(new Integer[]{Integer.valueOf(deletedCount)});
		        } else { 
		        	// Entries that are not local files broadcast one refresh each and publish no
		        	// progress.
		        	BroadcastManager.getBroadcastManager().broadcastRefreshRequest(BroadcastAction.FILES_STATUS_CHANGED,
		        			requestId);
		        }
		        return true;
			}
			return false;
		} else {
			return false;
		}
	}
	
	private Bundle buildProgressBundle(int deletedCount) {
		final long currenttime = SystemClock.elapsedRealtime();
		Bundle b = new Bundle();
		b.putInt("count_all", deletedCount);
		
		if (currenttime != startTime) {
			// The rate is items per millisecond; 50 items in 250 ms gives 0.2, logged as 200 per
			// second. An elapsed time of zero yields infinity instead.
			float rate = ((float) deletedCount) / (currenttime - startTime);
			b.putFloat("operation_rate", rate);
			Log.d(TAG, "  rate:" + ((float) deletedCount) / (currenttime - startTime) * 1000);
		} else {
			b.putFloat("operation_rate", Float.POSITIVE_INFINITY);
			Log.d(TAG, "  rate:Infinity");
		}
		return b;
	}
	
	protected TaskResult deleteFiles(FileItem... targetFiles) {
		// Exactly one non-null item is required; otherwise the result is FailedInvalidArgument. A
		// failed deletion is reported as FailedCancel if the task was cancelled.
		if ((1 == targetFiles.length) && (null != targetFiles[0])) {
			Log.d(TAG, "DeleteTask.doInBackground: " + targetFiles[0].getPath());
			/* operation */
			startTime = SystemClock.elapsedRealtime();
			return (deleteItem(targetFiles[0])) ? TaskResult.Succeeded : (isCancelled() ? TaskResult.FailedCancel
					: TaskResult.FailedUnknownReason);
		} else {
			return TaskResult.FailedInvalidArgument;
		}
	}
	
	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}

	protected void reportCancelled(TaskResult result) {
		if (null == result) {
			result = TaskResult.FailedCancel;
		}
		
		Log.d(TAG, "DeleteTask.onCancelled(): " + result.ordinal());
		
		Handler handler = handlerRef.get();
		if (null != handler) {
			// arg2 carries how many entries were removed before the cancel.
			handler.obtainMessage(TaskType.Delete.ordinal(), result.ordinal(), deletedCount).sendToTarget();
		}
		
		ForegroundStateManager.endTask(this.hashCode());
		flushPending();
	}
	
	protected void reportProgress(Integer... progress) {
		Log.d(TAG, "DeleteTask.onProgressUpdate(): " + progress[0].intValue());
		
		Handler handler = handlerRef.get();
		if (null != handler) {
			long currentTime = SystemClock.elapsedRealtime();
			// Only one progress message per 500 ms is sent; the final count still arrives via
			// reportResult.
			if (currentTime - lastProgressTime > 500) {
				lastProgressTime = currentTime;
				Message msg = handler.obtainMessage(TaskType.Delete.ordinal(), TaskResult.Progress.ordinal(), 0);
				msg.setData(buildProgressBundle(progress[0].intValue()));
				msg.sendToTarget();
			} else {
				Log.d(TAG, "   ...skip, avoid intensive progress update");
			}
		}
	}

	protected void reportResult(TaskResult result) {
		Log.d(TAG, "DeleteTask.onPostExecute(): " + result.ordinal());
		
		Handler handler = handlerRef.get();
		if (null != handler) {
			Message msg = handler.obtainMessage(TaskType.Delete.ordinal(), result.ordinal(), 0);
			msg.setData(buildProgressBundle(deletedCount));
			msg.sendToTarget();
		}
		ForegroundStateManager.endTask(this.hashCode());
		flushPending();
	}
	
	/* AsyncTask<FileItem, Integer, TaskResult> */
	@Override	
	protected Object doInBackground(Object[] params) {
		return deleteFiles((FileItem[]) params);
	}

	@Override
	protected void onCancelled(Object result) {
		reportCancelled((TaskResult) result);
	}

	@Override
	protected void onPostExecute(Object result) {
		reportResult((TaskResult) result);
	}

	@Override
	protected void onPreExecute() {
        // The list exists before the background run starts, so deleteItem can queue local files
        // from the first entry.
        if(pendingFiles == null) pendingFiles = new ArrayList();
        ForegroundStateManager.beginTask(this.hashCode());
	}

	@Override
	protected void onProgressUpdate(Object[] progress) {
		reportProgress((Integer[]) progress);
	}
}
