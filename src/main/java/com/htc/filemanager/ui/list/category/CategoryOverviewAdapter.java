/*
 * Supplies the category overview list: a category grid at the top, one usage row per available
 * storage volume, and a separator plus cleaner-tool row when a cleaner activity can be resolved.
 * Broadcasts switch it between category and non-category mode, rebuild rows when storage changes,
 * and refresh the rows or finish progress when usage statistics arrive. Loading asks each listed,
 * mounted volume to recompute its usage, while cancelling stops usage work on all volumes. Each
 * row is a factory object whose holder renders it, and one click handler serves both the grid and
 * the list.
 */
package com.htc.filemanager.ui.list.category;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.htc.filemanager.FileManagerApplication;
import com.htc.filemanager.filter.CarrierFeatures;
import com.htc.filemanager.model.StorageVolume;
import com.htc.filemanager.model.VolumeManager;
import com.htc.filemanager.ui.BroadcastAction;
import com.htc.filemanager.ui.BroadcastManager;
import com.htc.filemanager.ui.category.CategoryType;
import com.htc.filemanager.ui.common.ActivityUtils;
import com.htc.filemanager.ui.common.BaseListAdapter;
import com.htc.lib1.cc.widget.cd;

import java.util.ArrayList;
import java.util.List;

public class CategoryOverviewAdapter  extends BaseListAdapter implements AdapterView.OnItemClickListener, cd {
    
    /**
     * Set false when a type-change broadcast selects a non-category type; queryIds then narrows to
     * one action and needsUpdate returns false.
     */
    private boolean categoryMode = true;
    /**
     * Page id with bits 12 to 15 set; getListId returns it.
     */
    private final int progressId;
    /**
     * Volumes that currently have a row, in row order; startLoading walks only this list.
     */
    @SuppressWarnings("rawtypes")
    private List listedStorages = new ArrayList();

    public CategoryOverviewAdapter(int pageId) {
        super(BroadcastManager.getBroadcastManager());
        this.tag = CategoryOverviewAdapter.class.getSimpleName();
        this.progressId = getCategoryProgressId(pageId);
    }
    
    // Page id is kept in the low 12 bits
    public static final int getCategoryPageId(int key) {
        // For example, key 0xF003 (61443) gives 3, undoing getCategoryProgressId.
        int id = key & 0xFFF;
        Log.i("CategoryId", "getCategoryPageId " + id + " from: " + key);
        return id;
    }
    
    private boolean isPackageInstalled(String packageName) {
        boolean isInstalled = false;

        // Null or empty names count as not installed without asking the package manager.
        if (packageName != null && !"".equals(packageName)) {
            try {
                // Returns normally only for a known package; the NameNotFoundException catch
                // leaves isInstalled false.
                FileManagerApplication.getAppContext().getPackageManager()
                        .getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                isInstalled = true;
            } catch (final PackageManager.NameNotFoundException ex) {
            }
        }

        return isInstalled;
    }
    
    // Progress id sets the bits above the page id
    public static final int getCategoryProgressId(int key) {
        // For example, page id 3 gives 0xF003 (61443); a key that already has those bits set comes
        // back unchanged.
        int id = key | 0xf000;
        Log.i("CategoryId", "getCategoryProgressId " + id + " from: " + key);
        return id;
    }
    
    /**
     * Rebuilds every row from scratch. Example: available indices [0, 1] where storage 1 is null
     * give the grid, a row for storage 0, then separator and tool only if the cleaner intent
     * resolves.
     */
    private void buildItems() {
        List items = new ArrayList();
        // The grid row is always added first, so list position 0 is the category grid.
        CategoryViewFactory grid = new GridCategoryFactory(this);
        items.add(grid);

        VolumeManager manager = VolumeManager.getInstance();
        List availables = manager.getAvailableIndices();
        // listedStorages is rebuilt in step with the storage rows, so startLoading only queries the
        // volumes that are listed.
        listedStorages.clear();
        StorageVolume storage = null;
        int index = 0;
        for (Integer v : (List<Integer>) availables) {
            index = v;
            storage = manager.getStorage(index);
            // Indices whose storage is null get neither a row nor a listedStorages entry.
            if (storage != null) {
                Log.i(tag, "initCategoryData add " + index);
                listedStorages.add(storage);
                items.add(new IndexedCategoryFactory(index));
            }
        }

        // Separator and tool are added together or not at all, so the separator never appears
        // alone.
        if (ActivityUtils.hasActivityHandler(FileManagerApplication.getAppContext(), getCleanerIntent())) {
            //category separator item
            items.add(new SeparatorCategoryFactory());
            //cleaner holder item
            items.add(new ToolCategoryFactory());
        }

        
        // Replaces the base adapter's items; callers follow with notifyDataSetChanged.
        updateItems(items);
    }

