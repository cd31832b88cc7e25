/*
 * Backs a checkable list of storages in a filter dialog. The constructor reads all storage IDs and
 * the locked (matching) IDs from a SearchItem, resolves labels through VolumeManager, and builds a
 * check-state array that shares positions with items and labels. FilterItemClickListener,
 * installed on the list view, edits that array and then calls updateOkButton and
 * notifyDataSetChanged, so getView redraws from it. Locked storages are always drawn checked and
 * cannot be cleared, and setDialog must be called before updateOkButton can reach the dialog's
 * button.
 */
package com.htc.filemanager.ui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.htc.filemanager.R;
import com.htc.filemanager.model.VolumeManager;
import com.htc.filemanager.ui.list.SearchItem;
import com.htc.lib1.cc.widget.CheckableHtcListItem;
import com.htc.lib1.cc.widget.HtcCheckBox;
import com.htc.lib1.cc.widget.HtcListItemSingleText;
import com.htc.lib1.cc.widget.HtcListView;
import com.htc.lib1.cc.widget.w;

import java.util.List;

/* package */class CommonFilterAdapter extends BaseAdapter {
    /**
     * One state per position, parallel to items and labels; stays null when no locked list or no
     * labels were found, which makes getCount return 0.
     */
    boolean[] checkedStates;
    List items;
    /**
     * Storage IDs that must stay selected; the click listener and getView both force these to
     * checked.
     */
    final List lockedItems;

    private String[] labels;
    private HtcListView listView;
    /**
     * Dialog whose button updateOkButton toggles; while it is null, updateOkButton does nothing.
     */
    private w dialog;

    /**
     * Builds the check states of the storages; locked items start checked.
     */
    public CommonFilterAdapter(final HtcListView listView, final SearchItem searchItem, final int pageId) {
        this.listView = listView;
        items = searchItem.getStorageIds(true);
        lockedItems = searchItem.getMatchingStorageIds(true);
        List labels = VolumeManager.getInstance().selectStorages(items, true);
        // States and labels are built only when a locked list exists and at least one label was
        // returned; otherwise both arrays stay null and the list shows no rows.
        if (lockedItems != null && labels != null && labels.size() > 0) {
            int size = items.size();

            checkedStates = new boolean[size];
            for (int i = 0; i < size; i++) {
                if (lockedItems.contains(items.get(i))) {
                    checkedStates[i] = true;
                } else {
                    checkedStates[i] = false;
                }
            }
            this.labels = new String[size];
            labels.toArray(this.labels);
        }
        if (this.listView != null) {
            this.listView.setOnItemClickListener(new FilterItemClickListener(this));
        }
    }

    // only change it when user change storage setting.
    /* package */final void updateOkButton() {
        // Scans for a checked item that is not locked, and the button is enabled only if one
        // exists. Example: items [A, B] with A locked and B unchecked leave allDisable true, so
        // the button is disabled; checking B enables it. Locked items never count, even though
        // they are always checked.
        if (dialog != null && checkedStates != null) {
            Button okButton = dialog.h(-2);
            if (null != okButton) {
                boolean allDisable = true;
                for (int j = 0; j < checkedStates.length; j++) {
                    if (lockedItems.contains(items.get(j)) || !checkedStates[j]) {
                        continue;
                    } else {
                        allDisable = false;
                        break;
                    }
                }
                okButton.setEnabled(!allDisable);
            }
        }
    }

    public void setDialog(w dialog) {
        this.dialog = dialog;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.BaseAdapter#getCount()
     */
    @Override
    public int getCount() {
        // The row count follows the state array, so an adapter whose states were never built shows
        // an empty list.
        return (checkedStates == null) ? 0 : checkedStates.length;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.BaseAdapter#getItem(int)
     */
    @Override
    public Object getItem(final int position) {
        // Rows carry no item object; callers work by position against items and checkedStates.
        return null;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.BaseAdapter#getItemId(int)
     */
    @Override
    public long getItemId(final int position) {
        return position;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.BaseAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        FilterItemViewHolder holder = null;
        if (labels == null || position >= labels.length || checkedStates == null || position >= checkedStates.length || lockedItems == null) {
            return convertView = null;
        }
        if (convertView == null) {
            // A row is inflated only when there is no view to recycle; its child views are cached
            // in a FilterItemViewHolder stored as the tag, which the else branch reads back.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_filter_item_child, null);
            holder = new FilterItemViewHolder(this);
            holder.titleView = (HtcListItemSingleText) convertView.findViewById(R.id.filefliter_child_title);
            holder.itemView = (CheckableHtcListItem) convertView;
            holder.checkBox = (HtcCheckBox) convertView.findViewById(android.R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (FilterItemViewHolder) convertView.getTag();
        }
        holder.titleView.a(labels[position]);
        // Locked storages ignore their stored state and are drawn checked with the checkbox
        // disabled. Other rows take checkedStates and re-enable the checkbox, which is needed
        // because a recycled view may come from a locked row.
        if (lockedItems.contains(items.get(position))) {
            holder.itemView.setChecked(true);
            holder.checkBox.setEnabled(false);
        } else {
            holder.itemView.setChecked(checkedStates[position]);
            holder.checkBox.setEnabled(true);
        }
        return convertView;
    }
}
