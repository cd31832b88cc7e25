/*
 * Controls a search list: it holds the keyword, one SearchPage per storage in a PageList, the
 * storage searched first, and a row to scroll to. Changing the keyword clears all pages, adds a
 * page for the first storage and resets the list. Adding a storage adds a page and broadcasts a
 * SEARCH_CONDITION_CHANGED refresh request, which lets SearchAdapter search the new page.
 * getMatchingStorageIds and getStorageIds create the first storage's page when no page exists.
 */
package com.htc.filemanager.ui.list;

import android.util.Log;
import android.widget.AbsListView;

import com.htc.filemanager.model.StorageVolume;
import com.htc.filemanager.model.VolumeManager;
import com.htc.filemanager.ui.BroadcastAction;
import com.htc.filemanager.ui.BroadcastManager;
import com.htc.filemanager.ui.category.CategoryPagerHost;
import com.htc.lib1.cc.widget.HtcListView;
import com.htc.lib1.cc.widget.cd;

import java.util.ArrayList;
import java.util.List;

/**
 * List controller that searches storages for a keyword.
 */
public class SearchItem extends FileListController implements cd {
    static final String TAG = SearchItem.class.getSimpleName();
    private String searchCondition;
    private int selectionPosition = 0;
    private final PageList pageList = new PageList();
    private int firstSearchStorage = 0;

    public SearchItem(int listId, SearchAdapter adapter) {
        super(listId, adapter);
    }

    @Override
    public String getRootPath(boolean checkStatus) {
        // A fixed pseudo root, since a search list is not tied to one folder.
        return "search://";
    }

    @Override
    public void linkUIReference(int listId, CategoryPagerHost pagerHost, AbsListView newListView) {
        super.linkUIReference(listId, pagerHost, newListView);

        // Only an HtcListView gets this controller registered, through its a method.
        if(newListView instanceof HtcListView) {
            ((HtcListView)newListView).a(this);
        }
    }

    public void setSearchCondition(String keyword) {
        Log.i(TAG, "setSearchCondition: " + keyword + ", " + searchCondition);
        // The comparison ignores case, so going from "Photo" to "photo" keeps the current results.
        // The first call, while searchCondition is null, always resets.
        if(searchCondition == null || !searchCondition.equalsIgnoreCase(keyword)) {
            this.searchCondition = keyword;
            pageList.clear();
            // addStorage adds nothing when the first storage is unavailable.
            addStorage(firstSearchStorage);//Default
            resetList();
        }
    }

    @Override
    public String getDisplayName() {
        return null;
    }

    /**
     * Makes sure the first storage has a page. queried true lists storages already searched,
     * false those not yet searched, without duplicates.
     */
    public List getMatchingStorageIds(boolean queried) {
        List ret = new ArrayList();

        //Initial storage
        if(pageList.size() == 0) {
            pageList.addPage(firstSearchStorage, new SearchPage(this,firstSearchStorage));
        }

        for(int i = 0; i < pageList.size(); i++) {
            SearchPage existing = (SearchPage)pageList.getPageAt(i);
            // The int id is boxed, so contains compares by value.
            if(existing != null
                    && !ret.contains(existing.storageId)
                    && queried == existing.isQueried())
                ret.add(existing.storageId);
        }
        return ret;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    public List getStorageIds(boolean alwaysCreateAll) {
        List ret = new ArrayList();

        //Initial storage
        if(pageList.size() == 0) {
            pageList.addPage(firstSearchStorage, new SearchPage(this,firstSearchStorage));
        }

        // With alwaysCreateAll, the list holds the first storage, then every volume index that is
        // mounted or already has a page, in index order and without duplicates. Example: first
        // storage 1, with volumes 0 and 2 mounted, gives [1, 0, 2]. Otherwise the list holds the
        // ids of existing pages in page order.
        if(alwaysCreateAll) {
            ret.add(firstSearchStorage);
            VolumeManager volume = VolumeManager.getInstance();
            ArrayList<StorageVolume> storages = volume.getAllStorages();
            for(int i = 0; i < storages.size(); i++) {
                if(!ret.contains(i) && (storages.get(i).checkMounted() || pageList.hasPage(i))) {
                    ret.add(i);
                }
            }
        } else {
            for(int i = 0; i < pageList.size(); i++) {
                SearchPage existing = (SearchPage)pageList.getPageAt(i);
                if(existing != null) {
                    ret.add(existing.storageId);
                }
            }
        }

        return ret;
    }

    public void setFirstSearchStorage(int storageId) {
        // An unavailable id is ignored and the old pages are kept. An available id clears all
        // pages, so the next query recreates the first page for it.
        if(VolumeManager.getInstance().isStorageAvailable(storageId)) {
            Log.i(TAG, "setFirstSearchStorage: " + storageId);
            this.firstSearchStorage = storageId;
            pageList.clear();
        }
    }

    public void addStorage(int storageId) {
        // A storage that already has a page, or is unavailable, is skipped without a broadcast.
        if(VolumeManager.getInstance().isStorageAvailable(storageId)
                && !pageList.hasPage(storageId)) {
            Log.d(TAG, "put to map" + storageId);
            pageList.addPage(storageId, new SearchPage(this,storageId));
            BroadcastManager.getBroadcastManager().broadcastRefreshRequest(BroadcastAction.SEARCH_CONDITION_CHANGED, 500);
        }
    }

    public int getResultCount(int storageId) {
        SearchPage page = (SearchPage)pageList.getPageForStorage(storageId);
        // A storage without a page reports 0.
        return page != null ? page.getResultCount() : 0;
    }

    public int getAdapterViewType(int position) {
        // Without an adapter this returns -1, which is never the header type.
        return adapter != null ? adapter.getItemViewType(position) : -1;
    }

    protected void setSelectionPosition(int position) {
        selectionPosition = position;
    }

    @Override
    public int getSeparatorType(int position) {
        int type = getAdapterViewType(position);
        int typeBelow = getAdapterViewType(position + 1);

        // Returns 0 when this row or the row below is a storage header (type 1), and 1 otherwise.
        // For example, a result row directly above a header gives 0.
        return (type == 1 || typeBelow == 1) ? 0 : 1;
    }

    @Override
    public void restorePosition() {
        Log.d(TAG, "onPostQueryData");
        // Only a positive position set by SearchAdapter overrides the base restore. Position 0
        // falls through to the base restore.
        if(selectionPosition > 0) {
            Log.d(TAG, "setSelection " + selectionPosition);
            listView.setSelection(selectionPosition);
        } else {
            super.restorePosition();
        }
    }

    @Override
    public boolean isAtRoot() {
        return false;
    }

    public PageList getSearchResults() {
        return pageList;
    }

    public boolean hasUnsearchedStorage() {
        // True when any available storage index still has no page. This drives the search-others
        // row.
        ArrayList<Integer> allIndex = VolumeManager.getInstance().getAvailableIndices();
        for(Integer index : allIndex) {
            if(index != null && !pageList.hasPage(index)) {
                return true;
            }
        }

        return false;
    }

    public String getSearchCondition() {
        return searchCondition;
    }
}
