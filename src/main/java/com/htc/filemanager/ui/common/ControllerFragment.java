/*
 * Fragment base that delegates its list to a ListController made by the subclass. It inflates the
 * subclass layout, hands the view to the controller, and forwards pause, resume and view
 * destruction to it. The fragment's position is kept in its arguments under "index".
 */
package com.htc.filemanager.ui.common;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ControllerFragment extends Fragment {
	private static final String TAG = ControllerFragment.class.getSimpleName();
	public final ListController controller;
	protected abstract int getLayoutId();
	
    protected abstract ListController createController();
	
	public ControllerFragment() {
	    // Runs during construction, so every instance shares the controller for its whole life;
	    // the field may be null, which every caller checks.
	    controller = createController();
	}
	
	protected void setIndex(int index) {
        // Reuses an existing arguments bundle so other arguments are kept.
        Bundle args = getArguments();
        if(args == null) {
            args = new Bundle();
        }
        args.putInt("index", index);
        setArguments(args);
	}
	
	public int getIndex() {
	    // Returns 0 when the key was never set.
	    return getArguments().getInt("index", 0);
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent and without attaching; the fragment manager adds the returned
        // view.
        View view = inflater.inflate(getLayoutId(), null /* container */, false /* attachToRoot */);
        if(controller != null) {
            controller.bindView(view);
        }
        return view;
    }
	
    @Override
    public void onDestroyView() {
        if(controller != null) {
            // The controller releases its host before the fragment's own view teardown.
            controller.onDestroyView();
        }
        super.onDestroyView();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        if(controller != null) {
            controller.onPause();
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if(controller != null) {
            controller.onResume();
        }
    }
    
}
