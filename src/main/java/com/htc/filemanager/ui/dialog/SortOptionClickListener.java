/*
 * Stores the sort type picked in the sort-by list into FileSorter, then dispatches the dialog
 * result under its tag.
 */
package com.htc.filemanager.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import com.htc.filemanager.filter.FileSorter;
import com.htc.filemanager.filter.SortType;

/* package */final class SortOptionClickListener implements android.content.DialogInterface.OnClickListener {
    final int position;
    final FileSorter sortSettings;
    final Activity activity;
    final String tag;

    SortOptionClickListener(final int position, final FileSorter sortSettings, final Activity activity, final String tag) {
        this.position = position;
        this.sortSettings = sortSettings;
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Re-picking the preselected index, or an index outside SortType, leaves the setting as it
        // is; the dispatch below runs either way.
        if (which != position && which >= 0 && which < SortType.values().length) {
            sortSettings.setSortType(SortType.values()[which]);
        }
        DialogManager.dispatchDialogResult(activity, tag);
    }
}
