/*
 * Adapter behind the filter dialog's expandable list: each group is a FilterMode, and only the
 * ByType group has children, one check row per FilterType. It holds the editable state,
 * selectedGroup and the checked array, which the group and child click listeners change and
 * FilterConfirmListener later applies to the FileFilter. Expansion is driven from getGroupView
 * each time rows are bound, so a data-set change after a new selection also opens or closes
 * ByType. In picking mode the choice is fixed to FolderOnly and no click listeners are installed.
 */
package com.htc.filemanager.ui.dialog;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;

import com.htc.filemanager.R;
import com.htc.filemanager.filter.FileFilter;
import com.htc.filemanager.filter.FilterMode;
import com.htc.filemanager.filter.FilterType;
import com.htc.filemanager.filter.ToastUtil;
import com.htc.lib1.cc.widget.CheckableHtcListItem;
import com.htc.lib1.cc.widget.HtcExpandableListView;
import com.htc.lib1.cc.widget.HtcListItemSingleText;
import com.htc.lib1.cc.widget.w;

public class FilterListAdapter extends BaseExpandableListAdapter {
    /**
     * A FilterMode ordinal; the constructor replaces this default with FolderOnly in picking mode,
     * or with the filter's current mode.
     */
    int selectedGroup = FilterMode.ByType.ordinal();
    /**
     * One flag per FilterType, in the same order as FileFilter.typeLabels;
     * FilterChildClickListener treats index 0 as the select-all row.
     */
    final boolean[] checked;
    FileFilter filter;
    final boolean pickingMode;
    private HtcExpandableListView listView;
    private w dialog; // dialog to control confirm button

    public FilterListAdapter(HtcExpandableListView listView, FileFilter filter, boolean pickingMode) {
        this.listView = listView;
        this.filter = filter;
        this.pickingMode = pickingMode;

        // Picking mode starts with every type unchecked and registers no listeners, so taps change
        // nothing.
        if (this.pickingMode) {
            selectedGroup = FilterDialog.FOLDER_ONLY_INDEX;
            checked = new boolean[FilterType.values().length];
        }
        else {
            // Without a filter the array starts all false.
            if (this.filter != null) {
                selectedGroup = this.filter.getMode().ordinal();
                checked = this.filter.getTypeEnabled();
            }
            else {
                checked = new boolean[FilterType.values().length];
            }

            // Add listeners
            this.listView.setOnGroupClickListener(new FilterGroupClickListener(this));
            this.listView.setOnChildClickListener(new FilterChildClickListener(this));
        }
    }

    /**
     * Only the ByType mode can disable the button, and only while no type is checked. Example:
     * ByType with every flag false gives false; FolderOnly gives true whatever the flags.
     */
    final void updateConfirmButton() {
        if (dialog != null) {
            Button confirmButton = dialog.h(w.BUTTON_NEGATIVE);
            Log.i(FilterDialog.TAG, "updateConfirmButton " + confirmButton);

            if (confirmButton != null) {
                boolean isEnabled = true;

                if (selectedGroup == FilterDialog.BY_TYPE_INDEX) {
                    isEnabled = false;
                    for (boolean bool : checked) {
                        if (bool) {
                            isEnabled = true;
                            break;
                        }
                    }
                }

                Log.i(FilterDialog.TAG, "setEnabled " + isEnabled);
                confirmButton.setEnabled(isEnabled);
            }
        }
    }

    public void setDialog(w dialog) {
        this.dialog = dialog;
    }


    /**
     * Type label for a valid ByType child outside picking mode, else null.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return (!pickingMode && FilterDialog.isValidChild(groupPosition, childPosition)) ?
                    ToastUtil.getString(FileFilter.typeLabels[childPosition]) : null;
    }

    /**
     * Positions double as ids, which fits hasStableIds returning false.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {

        final View itemView;

        // Invalid positions return convertView as is, which may be null.
        if (!pickingMode && FilterDialog.isValidChild(groupPosition, childPosition)) {
            FilterChildHolder holder;

            // The holder is stored as the view's tag so recycled rows skip findViewById.
            if (convertView == null) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_filter_item_child, null);
                holder = new FilterChildHolder(this);
                holder.title = (HtcListItemSingleText) itemView.findViewById(R.id.filefliter_child_title);
                holder.item = (CheckableHtcListItem) itemView;
                itemView.setTag(holder);
            }
            else {
                itemView = convertView;
                holder = (FilterChildHolder) itemView.getTag();
            }

            holder.item.c(true);
            holder.title.a(ToastUtil.getString(FileFilter.typeLabels[childPosition]));
            // Set on every bind because a recycled row may still show another row's state.
            holder.item.setChecked(checked[childPosition]);
        }
        else {
            itemView = convertView;
        }

        return itemView;
    }

    /**
     * Example: ByType outside picking mode has one child per FilterType; every other group, and
     * ByType in picking mode, has none.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return (!pickingMode && (groupPosition == FilterDialog.BY_TYPE_INDEX)) ? FilterType.values().length : 0;
    }

    /**
     * Mode label for a valid position, else null.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return FilterDialog.isValidGroup(groupPosition) ? ToastUtil.getString(FileFilter.modeLabels[groupPosition]) : null;
    }

    @Override
    public int getGroupCount() {
        return FilterMode.values().length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        final View itemView;

        // Invalid positions return convertView unchanged.
        if (FilterDialog.isValidGroup(groupPosition)) {
            FilterGroupHolder holder;

            if (convertView == null) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_filter_item_group, null);
                holder = new FilterGroupHolder(this);
                holder.title = (HtcListItemSingleText) itemView.findViewById(R.id.filefliter_group_title);
                holder.item = (CheckableHtcListItem) itemView;
                itemView.setTag(holder);
            }
            else {
                itemView = convertView;
                Log.i(FilterDialog.TAG, "use cache" + groupPosition);
                holder = (FilterGroupHolder) itemView.getTag();
            }

            Log.i(FilterDialog.TAG, "setText" + groupPosition);
            holder.title.a(ToastUtil.getString(FileFilter.modeLabels[groupPosition]));

            // In picking mode every group row is disabled, only FolderOnly shows checked, and all
            // groups stay collapsed so no type rows appear.
            if (pickingMode) {
                if (groupPosition == FilterDialog.FOLDER_ONLY_INDEX) {
                    holder.item.setChecked(true);
                    holder.item.setEnabled(false); // means selectedGroup is fixed
                }
                else {
                    holder.item.setChecked(false);
                    holder.item.setEnabled(false);
                }

                if (listView != null) {
                     // make sure list is not expanded
                    listView.collapseGroup(groupPosition);
                }
            }
            else if (selectedGroup == groupPosition) {
                // show selection
                holder.item.setChecked(true);
                // expand by_type when selected
                if ((listView != null) && (selectedGroup == FilterDialog.BY_TYPE_INDEX)) {
                    listView.expandGroup(groupPosition);
                }
            }
            else {
                // Unselected groups are collapsed, so moving the selection away from ByType hides
                // its type rows on the next bind.
                holder.item.setChecked(false);
                if (listView != null) {
                    // make sure list is collapsed
                    listView.collapseGroup(groupPosition);
                }
            }
        }
        else {
            itemView = convertView;
        }

        return itemView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * ExpandableListView treats non-selectable children as disabled, so true lets child taps reach
     * FilterChildClickListener.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
