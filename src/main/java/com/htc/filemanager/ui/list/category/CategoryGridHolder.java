/*
 * Inflates a non-scrolling grid layout and, when bound to a grid factory, gives the grid that
 * factory's adapter and item-click listener; binding any other factory leaves the grid untouched.
 */
package com.htc.filemanager.ui.list.category;

import android.content.Context;

import com.htc.filemanager.R;
import com.htc.lib1.cc.widget.HtcGridView;

public class CategoryGridHolder extends CategoryItemHolder{
    
    /**
     * Found once in the constructor, after the base class has inflated itemView.
     */
    HtcGridView gridView;
    
    public CategoryGridHolder(Context context) {
        super(context);
        gridView = (HtcGridView)itemView.findViewById(R.id.gridview);
    }

    @Override
    public int getLayoutId() {
        return R.layout.specific_nonscrollable_grid;
    }

    @Override
    public void bind(CategoryViewFactory arg) {
        if(arg instanceof GridCategoryFactory) {
            final GridCategoryFactory factory = (GridCategoryFactory)arg;
            gridView.setAdapter(factory.gridAdapter);
            gridView.setOnItemClickListener(factory.itemClickListener);
        }
    }
}
