/*
 * Factory for the category grid row, view type 0, exposing the click listener it was given and a
 * CategoryGridAdapter created once per factory.
 */
package com.htc.filemanager.ui.list.category;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

public class GridCategoryFactory extends CategoryViewFactory {
    
    public final AdapterView.OnItemClickListener itemClickListener;
    public final CategoryGridAdapter gridAdapter;
    
    public GridCategoryFactory(AdapterView.OnItemClickListener clickListener) {
        itemClickListener = clickListener;
        gridAdapter = new CategoryGridAdapter();
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public CategoryItemHolder newViewHolder(Context context) {
        return new CategoryGridHolder(context);
    }

    @Override
    public CategoryItemHolder getViewHolder(View view) {
        // A missing view or a tag of another holder type gives null instead of a cast failure.
        return (view != null && view.getTag() instanceof CategoryGridHolder)
                ? (CategoryGridHolder) view.getTag()
                : null;
    }

}
