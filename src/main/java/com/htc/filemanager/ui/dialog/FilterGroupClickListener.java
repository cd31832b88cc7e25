/*
 * Handles taps on filter group rows outside picking mode, making the tapped FilterMode the
 * adapter's selection.
 */
package com.htc.filemanager.ui.dialog;

import android.view.View;
import android.widget.ExpandableListView;

import java.util.Arrays;

class FilterGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final FilterListAdapter adapter;

    FilterGroupClickListener(FilterListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Tapping the group already selected, or an out-of-range position, changes nothing.
        if ((adapter.selectedGroup != groupPosition) && FilterDialog.isValidGroup(groupPosition)) {
            adapter.selectedGroup = groupPosition;

            // select all file types if grouped by type
            if (adapter.selectedGroup == FilterDialog.BY_TYPE_INDEX) {
                // Switching to ByType checks every type, so the confirm button starts enabled.
                Arrays.fill(adapter.checked, true);
            }

            adapter.updateConfirmButton();
            adapter.notifyDataSetChanged();
        }

        // Returning true keeps the list from toggling expansion on its own; getGroupView opens or
        // closes groups instead.
        return true; // always consume the click
    }
}
