/*
 * Base for one storage volume that caches its mount state, path, byte counts and per-file-type
 * usage. Subclasses supply the raw queries, and refreshStorage copies their answers into the
 * fields. The getters re-query only when asked to or when nothing is cached yet.
 * requestUsageUpdate starts a RefreshUsageTask only when the usage data is over 30 seconds old.
 * The task writes results back through applyUsage, which broadcasts STORAGE_USAGE_UPDATED.
 */
package com.htc.filemanager.model;

import android.os.AsyncTask;
import android.os.StatFs;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;

import com.htc.feature.FeatureException;
import com.htc.filemanager.filter.FileType;
import com.htc.filemanager.filter.ToastUtil;
import com.htc.filemanager.filter.UsageStats;
import com.htc.filemanager.ui.BroadcastAction;
import com.htc.filemanager.ui.BroadcastManager;

public abstract class StorageVolume {

	/**
	 * Protected so that subclasses can set their own tag.
	 */
	protected String logTag = StorageVolume.class.getSimpleName();


    /**
     * Usage data older than 30 s counts as overdue.
     */
    private static final int OVERDUE_INTERVAL = 30 * 1000;
    /**
     * Elapsed-realtime millis of the last applyUsage; -1 marks the data as invalid.
     */
    private long usageTimestamp = -1;
    private RefreshUsageTask usageTask = null;

    public final StorageType storageType;
    protected String storagePath = null;
    protected String mountState = null;
    protected boolean supported = false;
    protected boolean mounted = false;
    protected boolean documentTree = false;
    private long totalBytes = 0;
    private long freeBytes = 0;
    /**
     * Keyed by FileType ordinal.
     */
    private final SparseArray<UsageStats> usageByType;

    /**
     * isSupported is a subclass hook called from this constructor, before subclass fields are
     * initialized.
     */
    public StorageVolume(StorageType storageType) {
        this.storageType = storageType;
        this.supported   = isSupported();
        this.usageByType = new SparseArray<>();
    }

    protected abstract boolean isSupported();

    protected abstract boolean isAccessible();

    protected abstract boolean queryExist() throws FeatureException;

    protected abstract String queryPath() throws FeatureException;

    protected abstract String queryState() throws FeatureException;

    protected abstract int getTitleResId();

    /**
     * Without update this returns the flag from the last refreshStorage, which is false before the
     * first refresh.
     */
    public boolean isExist(boolean update) {
        if (update) refreshStorage();

        return mounted;
    }
    /**
     * Refreshes when no path is cached yet, and can still return null if the volume does not
     * exist.
     */
    public String getPath(boolean update) {
        if (storagePath == null || update) {
            refreshStorage();
        }

        return storagePath;
    }

    /**
     * Zero counts as not yet read, so the first call, or any call after reset, reads the size.
     */
    public long getTotalBytes(boolean update) {
        if (totalBytes == 0 || update) {
            syncRefreshSize();
        }

        return totalBytes;
    }

    /**
     * Unlike getTotalBytes, zero is not treated as unread, so without update this can return 0
     * until a refresh.
     */
    public long getFreeBytes(boolean update) {
        if (update) {
            syncRefreshSize();
        }

        return freeBytes;
    }

    /**
     * Requires the state string "mounted" and a true isAccessible from the subclass.
     */
    public boolean isMounted(boolean update) {
        String state = getMountState(update);
        return state.equals("mounted") && isAccessible();
    }

    private String getMountState(boolean update) {
        if (mountState == null || update) {
            refreshStorage();
        }

        return mountState;
    }

    /**
     * Reads StatFs only when the volume is mounted and has a known path; a failure keeps the old
     * byte counts.
     */
    private void syncRefreshSize () {
        try {
            if (this.checkMounted()) {
                String path = this.getPath(false);
                if (path != null) {
                    StatFs statFs = new StatFs(path);
                    totalBytes = statFs.getTotalBytes();
                    freeBytes = statFs.getFreeBytes();
                }
            }
        } catch (Exception e) {
            Log.e(logTag, "syncRefreshSize failed");
            e.printStackTrace();
        }
    }

    /**
     * Copies the subclass answers into the cache. A null or unchanged state or path leaves that
     * field as it was. A FeatureException is logged and leaves any field not yet updated
     * unchanged, including mounted.
     */
    private void refreshStorage() {
        try {
            String state = queryState();
            if (state != null && !state.equals(mountState)) {
                mountState = state;
                Log.i(logTag, "refresh state: " + mountState + ", type:" + storageType);
            }

            if(queryExist()) {
                mounted = true;
                Log.i(logTag, "storage exist type:" + storageType);

                String path = queryPath();
                if (path != null && !path.equalsIgnoreCase(storagePath)) {
                    storagePath = path;
                    Log.i(logTag, "refresh path: " + storagePath + ", type:" + storageType);
                }
            } else {
                mounted = false;
            }
        } catch (FeatureException e) {
            e.printStackTrace();
            Log.e(logTag, "getStoragePath exception: " + e.toString());
        }
    }

