/*
 * Shows the settings list in a themed activity and acts as the ListProvider for SettingsAdapter.
 * onCreate builds the dialog manager and action handler before the adapter, then wires the adapter
 * and its click listener to the list view. Dialogs are paused in onPause, queued ones shown in
 * onResume after the superclass call, and all cleared in onDestroy before the superclass call.
 */
package com.htc.filemanager.activity;

import android.os.Bundle;

import com.htc.filemanager.R;
import com.htc.filemanager.ui.ActionStateListener;
import com.htc.filemanager.ui.common.ThemedActivity;
import com.htc.filemanager.ui.dialog.DialogManager;
import com.htc.lib1.cc.widget.HtcListView;

public class SettingsActivity extends ThemedActivity implements ListProvider {

    static final String TAG = SettingsActivity.class.getSimpleName();
    private SettingsAdapter settingsAdapter;
    private DialogManager dialogManager;
    protected ActionStateListener mainUi;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    /**
     * Redraws every row; does nothing until onCreate has built the adapter.
     */
    public void refreshList() {
        if(settingsAdapter !=null) {
            settingsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public ActionStateListener getMainUi() {
        return mainUi;
    }

    @Override
    public DialogManager getDialogManager() {
        return dialogManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // dialogManager and mainUi are created before SettingsAdapter, which receives this activity
        // as its ListProvider.
        dialogManager = new DialogManager(this);
        mainUi = new SettingsActionHandler(this);
        settingsAdapter = new SettingsAdapter(this);

        uiHelper.setHeaderResources(R.string.menu_settings, -1);

        HtcListView listView = (HtcListView) findViewById(R.id.list_view);
        // The layout must provide list_view, since the lookup result is used without a null check.
        listView.setAdapter(settingsAdapter);
        listView.setOnItemClickListener(settingsAdapter.getOnItemClickListener());
    }

    @Override
    public void onDestroy() {
        dialogManager.clearAll();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        dialogManager.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        dialogManager.showQueuedDialogs();
    }
}
