package com.htc.filemanager.ui.list.category;

import android.content.Context;
import android.view.View;

/**
 * Ties a view type id to creating and recovering the holder for that type. Ids in use are 0 grid,
 * 1 indexed, 2 tool and 3 separator, and each must stay distinct.
 */
public abstract class CategoryViewFactory {
    private static final String TAG = CategoryViewFactory.class.getSimpleName();

    public abstract int getViewType();
    public abstract CategoryItemHolder newViewHolder(Context context);
    public abstract CategoryItemHolder getViewHolder(View view);
}
