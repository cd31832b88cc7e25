/*
 * Fills a list with the children of one document-tree folder, using a DocumentItem controller that
 * this adapter creates for itself. Broadcasts for the four action ids in queryIds lead to a
 * refresh check. A broadcast that carries a "path_changed" extra first moves the controller to
 * that path. loadItems reads the controller's current folder, copies its children into a new list,
 * and gives that same list back to the controller.
 */
package com.htc.filemanager.ui.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.htc.filemanager.R;
import com.htc.filemanager.model.FileItem;
import com.htc.filemanager.model.SafDocumentFile;
import com.htc.filemanager.ui.BroadcastAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter that lists the children of the current document folder.
 */
public class DocumentAdapter extends BaseListAdapter {
    public DocumentAdapter(int listId) {
        super(listId);
    }

    @Override
    protected View createItemView(Context context, int position) {
        // Every row uses the same holder type. The holder is stored as the view's tag, so the view
        // carries its holder with it.
        StampListItemView holder = new StampListItemView(context, R.layout.common_list_item);

        holder.itemView.setTag(holder);
        return holder.itemView;
    }

    @Override
    protected boolean isRowView(Object object) {
        return null != object && object instanceof StampListItemView;
    }

    // Switches to the changed path carried by the intent
    @Override
    protected boolean shouldRefresh(Intent intent) {
        boolean shouldRefresh = false;
        String data = intent.getStringExtra("path_changed");
        // Only a DocumentItem controller can switch paths. The scroll position is saved before the
        // switch so it can be restored after reloading. A refresh happens only when setCurrentPath
        // accepts the path as a valid folder on this list's storage.
        if(data != null && controller instanceof DocumentItem) {
            controller.setRestorePosition(true);
            controller.savePositionNow();
            shouldRefresh = ((DocumentItem)controller).setCurrentPath(data);
        } else {
            shouldRefresh = super.shouldRefresh(intent);
        }

        return shouldRefresh;
    }

    @Override
    protected int[] queryIds() {
        return new int[] {
                BroadcastAction.FILES_STATUS_CHANGED.ordinal(),
                BroadcastAction.STORAGE_STATUS_CHANGED.ordinal(),
                BroadcastAction.PROCESS_START.ordinal(),
                BroadcastAction.PROCESS_FINISHED.ordinal()
        };
    }

    @Override
    protected List loadItems() {
        List data = new ArrayList();

        if (null != controller && controller instanceof DocumentItem) {
            SafDocumentFile currentFolder = ((DocumentItem)controller).getDocument();
            if(null != currentFolder) {
                // Get Each File Item under selected folder
                FileItem[] children = currentFolder.listFiles();
                // listFiles may return null, which leaves the list empty.
                if(children != null)
                for(FileItem child : children) {
                    data.add(child);
                }
            }

            // The controller gets the very list object that is returned here.
            controller.setItems(data);
        }

        return  data;
    }

    @Override
    protected FileListController createListController() {
        return new DocumentItem(this.listId, this);
    }
}
