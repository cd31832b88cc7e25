/*
 * Factory for view type 1 that builds storage holders and carries a fixed index given at
 * construction, read back through getIndex.
 */
package com.htc.filemanager.ui.list.category;

import android.content.Context;
import android.view.View;

public class IndexedCategoryFactory extends CategoryViewFactory {
    private final int index;
    public IndexedCategoryFactory(int index) {
        this.index = index;
    }
    
    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public CategoryItemHolder newViewHolder(Context context) {
        return new StorageCategoryHolder(context);
    }

    @Override
    public CategoryItemHolder getViewHolder(View view) {
        // Null for a missing view or a tag of another holder type, so a view of a different type
        // is never cast.
        return (view != null && view.getTag() instanceof StorageCategoryHolder)
                ? (StorageCategoryHolder)view.getTag()
                : null;
    }
    
    public int getIndex() {
        return index;
    }
}
