/*
 * Loads thumbnails in the background, one at a time, and keeps them in a memory-bounded LRU cache
 * keyed by file path. On a cache miss, getThumbnail returns null and pushes the item onto a stack,
 * starting a GetThumbnailTask if none is running. ThumbnailHandler clears currentTask and starts
 * the next pending item when a task reports back. It also refreshes the adapter registered through
 * setAdapter, so rows can ask again and hit the cache. The stack makes the most recently requested
 * item load first.
 */
package com.htc.filemanager.model;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.util.LruCache;
import android.widget.BaseAdapter;

import com.htc.filemanager.task.GetThumbnailTask;

import java.lang.ref.WeakReference;
import java.util.Stack;

public class ThumbnailCache {
    private static ThumbnailCache instance;
    static final String TAG = ThumbnailCache.class.getSimpleName();

    private static final int kbFromBytes(long l) {
        return (int)(l / 1024L);
    }

    static int toKb(int i) { return i / 1024; }

    /**
     * Evaluated once when the class loads: the maximum heap minus what is in use at that moment.
     */
    private static final long maxMemory =
            Runtime.getRuntime().maxMemory() - (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
    /**
     * In kilobytes, matching ThumbnailLruCache.sizeOf. For example, 200 MB of headroom is 204800
     * KB, and dividing by 50 gives a 4096 KB cache.
     */
    private static final int cacheSize = kbFromBytes(maxMemory) / 50;

    private LruCache cache;

    private Handler handler;
    private final Stack taskStack;
    GetThumbnailTask currentTask;
    /**
     * A weak reference, so the cache does not keep a discarded adapter alive.
     */
    public WeakReference adapterRef ;

    private ThumbnailCache() {
        adapterRef=null;
        taskStack = new Stack();
        currentTask = null;
        // A Handler built with no arguments binds to the calling thread's Looper, so the first
        // getInstance call must run on a thread that has one.
        handler = new ThumbnailHandler(this);

        Log.i(TAG, "Create cache size: " + cacheSize + " kb");
        cache = new ThumbnailLruCache(this, cacheSize);
    }

    /**
     * A lazy singleton with no locking.
     */
    public static ThumbnailCache getInstance() {
        if (instance == null) instance = new ThumbnailCache();
        return instance;
    }

    final void runNextTask() {
        if (taskStack.isEmpty() == false) {
            FileItem item = (FileItem) taskStack.pop();
            if (item != null) {
                Log.i(TAG, "doNextTask"+ item.getPath());
                currentTask = new GetThumbnailTask(handler);
                currentTask.execute(new FileItem[]{item});
            }
        }
    }

    /**
     * Returns null both for a null item and while a thumbnail is still loading. A miss pushes the
     * item each time it is requested.
     */
    public Drawable getThumbnail(FileItem item) {
        Drawable result = null;
        if (item == null) {
            result = null;
        } else {
            result = getCachedThumbnail(item.getPath());
            if (result == null) {
                Log.i(TAG, "push  mTaskKeyStack"+ item.getPath());
                taskStack.push(item);
                if (currentTask == null) runNextTask();
            }
        }
        return result;
    }

    public Drawable getCachedThumbnail(String key) {
        return (Drawable) cache.get(key);
    }

    /**
     * Passing null also stops all pending and current loading, since no view would be refreshed by
     * it.
     */
    public void setAdapter(BaseAdapter value) {
        if(value == null){
            Log.i(TAG, "clear Adapter reference");
            adapterRef=null;
            cancelAll();
        }else{
            Log.i(TAG, "add Adapter reference");
            adapterRef=new WeakReference(value);
        }
    }

    public void putThumbnail(String key, Drawable value) {
        Log.i(TAG, "updateThumbnailCache  path"+ key);
        cache.put(key, value);
    }


    public void cancelAll() {
        if (currentTask != null) {
            // cancel(false) does not interrupt a task that is already running. Clearing
            // currentTask lets the next getThumbnail start a new task at once.
            if (currentTask.isCancelled() == false) currentTask.cancel(false);
            currentTask = null;
        }
        taskStack.clear();
    }
}
