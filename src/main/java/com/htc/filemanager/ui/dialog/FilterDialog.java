/*
 * Builds the file-filter dialog. The constructor reads the page id and picking flag from the
 * Bundle, fetches that page's FileFilter from the activity's delegate cache and fills an
 * expandable list with a FilterListAdapter. Group positions are FilterMode ordinals, and only the
 * ByType group has children, one per FilterType. createDialog passes the title, the inflated view
 * and a FilterConfirmListener into a com.htc.lib1.cc.widget.x chain and gives the object it
 * returns to the adapter.
 */
package com.htc.filemanager.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.htc.filemanager.R;
import com.htc.filemanager.activity.AbstractPageActivity;
import com.htc.filemanager.filter.FileFilter;
import com.htc.filemanager.filter.FilterMode;
import com.htc.filemanager.filter.FilterType;
import com.htc.filemanager.filter.ToastUtil;
import com.htc.lib1.cc.widget.HtcExpandableListView;
import com.htc.lib1.cc.widget.w;

public class FilterDialog {
    static final String TAG = FilterDialog.class.getSimpleName();

    static final int FOLDER_ONLY_INDEX = FilterMode.FolderOnly.ordinal();
    static final int BY_TYPE_INDEX = FilterMode.ByType.ordinal();

    FilterListAdapter adapter;
    AbstractPageActivity activity;
    private View view;

    public FilterDialog(final AbstractPageActivity activity, Bundle bundle) {
        this.activity = activity;
        final int pageId = bundle.getInt("pageId");
        final boolean pickingMode = bundle.getBoolean("picking_mode", false);

        // filterMgr may be null; the adapter then starts with every type unchecked and
        // FilterConfirmListener applies nothing.
        final FileFilter filterMgr = this.activity.getDelegateCache()
                .getDelegateState(pageId);

        view = LayoutInflater.from(activity).inflate(R.layout.common_filter_list, null);
        HtcExpandableListView list = (HtcExpandableListView) view.findViewById(R.id.elvForDialog);
        adapter = new FilterListAdapter(list, filterMgr, pickingMode);
        list.setAdapter(adapter);
        list.a(true);
    }

    /**
     * Valid positions are 0 up to the number of FilterMode values minus one.
     */
    final static boolean isValidGroup(final int groupPosition) {
        return (groupPosition >= 0) && (groupPosition < FilterMode.values().length);
    }

    /**
     * Example: child 0 under BY_TYPE_INDEX is valid, child 0 under FOLDER_ONLY_INDEX is not.
     */
    final static boolean isValidChild(final int groupPosition, final int childPosition) {
        return (groupPosition == BY_TYPE_INDEX)
            && (childPosition >= 0) && (childPosition < FilterType.values().length);
    }

    public w createDialog(String tag) {
        w dialog = new com.htc.lib1.cc.widget.x(activity)
                    .a(ToastUtil.getString(R.string.file_filter))
                    .a(view)
                    .b(android.R.string.ok, new FilterConfirmListener(this, tag))
                    .a();
        // Until this runs, adapter.updateConfirmButton does nothing.
        adapter.setDialog(dialog);
        return dialog;
    }

}