    /**
     * When one package is installed, a carrier feature picks between two of its activities;
     * otherwise an activity in a different package is targeted. The same intent decides whether
     * the tool row exists and is what a tap on it launches.
     */
    private Intent getCleanerIntent() {
        Intent intent = new Intent();
        final ComponentName componentName;
        if (isPackageInstalled("me.cleanwiz.htc")) {
            if (CarrierFeatures.getInstance().isCmccClearSupported()) {
              componentName = new ComponentName("me.cleanwiz.htc",
                            "me.cleanwiz.ui.activity.CmccCleanActivity");
            }
            else {
              componentName = new ComponentName("me.cleanwiz.htc",
                            "me.cleanwiz.ui.activity.HtcCleanActivity");
            }
        } else {
            componentName = new ComponentName("me.cleanwiz.cmcc",
                    "me.cleanwiz.ui.activity.MobileCleanActivity");
        }
        intent.setComponent(componentName);
        return intent;
    }
    
    @Override
    public void initialize() {
        super.initialize();
        buildItems();
        notifyDataSetChanged();
    }
    
    @Override
    protected void onBroadcast(Context context, Intent intent) {
        Log.i(tag, "onReceiveRefreshBroadcast");
        if (BroadcastManager.matchesAnyAction(intent, BroadcastAction.CATEGORY_TYPE_CHANGED)) {
            // A missing extra yields -1, which equals no ordinal, so it turns category mode off.
            final int categoryType = intent.getIntExtra("category_type", -1);
            this.categoryMode = (categoryType == CategoryType.CATEGORY.ordinal());
            Log.i(tag, "onReceiveRefreshBroadcast :" + this.categoryMode);
            // release then initialize rebuilds the rows under the new mode before markDirty.
            release();
            initialize();
            markDirty();
        }
        else if (BroadcastManager.matchesAnyAction(intent, BroadcastAction.STORAGE_STATUS_CHANGED)) {
            buildItems();
            notifyDataSetChanged();
        }
        else if (BroadcastManager.matchesAnyAction(intent, BroadcastAction.STORAGE_USAGE_UPDATED)) {
            // Progress ends only when no volume's usage task is still running, since volumes may
            // finish at different times; the list redraws either way.
            final boolean result = isUsageUpdateRunning();
            Log.i(tag, "onReceiveRefreshBroadcast :" + result);
            if (!result) {
                notifyProgressFinished();
            }
            notifyDataSetChanged();
        }  
        else {
            // Other actions, such as the file and media changes requested in queryIds, go to the
            // base handling.
            super.onBroadcast(context, intent);
        }
    }

    @Override
    public boolean setActive(boolean visible) {
        Log.i(tag, "setVisible " + visible);
        if (visible) {
            // Becoming visible marks the data dirty before the base class handles activation;
            // hiding changes nothing here.
            markDirty();
        }
        return super.setActive(visible);
    }
    
    @Override
    public int getListId() {
        return this.progressId;
    }

    @Override
    protected boolean startLoading() {
        boolean requestUpdating = false;
        StorageVolume storage = null;
        // Unmounted volumes are skipped. The non-short-circuit |= sends a request to every mounted
        // volume, and the result is true if any of them started an update.
        for (int i = 0; i < this.listedStorages.size(); i++) {
            storage = (StorageVolume) this.listedStorages.get(i);
            if (storage != null && storage.checkMounted()) {
                requestUpdating |= storage.requestUsageUpdate();
            }
        }
        if (requestUpdating) {
            notifyProgressStart();
        }
        Log.i(tag, "requestUpdate " + requestUpdating);
        return requestUpdating;
    }
    
