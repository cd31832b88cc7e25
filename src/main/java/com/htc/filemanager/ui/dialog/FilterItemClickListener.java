/*
 * Flips the clicked row's check state in the adapter, keeps locked storages checked, then
 * refreshes the OK button and the rows.
 */
package com.htc.filemanager.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

/* package */class FilterItemClickListener implements AdapterView.OnItemClickListener {
    FilterItemClickListener(final CommonFilterAdapter adapter) {
        this.adapter = adapter;
    }

    final CommonFilterAdapter adapter;

    @Override
    public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
        // change checkState and notify list view for updating views
        if (adapter.checkedStates == null || adapter.items == null || position < 0 || position > adapter.checkedStates.length || position > adapter.items.size()) {
            return;
        }
        if (adapter.lockedItems.contains(adapter.items.get(position))) {// define the compulsory
            // item , which can not
            // select cancel.
            adapter.checkedStates[position] = true;
        } else {
            adapter.checkedStates[position] = !adapter.checkedStates[position];
        }

        // The OK button is recomputed from the new states before notifyDataSetChanged redraws the
        // rows from them.
        adapter.updateOkButton();
        adapter.notifyDataSetChanged();
    }
}
