/*
 * Base for list row holders. The constructor inflates the given layout into itemView, which
 * adapters return as the row's view. bindSeparator is a static helper that fills slots 0 and 2 of
 * a separator, or hides it.
 */
package com.htc.filemanager.ui.list;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.htc.lib1.cc.widget.HtcListItemSeparator;

public abstract class ListViewHolder {
    static final String TAG = ListViewHolder.class.getSimpleName();
    protected View itemView = null;
    protected ListViewHolder(Context context, int layoutId) {
        // Inflating with no parent means the layout root gets no parent layout params here.
        itemView = LayoutInflater.from(context).inflate(layoutId, null);
    }

    /**
     * A null separator is ignored. When both strings are null the separator is hidden. Otherwise a
     * missing string becomes empty text in its slot, and the separator is shown.
     */
    public static void bindSeparator(HtcListItemSeparator separator, String topString, String bottomString) {
        if(null != separator){
            Log.i(TAG, "getHeaderString :" + topString);
            Log.i(TAG, "getFilterString :" + bottomString);

            if(topString == null && bottomString == null) {
                separator.setVisibility(View.GONE);
            } else {
                //Set top string and bottom string
                if(topString != null) {
                    separator.setText(0, topString);
                } else {
                    separator.setText(0,"");
                }

                if(bottomString != null) {
                    separator.setText(2, bottomString);
                } else {
                    separator.setText(2,"");
                }

                separator.setVisibility(View.VISIBLE);
            }
        }
    }
}
