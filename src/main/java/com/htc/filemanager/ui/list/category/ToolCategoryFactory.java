/*
 * Factory for view type 2 that creates tool holders and recovers them from a view's tag.
 */
package com.htc.filemanager.ui.list.category;

import android.content.Context;
import android.view.View;

public class ToolCategoryFactory extends CategoryViewFactory {
    @Override
    public int getViewType() {
        return 2;
    }

    @Override
    public CategoryItemHolder newViewHolder(Context context) {
        return new ToolCategoryHolder(context);
    }

    @Override
    public CategoryItemHolder getViewHolder(View view) {
        // Null when the view is missing or tagged with another holder type.
        return (view != null && view.getTag() instanceof ToolCategoryHolder)
                ? (ToolCategoryHolder)view.getTag()
                : null;
    }
}
