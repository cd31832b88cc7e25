/*
 * Shows a properties list for the paths passed in the launching intent. loadItems turns each path
 * into a file item, taken from PendingFileRegistry when the USB flag is set or built as a local
 * entry otherwise. It drops items that don't exist and sets itemType from how many remain.
 * onCreate then hands the items and type to a DetailsAdapter, or finishes the activity when
 * nothing is left.
 */
package com.htc.filemanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.htc.filemanager.R;
import com.htc.filemanager.model.FileItem;
import com.htc.filemanager.model.LocalFileEntry;
import com.htc.filemanager.ui.common.ThemedActivity;
import com.htc.lib1.cc.widget.HtcListView;

import java.util.ArrayList;

public class DetailsActivity extends ThemedActivity {

    static final String TAG = DetailsActivity.class.getSimpleName();
    private DetailsAdapter adapter;
    private HtcListView listView;
    /**
     * Set by loadItems and passed to the adapter in onCreate, so loadItems must run first.
     */
    private DetailItemType itemType = DetailItemType.UNDEFINED;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    /**
     * Returns null when the intent carries no paths, and an empty list when every path is missing
     * or unregistered.
     */
    private ArrayList loadItems() {
        ArrayList<FileItem> items = new ArrayList<FileItem>();
        itemType = DetailItemType.UNDEFINED;

        Intent intent = getIntent();
        String[] fileItemStr = intent.getStringArrayExtra("items_path");
        boolean isUSBFile = intent.getBooleanExtra("items_is_usbfile", false);
        if (fileItemStr == null || fileItemStr.length <= 0) {
            return null;
        }

        for (String item: fileItemStr) {
            FileItem fileItem = null;
            if(isUSBFile){
                // The path is compared with the registry's document URIs; an unregistered path
                // gives null and is skipped.
                fileItem = PendingFileRegistry.findByPath(item);
                if (fileItem == null || !fileItem.exists() ) continue;
            }else{
                fileItem = new LocalFileEntry(item);
                if (!fileItem.exists() ) continue;
                Log.i(TAG, "detail item path:" + item);
            }

            items.add(fileItem);
        }
        final int count = items.size();
        // Example: one directory gives FOLDER, one file gives SINGLE_FILE, and two or more items
        // give MULTIPLE_FILES; zero items leave UNDEFINED.
        if (count == 1) {
            FileItem item = items.get(0);
            if (item.isDirectory()) {
                itemType = DetailItemType.FOLDER;
            } else {
                itemType = DetailItemType.SINGLE_FILE;
            }
        } else if (count > 1) {
            itemType = DetailItemType.MULTIPLE_FILES;
        }
        return items;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        uiHelper.setHeaderResources(R.string.menu_properties, -1);

        ArrayList<FileItem> items = loadItems();
        
        // Covers both null (no paths in the intent) and an empty list (no existing items).
        if (items == null || items.size() <= 0) {
            finish();
            return;
        }
        
        listView = (HtcListView) findViewById(R.id.list_view);
        if (listView != null) {
            adapter = new DetailsAdapter(items, itemType);
            listView.setAdapter(adapter);
            listView.setSelector(android.R.color.transparent);
        }
    }
}
