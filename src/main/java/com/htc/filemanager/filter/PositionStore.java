/*
 * Remembers a list position per path through one shared instance, in a map created on the first
 * save. A position of 0 or less removes the entry, and loading a missing path returns 0, so both
 * cases read back the same.
 */
package com.htc.filemanager.filter;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PositionStore {

    private static final String TAG = PositionStore.class.getSimpleName();

    private static PositionStore instance = null;
    /**
     * Null until the first savePosition and again after clear.
     */
    private Map positions;

    private PositionStore() {
    }

    public static synchronized PositionStore getInstance() {
        if (null == instance) {
            instance = new PositionStore();
        }
        return instance;
    }

    public int loadPosition(String path) {
        int position = 0;
        if ((null != positions) && positions.containsKey(path)) {
            // Only values above 0 are ever stored, so a loaded position is either positive or the
            // default 0.
            position = (Integer) positions.get(path);
            Log.i(TAG, "loadPosition:" + position + " @" + path);
        }
        return position;
    }

    public void savePosition(String path, int first) {
        if (null != path) {
            if (null == positions) {
                positions = new HashMap();
            }

            if (first > 0) {
                Log.i(TAG, "savePosition:" + first + " @" + path);
                positions.put(path, first);
            } else {
                positions.remove(path);
            }
        }
    }

    public void clear() {
        Log.i(TAG, "clear");

        if (null != positions) {
            positions.clear();
            positions = null;
        }
    }
}
