/*
 * Per-row cache of the two-line text widget, kept as the row view's tag.
 */
package com.htc.filemanager.activity;

import com.htc.lib1.cc.widget.HtcListItem2LineText;

class DetailsViewHolder {
    final DetailsAdapter adapter;
    HtcListItem2LineText textLines;

    DetailsViewHolder(DetailsAdapter adapter) {
        this.adapter = adapter;
    }
}
