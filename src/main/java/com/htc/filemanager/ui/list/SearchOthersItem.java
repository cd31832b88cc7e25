/*
 * Fixed row offering a search elsewhere: the search icon and its label are set once in the
 * constructor, and with no bind method every position shows the same content.
 */
package com.htc.filemanager.ui.list;

import android.content.Context;

import com.htc.filemanager.R;
import com.htc.lib1.cc.widget.HtcListItemColorIcon;
import com.htc.lib1.cc.widget.HtcListItemSingleText;

public class SearchOthersItem extends ListItemHolder {
    public HtcListItemColorIcon bottomIcon = null;
    public HtcListItemSingleText bottomName = null;

    protected SearchOthersItem(Context context, int layout) {
        super(context, layout);

        // Both ids must be present in the layout.
        bottomIcon = (HtcListItemColorIcon) listItem.findViewById(R.id.bottom_icon);
        bottomName = (HtcListItemSingleText) listItem.findViewById(R.id.bottom_name);

        bottomIcon.setColorIconImageDrawable(context.getResources().getDrawable(R.drawable.icon_btn_search_light));
        bottomName.a(context.getString(R.string.list_item_search_others));
        
    }

}
