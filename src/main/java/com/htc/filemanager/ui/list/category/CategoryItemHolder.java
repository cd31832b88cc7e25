/*
 * Base view holder: the constructor inflates getLayoutId's layout and tags the view with its
 * holder, so a recycled view leads back to it.
 */
package com.htc.filemanager.ui.list.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class CategoryItemHolder {
    
    public final View itemView;
    
    protected CategoryItemHolder(Context context)
    {
        // getLayoutId runs here, before any subclass constructor body, so it must not read
        // subclass fields.
        itemView =  LayoutInflater.from(context).inflate(getLayoutId(), null);
        itemView.setTag(this);
    }
    
    public abstract int getLayoutId();
    
    public abstract void bind(CategoryViewFactory arg);
}
