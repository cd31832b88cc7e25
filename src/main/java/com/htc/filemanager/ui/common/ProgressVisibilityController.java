/*
 * Shows a progress indicator while at least one list load is running. Progress events add or
 * remove ids in a list that holds each id at most once. After each event the indicator is set to
 * VISIBLE or GONE on the search bar if one was set up, or else on the action bar.
 */
package com.htc.filemanager.ui.common;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

public class ProgressVisibilityController extends ActivityUiHelper implements ProgressListener {
	private static final String logTag = ProgressVisibilityController.class.getSimpleName();
	/**
	 * Holds boxed Integer ids with no duplicates. For example, starting 3 and 5 gives VISIBLE;
	 * finishing 3 leaves it VISIBLE; finishing 5 gives GONE.
	 */
	private final ArrayList activeProgressIds = new ArrayList();
	
    public ProgressVisibilityController(Activity activity) {
        super(activity);
    }

    private void syncProgressVisibility() {
        //show the progress only while at least one progress is active
        int visibility = activeProgressIds.isEmpty() ? View.GONE : View.VISIBLE;
        Log.d(logTag, "syncProgressVisiblity :"+visibility);
        // The search bar takes precedence when both exist.
        if(searchBar!=null){
            searchBar.b(visibility);
        } else if(actionBarWrapper!=null){
            actionBarWrapper.a(visibility);
        }
    }
    
    @Override
    public void onProgressStarted(int progress) {
        Log.d(logTag, "onProgressStart @" + progress);
        // A repeated start for the same id is not counted twice, so a single finish clears it.
        if(!activeProgressIds.contains(progress)) {
            activeProgressIds.add(progress); 
        }
        syncProgressVisibility();
    }
    
    @Override
    public void onProgressFinished(int progress) {
        Log.d(logTag, "onProgressFinished @" + progress);
        // indexOf boxes the id, and removal then goes by position; remove(progress) would pick the
        // int overload and treat the id as an index.
        int index = activeProgressIds.indexOf(progress);
        if(index >= 0 && index < activeProgressIds.size()) {
            activeProgressIds.remove(index);
        }
        syncProgressVisibility();
    }
    
    @Override
    public void onProgressCanceled(int progress) {
        Log.d(logTag, "onProgressCanceled @" + progress);
        int index = activeProgressIds.indexOf(progress);
        if(index >= 0 && index < activeProgressIds.size()) {
            activeProgressIds.remove(index);
        }
    	// An unknown id leaves the list unchanged but still re-syncs visibility.
    	syncProgressVisibility();
    }
}
