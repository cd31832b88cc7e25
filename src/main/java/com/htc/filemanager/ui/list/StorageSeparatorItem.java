/*
 * Header row naming a storage volume and how many items fall under it; bindStorage resolves the
 * volume from a file path and hands the built title to the inherited separator binding.
 */
package com.htc.filemanager.ui.list;

import android.content.Context;
import android.util.Log;

import com.htc.filemanager.R;
import com.htc.filemanager.model.FileItem;
import com.htc.filemanager.model.StorageVolume;
import com.htc.filemanager.model.VolumeManager;
import com.htc.lib1.cc.widget.HtcListItemSeparator;

public class StorageSeparatorItem extends ListViewHolder {
    public HtcListItemSeparator separator = null;

    protected StorageSeparatorItem(Context context, int layout) {
        super(context, layout);

        separator = (HtcListItemSeparator) itemView.findViewById(R.id.separator);
        
    }

    public void bindStorage(FileItem parent, int count, String label) {
        int index = VolumeManager.getInstance().findStorageIndex(parent.getPath());
        StorageVolume storage = VolumeManager.getInstance().getStorage(index);
        // With no volume for the path, the separator keeps whatever text it had.
        if( storage == null ){
            Log.d(TAG, "bindView to get storage is null!");
            return;
        }
        
        // For a volume titled Phone and a count of 4 the title is "Phone (4)".
        String title = storage.getTitle() + " (" + count + ")";          
        bindSeparator(separator, title, label);
    }

}
