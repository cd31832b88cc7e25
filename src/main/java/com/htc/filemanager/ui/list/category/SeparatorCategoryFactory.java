/*
 * Factory for view type 3 that creates separator holders and recovers one from a view's tag.
 */
package com.htc.filemanager.ui.list.category;

import android.content.Context;
import android.view.View;

public class SeparatorCategoryFactory extends CategoryViewFactory {
    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public CategoryItemHolder newViewHolder(Context context) {
        return new CategorySeparatorHolder(context);
    }

    @Override
    public CategoryItemHolder getViewHolder(View view) {
        // Returns null rather than casting when the tag holds another holder type.
        return (view != null && view.getTag() instanceof CategorySeparatorHolder)
                ? (CategorySeparatorHolder)view.getTag()
                : null;
    }
}
