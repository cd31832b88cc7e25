/*
 * Activity base that adds a ProgressVisibilityController to BaseActivity's permission gate.
 * onCreate lets BaseActivity check permissions first, then creates the controller, which sets the
 * layout. Configuration, multi-window, resume and destroy events are forwarded to it.
 * ListController finds this activity through its view context and reads the protected
 * progressController field to report list progress.
 */
package com.htc.filemanager.ui.common;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

public abstract class ProgressActivity extends BaseActivity {
    protected ProgressVisibilityController progressController = null;

    protected abstract int getLayoutId();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        progressController.configurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("ProgressActivity","HTCFM onCreate()++");

        // BaseActivity's permission check runs before the controller and layout are created.
        super.onCreate(savedInstanceState);

        progressController = new ProgressVisibilityController(this);
        progressController.create(getLayoutId());

        Log.d("ProgressActivity","HTCFM onCreate()--");
    }

    @Override
    public void onDestroy() {
        if(progressController!=null){
            // The theme listeners are unregistered before the activity is torn down.
            progressController.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        progressController.multiWindowModeChanged();
    }

    @Override
    public void onPause() {
        Log.d("ProgressActivity","HTCFM onPause()++");
        super.onPause();
        Log.d("ProgressActivity","HTCFM onPause()--");
    }

    @Override
    public void onResume() {
        Log.d("ProgressActivity","HTCFM onResume()++");
        super.onResume();

        if(progressController!=null){
            // Runs after super.onResume so a pending theme or font change can trigger a recreate.
            progressController.resume();
        }

        Log.d("ProgressActivity","HTCFM onResume()--");
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
