/*
 * Activity base that delegates window setup, theming and back handling to an ActivityUiHelper.
 * onCreate configures the window, then builds the helper, creates the layout and installs the back
 * button. Configuration, multi-window, resume and destroy events are forwarded to the helper.
 * Unlike ProgressActivity, it does not extend BaseActivity, so it does not check permissions.
 */
package com.htc.filemanager.ui.common;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import com.htc.filemanager.filter.WindowUtil;

public abstract class ThemedActivity extends Activity {
    private static final String TAG = ThemedActivity.class.getSimpleName();

    protected ActivityUiHelper uiHelper = null;

    protected abstract int getLayoutId();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        uiHelper.configurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is configured before the helper sets the content view.
        WindowUtil.configureWindow(getWindow());

        uiHelper = new ActivityUiHelper(this);
        uiHelper.create(getLayoutId());
        // Must follow create, because the back button needs the action bar wrapper that create
        // builds.
        uiHelper.initBackButton();
    }

    @Override
    public void onDestroy() {
        // The helper unregisters its theme listeners before the activity is torn down.
        uiHelper.destroy();
        super.onDestroy();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        uiHelper.multiWindowModeChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        uiHelper.resume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
