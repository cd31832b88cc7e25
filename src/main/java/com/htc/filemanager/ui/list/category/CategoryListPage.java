/*
 * List page whose content follows the current CategoryType. A broadcast names the category to
 * show; a change resets the adapter, and the type then picks the query, the row view class and the
 * broadcasts to watch. In CATEGORY mode nothing is loaded and the page waits for the next type
 * change. Loaded lists go to the list controller as well as back to the base class, and activation
 * is forwarded to a linked ListHost.
 */
package com.htc.filemanager.ui.list.category;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.htc.filemanager.R;
import com.htc.filemanager.filter.CriterionType;
import com.htc.filemanager.filter.FavouriteManager;
import com.htc.filemanager.filter.FileType;
import com.htc.filemanager.filter.MediaQuery;
import com.htc.filemanager.filter.SearchCriterion;
import com.htc.filemanager.ui.BroadcastAction;
import com.htc.filemanager.ui.BroadcastManager;
import com.htc.filemanager.ui.category.CategoryType;
import com.htc.filemanager.ui.common.ListHost;
import com.htc.filemanager.ui.list.BaseListAdapter;
import com.htc.filemanager.ui.list.CheckableListItem;
import com.htc.filemanager.ui.list.FileListController;
import com.htc.filemanager.ui.list.StampListItemView;
import com.htc.filemanager.ui.list.StorageIndicatorItem;

import java.util.ArrayList;
import java.util.List;

public class CategoryListPage extends BaseListAdapter {
  
    /**
     * Starts in grid mode, where no file list is loaded.
     */
    private CategoryType categoryType = CategoryType.CATEGORY;
    private ListHost referenceAdapter;
    
    public CategoryListPage(int listId) {
        super(listId);
        tag = CategoryListPage.class.getSimpleName();
    }
        
    private void setCategoryType(CategoryType type) {
        Log.i(tag, "setCategoryType " + type);
        // Null or repeated types are ignored, so a rebroadcast of the current type causes no
        // reset.
        if (type != null && categoryType != type) {
            categoryType = type;

            // Resetting after the field changes means anything initialize reads from categoryType
            // already sees the new value.
            release();
            initialize();
        }
    }

    @Override
    protected View createItemView(Context context, int position) {
        CheckableListItem listItem = null;
        
        // Favourite rows use the holder that adds a storage indicator; every other category uses
        // the stamped row.
        if ( categoryType == CategoryType.FAVORITE ) {
            listItem = new StorageIndicatorItem(context, R.layout.common_list_item);
        } 
        else {
            listItem = new StampListItemView(context, R.layout.common_list_item);
        }        
        
        listItem.listItem.setTag(listItem);
        return listItem.listItem;
    }
    
    public void setReferenceAdapter(ListHost adapter) {
        Log.d(tag, "setRefrenceAdapter " + adapter);
        referenceAdapter = adapter;
    }

    @Override
    protected boolean isRowView(Object tag) {
        boolean ret = true;
        if ( categoryType == CategoryType.FAVORITE ) {
            ret = ( tag != null && (tag instanceof StorageIndicatorItem) );
        } 
        else {
            ret = ( tag != null && (tag instanceof StampListItemView) );
        }
        return ret;       
    }

    @Override
    public boolean setActive(boolean active) {
        boolean changed = false;
        if (referenceAdapter != null) {
            // The non-short-circuit OR means the base class is activated even when the linked
            // adapter reports a change; the result is true if either changed.
            changed |= referenceAdapter.setActive(active);
        } else {
            Log.w(tag, "no referenced adapter");
            Log.w(tag, "no referenced adapter");
        }
        changed |= super.setActive(active);
        return changed;
    }

    @Override
    protected boolean shouldRefresh(Intent intent) {
        boolean ret = true;
        // The type arrives as an int extra named category_type, a missing extra gives -1 for
        // fromOrdinal, and this branch always asks for a refresh.
        if (BroadcastManager.matchesAnyAction(intent, BroadcastAction.CATEGORY_TYPE_CHANGED)) {
            Log.i(tag, "onReceiveRefreshBroadcast isIntentMatchType category");
            setCategoryType(CategoryType.fromOrdinal(intent.getIntExtra("category_type", -1)));
        } else {
            ret = super.shouldRefresh(intent);
        }
        return ret;
    }

