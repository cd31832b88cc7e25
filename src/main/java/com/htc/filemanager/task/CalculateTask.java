/*
 * Counts folders, files and total byte size under a set of items on a background thread and
 * reports the results to a Handler. countItems passes the input through PathTree and walks each
 * returned path depth-first with calculate. Per-root counters are kept and added into running
 * totals after each root finishes. Progress arrives as folder count, file count and size,
 * throttled to one message per 500 ms. The final message carries the totals, the per-root arrays
 * and the root items, each root tagged with its own size.
 */
package com.htc.filemanager.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.htc.filemanager.filter.PathTree;
import com.htc.filemanager.model.FileItem;

import java.util.ArrayList;

public class CalculateTask extends HandlerTask {

	/* constructor */
	
	public CalculateTask(Handler handler) {
		super(handler);
	}

	/* public */
	
	public static final String TAG = CalculateTask.class.getSimpleName();

	/* operation */
	
	private FileItem[] rootItems = null;
	/**
	 * These arrays run parallel to rootItems, with slot i holding the counts for root i.
	 */
	private int[] folderCounts = null;
	private int[] fileCounts = null;
	private long[] sizes = null;
	private int totalFolders = 0;
	private int totalFiles = 0;
	private long totalSize = 0;
	
	private long lastProgressTime = 0;
	
	/**
	 * A directory counts itself, so a root folder holding files of 10 and 20 bytes gives 1 folder,
	 * 2 files and 30 bytes. Progress adds this root's partial counts to the totals of earlier
	 * roots. The cancel check runs per item, so cancelling stops further descent.
	 */
	private void calculate(FileItem targetFile, int index) {
		if (false == isCancelled()) {
			if (targetFile.isDirectory() == true) {
				folderCounts[index] ++;
				
				publishProgress(new Long[]{Long.valueOf(totalFolders + folderCounts[index]),
						Long.valueOf(totalFiles + fileCounts[index]),
						Long.valueOf(totalSize + sizes[index])});
				
				// A null listing, for example from an unreadable directory, leaves that subtree
				// uncounted.
				FileItem[] subFiles = targetFile.listFiles();
				if (null != subFiles) {
					for (FileItem subFile : subFiles) {
						calculate(subFile, index);
					}
				}
			} else if (targetFile.exists()) {
				fileCounts[index] ++;
				sizes[index] += targetFile.length();
				
				publishProgress(new Long[]{Long.valueOf(totalFolders + folderCounts[index]),
						Long.valueOf(totalFiles + fileCounts[index]),
						Long.valueOf(totalSize + sizes[index])});
				
				Log.d(TAG, "CalculateTask.calculate(" + index + "):"
						+ targetFile.length());
			}
		}
	}
	
	protected TaskResult countItems(FileItem... targetFiles) {
		TaskResult result = TaskResult.Succeeded;
		
		// Null or empty input fails, but an empty PathTree result still succeeds with zero totals
		// and null arrays.
		if ((null != targetFiles) && (0 < targetFiles.length)) {
			/* operation */
			PathTree pathTree = new PathTree();
			pathTree.setStorages(targetFiles);
			rootItems = pathTree.getPaths();
			pathTree.reset();
			
			if ((null != rootItems) && (0 < rootItems.length)) {
				folderCounts = new int[rootItems.length];
				fileCounts = new int[rootItems.length];
				sizes = new long[rootItems.length];
				for (int i = 0; i < rootItems.length; i ++) {
					// A null root keeps zero counts in its slots and gets no tag.
					if (null != rootItems[i]) {
						// calculate
						calculate(rootItems[i], i);
						
						// update total
						totalFolders += folderCounts[i];
						totalFiles += fileCounts[i];
						totalSize += sizes[i];
						
						publishProgress(new Long[]{Long.valueOf(totalFolders),
								Long.valueOf(totalFiles),
								Long.valueOf(totalSize)});
						
						rootItems[i].setTag(sizes[i]);
					}
				}
			}
		} else {
			result = TaskResult.FailedUnknownReason;
		}
		
		return result;
	}

	protected void reportCancelled(TaskResult result) {
		// AsyncTask passes null when cancellation came before a result, so it is reported as
		// FailedCancel; arg1 carries the result ordinal.
		if (null == result) {
			result = TaskResult.FailedCancel;
		}
		
		Log.d(TAG, "CalculateTask.onCancelled(): " + result.ordinal());
		
		Handler handler = handlerRef.get();
		if (null != handler) {
			handler.obtainMessage(TaskType.Calculate.ordinal(),
					result.ordinal(), 0).sendToTarget();
		}
	}
	
	protected void reportProgress(Long... progress)
	{
		Log.d(TAG, "CalculateTask.onProgressUpdate(): count:"
				+ (progress[0].intValue() + progress[1].intValue()) + ", size:"
				+ progress[2].longValue());
		
		Handler handler = handlerRef.get();
		if (null != handler) {
			long currentTime = SystemClock.elapsedRealtime();
			// Updates inside the 500 ms window are dropped, not queued, so the final counts come
			// only from reportResult.
			if (currentTime - lastProgressTime > 500) {
				lastProgressTime = currentTime;
				
				Message msg = handler.obtainMessage(TaskType.Calculate.ordinal(),
						TaskResult.Progress.ordinal(), 0);
				
				Bundle b = new Bundle();
				b.putInt("count_folder", progress[0].intValue());
				b.putInt("count_file", progress[1].intValue());
				b.putInt("count_all", progress[0].intValue() + progress[1].intValue());
				b.putLong("size_all", progress[2].longValue());
				msg.setData(b);
				
				msg.sendToTarget();
			} else {
				Log.d(TAG, "   ...skip, avoid intensive progress update");
			}
		}
	}

	protected void reportResult(TaskResult result) {
		Log.d(TAG, "CalculateTask.onPostExecute(): " + result.ordinal());
		
		Handler handler = handlerRef.get();
		if (null != handler) {
			Message msg = handler.obtainMessage(TaskType.Calculate.ordinal(),
					result.ordinal(), 0);
			// The roots travel both as the message object and as a serializable list in the
			// bundle.
			msg.obj = rootItems;
			
			Bundle b = new Bundle();
			
			if ((null != rootItems) && (0 < rootItems.length)) {
				ArrayList<FileItem> list = new ArrayList<FileItem>();
				for (FileItem fi : rootItems) {
					list.add(fi);
				}
				b.putSerializable("array_result_list", list);
			}
			
			b.putInt("count_folder", totalFolders);
			b.putInt("count_file", totalFiles);
			b.putInt("count_all", totalFolders + totalFiles);
			b.putLong("size_all", totalSize);
			
			// These arrays are null when PathTree returned no roots.
			b.putIntArray("array_count_folder", folderCounts);
			b.putIntArray("array_count_file", fileCounts);
			b.putLongArray("array_size_all", sizes);
			
			Log.d(TAG, "CalculateTask.onPostExecute(): count"
					+ (totalFolders + totalFiles) + " size:" + totalSize);
			
			msg.setData(b);
			
			msg.sendToTarget();
		}
	}
	
	/* AsyncTask<FileItem, Long, TaskResult> */
	@Override
	protected Object doInBackground(Object[] params) {
		return countItems((FileItem[]) params);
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
	protected void onProgressUpdate(Object[] progress) {
		reportProgress((Long[]) progress);
	}
}
