/*
 * Exposes the holder's root view as the list-item widget type so subclasses can find their child
 * views through it.
 */
package com.htc.filemanager.ui.list;

import android.content.Context;

import com.htc.lib1.cc.widget.HtcListItem;

public class ListItemHolder extends ListViewHolder {

    public final HtcListItem listItem;

    protected ListItemHolder(Context context, int layout) {
        super(context, layout);

        listItem = (HtcListItem) itemView;
    }

}
