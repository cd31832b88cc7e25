/*
 * Shows and tracks fragment-hosted dialogs for one activity, keyed by tag. While the manager is
 * paused, addDialog queues each new fragment; showQueuedDialogs marks it resumed and shows the
 * queue, after which new dialogs are shown at once and their tags kept in pendingTags.
 * BroadcastManager gets PROCESS_START when something becomes pending with nothing pending before,
 * and PROCESS_FINISHED when a removal empties pendingTags or finds both collections empty.
 * removeDialog, also reached through the static dispatchDialogResult, dismisses the fragment,
 * clears its pending entries and drops its result callback.
 */
package com.htc.filemanager.ui.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;

import com.htc.filemanager.activity.ListProvider;
import com.htc.filemanager.ui.BroadcastAction;
import com.htc.filemanager.ui.BroadcastManager;
import com.htc.filemanager.ui.dialog2.BaseDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class DialogManager {

    private static final String TAG = DialogManager.class.getSimpleName();

    // Mapping from dialog tag to result callback
    private WeakHashMap resultCallbacks = new WeakHashMap();

    // tags of dialogs that were shown right away
    private final List pendingTags = new ArrayList();

    // dialogs added while they can't be shown yet
    private final Queue pendingDialogs = new LinkedBlockingQueue();

    /**
     * Used for every fragment lookup; while it is null, showing and finding dialogs do nothing.
     */
    private Activity activity = null;
    /**
     * Decides whether addDialog shows a dialog now or queues it; false until showQueuedDialogs
     * runs and again after pause or clearAll.
     */
    private boolean resumed = false;

    // module communication in Activity level
    public static void dispatchDialogResult(Activity activity, String tag) {
        // Other activities are ignored, as is a provider that has no manager.
        if (activity instanceof ListProvider) {
            ListProvider listProvider = (ListProvider) activity;
            if (listProvider.getDialogManager() != null) {
                listProvider.getDialogManager().removeDialog(tag);
            }
        }
    }

    public DialogManager(Activity activity) {
        this.activity = activity;
    }

    final private void showDialogFragment(DialogHostFragment dialog) {
        if (dialog != null && activity != null) {
            // Check if a fragment with this tag is already attached
            final String tag = dialog.getDialogTag();
            // Any fragment already holding this tag is removed in the same transaction that shows
            // the new one, so repeating a tag replaces the old dialog instead of stacking a
            // second.
            FragmentManager manager = activity.getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            Fragment previous = manager.findFragmentByTag(tag);

            if (previous != null) {
                Log.i(TAG, "showDialog findFragmentByTag " + tag);
                transaction.remove(previous); // remove previous from activity
            }

            dialog.show(transaction, tag);
        }
    }

    private void queueDialog(String tag, DialogHostFragment dialog) {
        // Read before adding, so PROCESS_START goes out only on the change from nothing pending to
        // something pending; a second addDialog while the first is still pending broadcasts
        // nothing.
        final boolean isNew = (pendingDialogs.isEmpty() && pendingTags.isEmpty());

        // A null dialog means it was already shown, so only its tag is recorded.
        if (dialog != null) {
            pendingDialogs.add(dialog);
        }
        else {
            pendingTags.add(tag);
        }

        if (isNew) {
            // start waiting
            BroadcastManager manager = BroadcastManager.getBroadcastManager();
            manager.broadcastRefreshRequest(BroadcastAction.PROCESS_START);
        }
    }

    private void dismissDialog(String tag) {
        DialogHostFragment dialog = findDialog(tag);

        // Only a fragment whose dialog exists and is showing gets dismissed; otherwise the call
        // does nothing.
        if ((dialog != null) && (dialog.getDialog() != null)
                && (dialog.getDialog().isShowing())) {
            dialog.dismissAllowingStateLoss();
        }
    }

    private void removePending(String tag) {
        // Walks a snapshot array and removes every queued fragment with this tag, duplicates
        // included; a null tag removes none.
        for (Object dialog : pendingDialogs.toArray()) {
            if (tag != null && tag.equals(((DialogHostFragment) dialog).getDialogTag())) {
                pendingDialogs.remove(dialog);
            }
        }

        // Task finished, if no others are waiting
        if ( (pendingTags.remove(tag)) && (pendingTags.isEmpty()) ) {
            // Fires when removing the tag empties pendingTags, even while fragments remain queued.
            BroadcastManager manager = BroadcastManager.getBroadcastManager();
            manager.broadcastRefreshRequest(BroadcastAction.PROCESS_FINISHED);
        }
        else if (pendingDialogs.isEmpty() && pendingTags.isEmpty()) {
            // Task finished, if no others are waiting
            BroadcastManager manager = BroadcastManager.getBroadcastManager();
            // Also reached when the tag was never pending, so removing an unknown tag with both
            // collections empty still broadcasts PROCESS_FINISHED.
            manager.broadcastRefreshRequest(BroadcastAction.PROCESS_FINISHED);
        }
    }

    public void showQueuedDialogs() {
        // Set first, so dialogs added from now on are shown at once instead of queued.
        resumed = true;

        // Shows the queued fragments in the order they were added.
        while (!pendingDialogs.isEmpty()) {
            DialogFragment dialog = (DialogFragment) pendingDialogs.poll();

            if (dialog != null && dialog instanceof DialogHostFragment) {
                showDialogFragment((DialogHostFragment)dialog);
            }
        }
    }

    public void addDialog(int type, Bundle arguments, String tag, BaseDialog callback) {
        DialogHostFragment dialog = DialogHostFragment.newInstance(type, tag, arguments);

        // After showing, the tag goes to pendingTags so the task stays counted as running until
        // removeDialog.
        if (resumed) {
            showDialogFragment(dialog);
            // persist task status
            queueDialog(tag, null);
        }
        else {
            queueDialog(tag, dialog);
        }

        // A null callback leaves any earlier callback for this tag in place.
        if (callback != null) {
            resultCallbacks.put(tag, callback);
        }
    }

    /**
     * Undoes addDialog for a tag; a tag that was never added only runs the broadcast rules in
     * removePending.
     */
    public void removeDialog(String tag) {
        dismissDialog(tag);
        removePending(tag);
        resultCallbacks.remove(tag);
    }

    /**
     * Returns null when there is no activity, no fragment with that tag, or a fragment of another
     * type.
     */
    public DialogHostFragment findDialog(String tag) {
        if (activity != null) {
            Fragment fragment = activity.getFragmentManager().findFragmentByTag(tag);

            if ((fragment != null) && (fragment instanceof DialogHostFragment)) {
                return (DialogHostFragment)fragment;
            }
        }

        return null;
    }

    /**
     * Later addDialog calls queue until showQueuedDialogs runs again.
     */
    public void pause() {
        resumed = false;
    }

    /**
     * Null when no callback was registered for the tag or it has been removed.
     */
    public BaseDialog getResultCallback(String tag) {
        return (BaseDialog)resultCallbacks.get(tag);
    }

    /**
     * Only tags in pendingTags are dismissed; queued fragments were never shown and are simply
     * dropped, and no PROCESS_FINISHED is broadcast.
     */
    public void clearAll() {
        resumed = false;

        for (String tag : (List<String>) pendingTags) {
            dismissDialog(tag);
        }

        resultCallbacks.clear();
        pendingTags.clear();
        pendingDialogs.clear();
    }
}
