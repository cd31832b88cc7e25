/*
 * Caches one filter row's title, checkable item and checkbox so CommonFilterAdapter.getView can
 * reuse a recycled row without looking its views up again.
 */
package com.htc.filemanager.ui.dialog;

import com.htc.lib1.cc.widget.CheckableHtcListItem;
import com.htc.lib1.cc.widget.HtcCheckBox;
import com.htc.lib1.cc.widget.HtcListItemSingleText;

/* package */ class FilterItemViewHolder {
    FilterItemViewHolder(final CommonFilterAdapter adapter) {
        this.adapter = adapter;
    }

    final CommonFilterAdapter adapter;
    HtcListItemSingleText titleView;
    CheckableHtcListItem itemView;
    HtcCheckBox checkBox;
}
