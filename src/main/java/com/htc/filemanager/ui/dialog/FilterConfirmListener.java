/*
 * Applies the filter dialog's choice to its FileFilter when OK is pressed, then removes the dialog
 * through DialogManager.
 */
package com.htc.filemanager.ui.dialog;

import android.content.DialogInterface;

import com.htc.filemanager.filter.FilterMode;

class FilterConfirmListener implements DialogInterface.OnClickListener {
    final FilterDialog dialog;
    final String tag;

    FilterConfirmListener(final FilterDialog dialog, final String tag) {
        this.dialog = dialog;
        this.tag = tag;
    }

    @Override
    final public void onClick(DialogInterface dialogInterface, int which) {
        if ((dialog.adapter != null) && (dialog.adapter.filter != null)) {
            // selectedGroup is read as a FilterMode ordinal: ByType stores the checked array
            // through setTypes, any other mode goes through setMode. With no adapter or filter
            // nothing happens, not even the dispatch.
            FilterMode mode = FilterMode.values()[dialog.adapter.selectedGroup];

            if (mode == FilterMode.ByType) {
                dialog.adapter.filter.setTypes(dialog.adapter.checked);
            }
            else {
                dialog.adapter.filter.setMode(mode);
            }

            // notify the action menu of the result
            DialogManager.dispatchDialogResult(dialog.activity, tag);
        }
    }
}