    @Override
    protected boolean startLoading() {
        boolean ret = false;
        // In grid mode the base loader is skipped, but progress is still reported finished so the
        // progress cycle ends, and false is returned.
        if( categoryType != CategoryType.CATEGORY ){
            ret =  super.startLoading();
        } 
        else{
            Log.i(tag, "Skip request update because category mode");
            notifyProgressFinished();
        }
        return ret;
    }

    @Override
    protected int[] queryIds() {
        // Every branch below replaces this placeholder.
        int [] ids = {0};
        
        // The ids are BroadcastAction ordinals: favourites also track storage and favourite
        // changes, other file categories track media changes, and grid mode only listens for the
        // next type change.
        switch( categoryType ){
            case FAVORITE :
            {            
                int [] tmp = {
                    BroadcastAction.FILES_STATUS_CHANGED.ordinal(),
                    BroadcastAction.STORAGE_STATUS_CHANGED.ordinal(),
                    BroadcastAction.PROCESS_START.ordinal(),
                    BroadcastAction.PROCESS_FINISHED.ordinal(),
                    BroadcastAction.CATEGORY_TYPE_CHANGED.ordinal(), 
                    BroadcastAction.FAVOURITE_CHANGED.ordinal()
                };
                ids = tmp;
                break;
            }
            
            case CATEGORY :
            {
                int [] tmp = {
                    BroadcastAction.CATEGORY_TYPE_CHANGED.ordinal()
                };
                ids = tmp;
                break;
            }
            
            default:
            {
                int [] tmp = {
                    BroadcastAction.FILES_STATUS_CHANGED.ordinal(),
                    BroadcastAction.PROCESS_START.ordinal(),
                    BroadcastAction.PROCESS_FINISHED.ordinal(),
                    BroadcastAction.CATEGORY_TYPE_CHANGED.ordinal(),
                    BroadcastAction.MEDIA_STATUS_CHANGED.ordinal()
                };
                ids = tmp;
                break;
            }
        }
        
        return ids;
    }

    @Override
    protected List loadItems() {
        Log.i(tag, "queryDataInBackground type:" + categoryType);
        ArrayList list = new ArrayList();
                
        // CATEGORY and any unlisted type fall to default and return an empty list.
        switch( categoryType ){
            case FAVORITE :
                list = FavouriteManager.getInstance().getFavourites();
                break;
                
            case MUSIC :
                list = MediaQuery.queryFiles(FileType.AUDIO, null);
                break;
                
            case VIDEO :
                list = MediaQuery.queryFiles(FileType.VIDEO, null);
                break;
            
            case PICTURE:
                list = MediaQuery.queryFiles(FileType.IMAGE, null);
                break;
            
            case DOCUMENT:
                list = MediaQuery.queryFiles(FileType.DOCUMENT, null);
                break;
            
            case COMPRESS:
                list = MediaQuery.queryFiles(FileType.COMPRESSED, null);
                break;
            
            case APK:
                list = MediaQuery.queryFiles(FileType.APK, null);
                break;
            
            case DOWNLOADS:
            {
                // Downloads take files of every type, filtered by a folder criterion on the public
                // Downloads directory.
                SearchCriterion sc = new SearchCriterion(CriterionType.FOLDER,
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                            .getAbsolutePath());
                list = MediaQuery.queryFiles(FileType.ALL, sc);
                break;
                
            }
                
            case BULETOOTH:
            {
                // For an external storage root of /sdcard the folder searched is
                // /sdcard/downloads/bluetooth.
                String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                if (path != null) {
                    path = path + "/downloads/bluetooth";
                    SearchCriterion sc = new SearchCriterion(CriterionType.FOLDER, path);
                    list = MediaQuery.queryFiles(FileType.ALL, sc);
                }
                break;
            }
                
            default :
                break;

        }
        
        // The controller gets the same list object that is returned to the base class.
        if( controller != null )
            controller.setItems(list);
        
        return list;
    } 
    
    @Override
    protected FileListController createListController() {
        return new CategoryPage(listId, this);
    }
    
    public CategoryType getCategoryType(){        
        return categoryType;
    }
}
