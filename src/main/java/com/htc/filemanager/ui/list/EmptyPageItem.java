/*
 * Single centered-text row shown when a list has nothing to display, with the message chosen by
 * whether the storage is mounted.
 */
package com.htc.filemanager.ui.list;

import android.content.Context;

import com.htc.filemanager.R;
import com.htc.lib1.cc.widget.HtcListItem1LineCenteredText;

public class EmptyPageItem extends ListItemHolder {
    public HtcListItem1LineCenteredText centeredText = null;

    /**
     * The layout must hold a centered-text view with id text, or the lookup and cast fail here.
     */
    protected EmptyPageItem(Context context, int layout) {
        super(context, layout);

        centeredText = (HtcListItem1LineCenteredText) listItem.findViewById(R.id.text);
        centeredText.a();
        
    }
    
    /**
     * A mounted storage gets the empty-search message. One not mounted gets the not-mounted message.
     */
    protected void showEmptyState(boolean mounted) {
        if (mounted) {
            centeredText.b(R.string.page_empty_searchpage);
        }
        else {
            centeredText.b(R.string.page_not_mount);
        }
        
    }
 
}
