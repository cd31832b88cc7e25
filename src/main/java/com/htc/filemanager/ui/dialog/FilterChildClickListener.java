package com.htc.filemanager.ui.dialog;

import android.view.View;
import android.widget.ExpandableListView;

import java.util.Arrays;

/**
 * Toggles one file type. Child 0 acts as "select all".
 */
class FilterChildClickListener implements ExpandableListView.OnChildClickListener {
    final FilterListAdapter adapter;

    FilterChildClickListener(FilterListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (!adapter.pickingMode && FilterDialog.isValidChild(groupPosition, childPosition)) {
            // Toggling child 0 copies its new state to every entry.
            adapter.checked[childPosition] = !adapter.checked[childPosition];

            // update the "select all" state
            if (childPosition == 0) {
                // apply "all" state to every checkbox
                Arrays.fill(adapter.checked, adapter.checked[childPosition]);
            }
            else {
                // For example, with all types checked, unchecking child 2 also clears child 0.
                // Checking the others one by one never sets child 0.
                if (!adapter.checked[childPosition]) {
                    adapter.checked[0] = false; // clear all state if one of items is unchecked
                }
            }

            adapter.updateConfirmButton();
            adapter.notifyDataSetChanged();
            return true; // consume the click
        }

        // Clicks outside valid ByType children are not consumed.
        return false;
    }
}