    /**
     * The timestamp is stamped whenever the array is non-null, even if every entry is null or
     * unchanged. The broadcast is sent even for a null array. append replaces an existing value
     * for the same key. Returns true if any type's usage changed.
     */
    boolean applyUsage(final FileTypeUsage... usages) {
        boolean changed = false;

        if (usages != null) {

            usageTimestamp = SystemClock.elapsedRealtime();

            for (FileTypeUsage typeUsage : usages) {
                if (typeUsage != null && typeUsage.fileType != null && typeUsage.usageStats != null) {
                    Log.d(logTag, "setUsage " + typeUsage.usageStats + "@" + typeUsage.fileType);
                    UsageStats usage = usageByType.get(typeUsage.fileType.ordinal());
                    if (!typeUsage.usageStats.equals(usage)) {
                        usageByType.append(typeUsage.fileType.ordinal(), typeUsage.usageStats);
                        changed = true;
                    }
                }
            }
        }
        BroadcastManager.getBroadcastManager().broadcastRefreshRequest(BroadcastAction.STORAGE_USAGE_UPDATED);

        return changed;
    }

    /**
     * Returns null when no usage has been applied for the type.
     */
    public UsageStats getUsage(FileType type) {
        return usageByType.get(type.ordinal());
    }

	public String getTitle() {
		return ToastUtil.getString(getTitleResId());
	}


    public boolean isDocumentTree() {
        return this.documentTree;
    }

    /**
     * Always re-queries state, so each call costs a subclass query.
     */
    public boolean checkMounted() {
        return isMounted(true);
    }

    /**
     * After reset the usage is overdue, and the next getTotalBytes rereads the size.
     */
    public void reset() {
        invalidateUsageTime();
        freeBytes = totalBytes = 0;
        usageByType.clear();
    }

	/**
	 * Returns true if a task is running or was just started, and false if the volume is unmounted
	 * or the data is fresh. forceUpdate is computed before syncRefreshSize, so it is true when the
	 * size was unknown beforehand, as on the first call.
	 */
	public boolean requestUsageUpdate() {
        boolean isRunning = false;

        if (checkMounted()) {
            if (!isUsageOverdue()){
                Log.d(logTag, "skip requestUsageUpdate for non-overdue data");
            } else if (isUsageTaskRunning()){
                Log.d(logTag, "skip requestUsageUpdate for unfinished task");
                isRunning = true;
            } else {
                boolean forceUpdate = totalBytes <= 0;
                Log.d(logTag, "requestUsageUpdate");
                syncRefreshSize();
                usageTask = new RefreshUsageTask(this, forceUpdate);
                usageTask.execute(new Void[0]);
                isRunning = true;
            }
        }

        return isRunning;
    }

    /**
     * Interrupts the task and returns true when a task existed that was not already cancelled.
     */
    public boolean cancelUsageUpdate() {
        boolean isCancelled = false;

        if (this.usageTask != null && !this.usageTask.isCancelled()) {
            this.usageTask.cancel(true);
            isCancelled = true;
        }

        return isCancelled;
    }

    /**
     * PENDING and RUNNING both count as running.
     */
    public boolean isUsageTaskRunning() {
        return this.usageTask != null && this.usageTask.getStatus() != AsyncTask.Status.FINISHED;
    }

    public void invalidateUsageTime() {
        usageTimestamp = -1;
    }

	/**
	 * Usage applied 10 s ago gives 10000, not above 30000, so it is not overdue. After
	 * invalidateUsageTime the difference is the time since boot plus one, which is overdue once
	 * the device has been up more than 30 s.
	 */
	public boolean isUsageOverdue() {
        long during = SystemClock.elapsedRealtime() - usageTimestamp;
        Log.i(logTag, "isUsageOverdue during:" + during);
        return during > OVERDUE_INTERVAL;
	}

	/**
	 * Returns -1 until usage is stored for at least values().length - 1 types. Otherwise it takes
	 * used bytes, total minus free, and subtracts each stored type's size, stopping at 0. With
	 * total 100 and free 40, types of 30 and 20 give 10, while types of 50 and 20 give 0.
	 */
	public long getOthersBytes() {
        long total = -1;
        if (usageByType.size() >= FileType.values().length - 1){
            total = getTotal() - getFree();
            for (FileType type : FileType.values()) {
                UsageStats usage = getUsage(type);
                if (usage != null) {
                    Log.d(logTag, "getUsage " + usage +"@" + type);
                    total -= usage.getSize();
                    if (total <= 0) {
                        Log.w(logTag, "calculate others file byte negative values");
                        total = 0;
                        break;
                    }
                }
            }
        }
        Log.d(logTag, "getOthersBytes " + total);
        return total;
	}

    public long getTotal(){
        return this.getTotalBytes(false);
    }

    public long getFree(){
        return this.getFreeBytes(false);
    }
}
