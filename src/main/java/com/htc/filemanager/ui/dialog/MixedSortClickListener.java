/*
 * Handles a pick in the mixed-sort list: a new, valid index is stored in FileSorter as the
 * MixedSortMode of that ordinal, and the main UI, when present, gets a MIXED_SORT event. The
 * dialog result is dispatched under the tag in every case.
 */
package com.htc.filemanager.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.htc.filemanager.activity.ListProvider;
import com.htc.filemanager.filter.FileSorter;
import com.htc.filemanager.filter.MixedSortMode;
import com.htc.filemanager.ui.MenuAction;

/* package */final class MixedSortClickListener implements DialogInterface.OnClickListener {
    MixedSortClickListener(final int position, final FileSorter sortSettings, final ListProvider fileManager, final Activity activity, final String tag) {
        this.position = position;
        this.sortSettings = sortSettings;
        this.fileManager = fileManager;
        this.activity = activity;
        this.tag = tag;
    }

    final int position;
    final FileSorter sortSettings;
    final Activity activity;
    final String tag;
    final ListProvider fileManager;

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Picking the preselected position stores nothing and sends no event, and indices outside
        // the enum, such as negative button codes, are ignored too.
        if (which != position && which >= 0 && which < MixedSortMode.values().length) {
            sortSettings.setMixedSort(MixedSortMode.values()[which]);
            if (fileManager.getMainUi() != null) {
                fileManager.getMainUi().onEventWithResult(MenuAction.MIXED_SORT, null);
            }
        }
        DialogManager.dispatchDialogResult(activity, tag);
    }
}
