/*
 * Feeds a grid of category cells, creating CategoryGridItem holders and reusing them through the
 * view tag. Each cell is sized to a third of the screen width, and the position is passed straight
 * to the holder as the category ordinal.
 */
package com.htc.filemanager.ui.list.category;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import com.htc.filemanager.R;
import com.htc.filemanager.ui.category.CategoryType;

public class CategoryGridAdapter extends BaseAdapter {
    final static String TAG = CategoryGridAdapter.class.getSimpleName();
    @Override
    public int getCount() {
        // Positions 0 through the count minus one become ordinals, so the CategoryType constant
        // with the highest ordinal never gets a cell.
        return CategoryType.values().length - 1;
    }

    @Override
    public Object getItem(int pos) {
        return null;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryGridItem gridItem;
        // A recycled view whose tag is not a grid holder is not reused.
        if (convertView == null || !(convertView.getTag() instanceof CategoryGridItem)) {
            gridItem = new CategoryGridItem(parent.getContext(), R.layout.common_category_grid_item);
            convertView = gridItem.view;
            final DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager)convertView.getContext()
                    .getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getMetrics(metrics);
            final int widthPixels = metrics.widthPixels;
            // three items per row
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(widthPixels/3, ViewGroup.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(lp);
        }
        else {
            gridItem = (CategoryGridItem)convertView.getTag();
        }
        gridItem.bind(position);
        return convertView;
    }
}
