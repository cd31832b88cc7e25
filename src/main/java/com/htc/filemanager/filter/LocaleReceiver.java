/*
 * Rebuilds the owning FileSorter's collator, which also clears its key cache, whenever a
 * locale-change broadcast arrives; other actions and a null action are ignored.
 */
package com.htc.filemanager.filter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class LocaleReceiver extends BroadcastReceiver {

    /**
     * The sorter this receiver was created for, and the only one it updates.
     */
    final FileSorter owner;

    LocaleReceiver(FileSorter owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(FileSorter.TAG, "onReceive(): " + intent.getAction());

        if ((null != intent.getAction())
                && intent.getAction().contentEquals(Intent.ACTION_LOCALE_CHANGED)) {
            // update collator on event ACTION_LOCALE_CHANGED
            owner.updateCollator();
        }
    }
}
