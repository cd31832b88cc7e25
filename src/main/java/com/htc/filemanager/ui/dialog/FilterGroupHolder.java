/*
 * View holder kept as a group row's tag by FilterListAdapter.getGroupView, so a recycled row
 * reuses its title and checkable item.
 */
package com.htc.filemanager.ui.dialog;

import com.htc.lib1.cc.widget.CheckableHtcListItem;
import com.htc.lib1.cc.widget.HtcListItemSingleText;

class FilterGroupHolder {
    final FilterListAdapter adapter;
    public HtcListItemSingleText title;
    public CheckableHtcListItem item;

    FilterGroupHolder(FilterListAdapter adapter) {
        this.adapter = adapter;
        this.title = null;
        this.item = null;
    }

}
