/*
 * AsyncTask that recomputes per-file-type usage for one StorageVolume. In the background it
 * queries MediaQuery for each type under the volume path and stores changed results in
 * pendingUsages, indexed by type ordinal. Progress events push single entries to the volume on the
 * UI thread, throttled to one per 500 ms. onPostExecute then applies the whole array, so entries
 * the throttle skipped are not lost.
 */
package com.htc.filemanager.model;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;

import com.htc.filemanager.filter.CriterionType;
import com.htc.filemanager.filter.FileType;
import com.htc.filemanager.filter.MediaQuery;
import com.htc.filemanager.filter.SearchCriterion;
import com.htc.filemanager.filter.UsageStats;

class RefreshUsageTask extends AsyncTask<Void, Integer, Boolean> {
	
	final StorageVolume storage;
	/**
	 * One slot per FileType ordinal; null means no change was found for that type.
	 */
	private FileTypeUsage[] pendingUsages = new FileTypeUsage[FileType.values().length];
	/**
	 * Elapsed-realtime millis of the last applied progress event, used for the 500 ms throttle.
	 */
	private long lastPublishTime = 0;
	/**
	 * Set by StorageVolume when its total size was still unknown; it turns on the extra publishing
	 * in publishUsage.
	 */
	private boolean forceUpdate = false;

	RefreshUsageTask(StorageVolume aStorage, boolean isForce){
		this.storage = aStorage;
		this.forceUpdate = isForce;
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
        Log.d(storage.logTag, "RefreshUsageTask.doInBackground ");
        // An unmounted volume returns true with an all-null array. onPostExecute still calls
        // applyUsage, which stamps the usage time and broadcasts.
        if (!storage.checkMounted()){ 
            return true;
        }
        
        String storagePath = storage.getPath(false);
        for (FileType type : FileType.values()){
            // Cancellation is checked before each type's query, so a cancel takes effect between
            // queries.
            if (isCancelled()) return false;
            
            // ALL is skipped, so at most values().length - 1 slots are ever filled.
            if (type == FileType.ALL) continue;
            
            UsageStats usage = MediaQuery.queryUsage(type, new SearchCriterion (CriterionType.PREFIX, storagePath));
            UsageStats oldUsage = storage.getUsage(type);
            // Only non-null results that differ from the stored usage are recorded and published;
            // equal results leave the slot null.
            if (usage != null && !usage.equals(oldUsage)){
    			int index = type.ordinal();
    			this.pendingUsages[index] = new FileTypeUsage (type, usage);
                Log.d(this.storage.logTag, "publish Usage : " + usage.toString() + ", type : " + type + "@ " + storage.getTitle());
    			publishProgress(index);
            }
            
			// Called for every type, including unchanged ones; it does nothing unless forceUpdate
			// is set.
			publishUsage(type, usage);
        }
        return true;
	}

	/**
	 * Applies every recorded slot in one call, including those the throttle skipped.
	 */
	protected void applyResult(Boolean result) {
        Log.d(this.storage.logTag, "RefreshUsageTask.onPostExecute(): " + result);
        if (result){
            storage.applyUsage(this.pendingUsages);
        }
	}
	
	/**
	 * Example of the throttle: events at 1000, 1200 and 1700 ms apply the first and third, since
	 * 1200 - 1000 is not above 500 but 1700 - 1000 is. An empty or out-of-range index still
	 * applies a null entry, which refreshes the timestamp and sends the broadcast.
	 */
	protected void handleProgress(Integer... progress) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastPublishTime > 500){
        	lastPublishTime = now;
            FileTypeUsage pendingUsage = null;
            if (progress != null && progress.length > 0 && progress[0] != null && 
                    progress[0] >= 0 && progress[0] < this.pendingUsages.length) {
                Log.d(this.storage.logTag, "RefreshUsageTask.onProgressUpdate(): " + progress[0]);
                pendingUsage = this.pendingUsages[progress[0]];
            }
            storage.applyUsage(pendingUsage);
        }
	}
	
	@Override
	protected void onPostExecute(final Boolean result) {
		this.applyResult(result);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		this.handleProgress(values);
	}
	
	/**
	 * When forced, a non-null result that differs from the stored usage is recorded and published
	 * again. A null type or usage publishes an empty progress event instead. Returns whether an
	 * indexed event was sent.
	 */
	private boolean publishUsage(FileType type, UsageStats usage){
		boolean needPublish = false;
		Log.d(storage.logTag, "publish Usage " + this.forceUpdate);
        if (forceUpdate) {
            if (type != null && usage != null) {
                if (!usage.equals(storage.getUsage(type))) {
        			int index = type.ordinal();
        			this.pendingUsages[index] = new FileTypeUsage (type, usage);
                    Log.d(storage.logTag, "publish Usage : " + usage.toString() + ", type : " + type + "@ " + storage.getTitle());
        			publishProgress(index);
        			needPublish = true;
                }
            } else {
            	publishProgress();
            }
        }

        return needPublish;
	}
}