    @Override
    protected boolean cancelLoading() {
        boolean cancelUpdating = false;
        // Cancels on all storages, not just the listed ones, so volumes dropped from the list are
        // stopped too.
        ArrayList<StorageVolume> storages = VolumeManager.getInstance().getAllStorages();
        for (StorageVolume storage : storages) {
            if (storage != null) {
                // |= keeps cancelling the remaining volumes after one returns true.
                cancelUpdating |= storage.cancelUsageUpdate();
            }
        }
        return cancelUpdating;

    }
    
    @Override
    protected int[] queryIds() {
        // Outside category mode only the type-change action is requested, so the adapter can still
        // switch back.
        if (categoryMode) {
            return new int[] {
                BroadcastAction.STORAGE_USAGE_UPDATED.ordinal(),
                BroadcastAction.CATEGORY_TYPE_CHANGED.ordinal(),
                BroadcastAction.FILES_STATUS_CHANGED.ordinal(),
                BroadcastAction.MEDIA_STATUS_CHANGED.ordinal(),
                BroadcastAction.STORAGE_STATUS_CHANGED.ordinal()
        };
        }
        else {
            return new int[] { BroadcastAction.CATEGORY_TYPE_CHANGED.ordinal() };
        }
    }
    
    @Override
    public int getItemViewType(int position) {
        CategoryViewFactory factory = (CategoryViewFactory)getItem(position);
        return factory != null ? factory.getViewType() : -1;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // items is the list set by updateItems. convertView is reused when the factory gets a
        // holder from it; otherwise a new holder is inflated and its view returned.
        final CategoryViewFactory item = (CategoryViewFactory) items.get(position);
        CategoryItemHolder holder = null;
        if (item != null) {
            holder = item.getViewHolder(convertView);
            if (holder == null) {
                holder = item.newViewHolder(parent.getContext());
                // If the factory makes no holder, the original convertView is returned unchanged.
                if (holder != null) {
                    convertView = holder.itemView;
                }
            }
            if (holder != null) {
                holder.bind(item);
            }
        }
        
        
        return convertView;
    }
    
    @Override
    public int getViewTypeCount() {
        // Matches the four row kinds buildItems adds: grid, storage, separator and tool.
        return 4;
    }
    
    @Override
    protected boolean needsUpdate() {
        // Outside category mode no update is requested, whatever the base class says.
        return categoryMode && super.needsUpdate();
    }
    
    @Override
    public boolean isEnabled(int position) {
        // Null, storage and separator rows are never enabled; grid and tool rows defer to the base
        // class.
        return getItem(position) != null 
                && items.get(position) instanceof IndexedCategoryFactory == false
                && items.get(position) instanceof SeparatorCategoryFactory == false
                ? super.isEnabled(position) : false;
    }
    
    @Override
    public int getSeparatorType(int position) {
        // Grid, storage and separator rows give 0; tool rows and null items give 1.
        CategoryViewFactory item = (CategoryViewFactory) items.get(position);
        return item != null 
                && (item instanceof GridCategoryFactory
                    || item instanceof IndexedCategoryFactory
                    || item instanceof SeparatorCategoryFactory)
                ? 0 : 1;
    }
    
    /**
     * True while any storage's usage task runs.
     */
    public boolean isUsageUpdateRunning() {
        // Checks every volume, not only listed ones, and stops at the first running task.
        ArrayList<StorageVolume> storages = VolumeManager.getInstance().getAllStorages();
        boolean running = false;
        for (StorageVolume storage : storages) {
            if (storage != null && storage.isUsageTaskRunning()) {
                running = true;
                break;
            }
        }
        return running;
    }
    
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Log.i(tag, "onItemClick " + position);
        if (parent instanceof GridView) {
            // Grid positions map to category indices; with N CategoryType values only positions 0
            // through N−2 broadcast, so the last value cannot be chosen from the grid.
            if (position >= 0 && position < CategoryType.values().length - 1) {
                if (view != null) {
                    view.clearAnimation();
                }
                BroadcastManager.getBroadcastManager().broadcastCategoryChanged(position);
            }
        }
        else if (parent instanceof ListView) {
            Object item = getItem(position);
            // In the list only the tool row reacts; taps on other rows are ignored.
            if (item instanceof ToolCategoryFactory) {
                ActivityUtils.startActivitySafely(FileManagerApplication.getAppContext(), getCleanerIntent());
            }
        }
    }

}
