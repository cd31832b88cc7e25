/*
 * Holds a file count and total byte size, which can be summed across several query results.
 */
package com.htc.filemanager.filter;

import android.util.Log;

public class UsageStats {
    private int count;
    private long size;
    public UsageStats() {
        this.count = 0;
        this.size = 0;
    }
    /**
     * Keeps zeros unless count is positive and size non-negative, so an empty or invalid result
     * reads as 0 files, 0 bytes.
     */
    public UsageStats(int count, long size){
        this.count = 0;
        this.size = 0;

        Log.d(MediaQuery.TAG, "Usage c:" + count + ", s:" + Long.toString(size));


        if (count > 0 && size >= 0) {
            this.count = count;
            this.size = size;
        }
    }
    public int getCount() {
        return count;
    }
    public long getSize() {
        return size;
    }
    /**
     * Adds another result only under the same rule, returning whether it was added; null is
     * ignored.
     */
    public boolean merge(UsageStats usage){
        boolean result = false;
        if (usage != null && usage.count > 0 && usage.size >= 0) {
            this.count += usage.count;
            this.size += usage.size;
            result = true;
        }
        return result;
    }
    /**
     * Two stats are equal when both count and size match.
     */
    @Override
    public boolean equals(Object usage) {
        boolean result = false;
        if (usage instanceof UsageStats){
            UsageStats item = (UsageStats)usage;
            if(item != null && item.count == this.count && item.size == this.size){
                result = true;
            }
        }
        return result;
    }
    @Override
    public String toString() {
        return UsageStats.class.getSimpleName() + ": cnt= " + this.count + ", size =" + Long.toString(this.size);
    }
}
