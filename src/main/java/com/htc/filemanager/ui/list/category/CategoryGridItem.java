/*
 * Builds and fills one category cell: an icon, a title and an optional file count. Icon and title
 * come from two tables read by category ordinal, and the count is gathered across all available
 * storage volumes from their usage statistics. bind runs on each reuse, so all three views are
 * rewritten every time.
 */
package com.htc.filemanager.ui.list.category;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.htc.filemanager.FileManagerApplication;
import com.htc.filemanager.R;
import com.htc.filemanager.filter.FileType;
import com.htc.filemanager.filter.UsageStats;
import com.htc.filemanager.model.StorageVolume;
import com.htc.filemanager.model.VolumeManager;
import com.htc.filemanager.ui.category.CategoryType;

import java.util.ArrayList;

public class CategoryGridItem {
    /**
     * Entries are read by CategoryType ordinal, so their order must follow the enum's declaration
     * order; the same holds for icons.
     */
    private static final int[] titles = {
        R.string.category_music,
        R.string.file_filter_video,
        R.string.file_filter_picture,
        R.string.file_filter_document,
        R.string.category_apk,
        R.string.category_compressed,
        R.string.page_title_favorite,
        R.string.category_download,
        R.string.category_bluetooth
    };
    private static final int[] icons = {
        R.drawable.filemanager_icon_music,
        R.drawable.filemanager_icon_video,
        R.drawable.filemanager_icon_pic,
        R.drawable.filemanager_icon_doc,
        R.drawable.filemanager_icon_install,
        R.drawable.filemanager_icon_zip,
        R.drawable.filemanager_icon_favo,
        R.drawable.filemanager_icon_download,
        R.drawable.filemanager_icon_bluetooth
    };

    private ImageView imageView;
    private TextView titleView, contentView;
    public final View view;

    public CategoryGridItem(Context context, int layout) {
        // Inflating with no parent lets the adapter set its own layout parameters on the root
        // later.
        view = LayoutInflater.from(context).inflate(layout, null);

        imageView = (ImageView) view.findViewById(R.id.category_grid_item_image);
        titleView = (TextView) view.findViewById(R.id.category_grid_item_title);
        contentView = (TextView) view.findViewById(R.id.category_grid_item_content);

        // The tag lets CategoryGridAdapter recover this holder from a recycled view.
        view.setTag(this);
    }
    
    private static Drawable getIcon(int category) {
        CategoryType categoryType = CategoryType.fromOrdinal(category);
        // An ordinal past the end of the table yields no icon, and a null background leaves the
        // image empty.
        if (categoryType != null && categoryType.ordinal() < icons.length) {
            return FileManagerApplication.getAppContext().getResources().getDrawable(icons[categoryType.ordinal()]);
        }
        return null;
    }

    private static String getTitle(int category) {
        CategoryType categoryType = CategoryType.fromOrdinal(category);
        if (categoryType != null && categoryType.ordinal() < titles.length) {
            return FileManagerApplication.getAppContext().getString(titles[categoryType.ordinal()]);
        }
        return null;
    }
    
    /**
     * Returns -1 when fromOrdinal gives null, when the category has no media type or when no
     * volume reports usage for it; otherwise the count of the merged total.
     */
    private static int getFileCount(int category){
        CategoryType categoryType = CategoryType.fromOrdinal(category);
        if (categoryType != null) {
            ArrayList<StorageVolume> vols = VolumeManager.getInstance().getAvailableStorages();
            
            FileType type = categoryType.toMediaType();
            if(type != null){
                UsageStats total = null;
                for(StorageVolume v : vols){
                    UsageStats stat = v.getUsage(type);
                    if( stat != null ){
                        // The total is created only when a first volume reports a statistic, so
                        // with no data the method falls through to -1 rather than reporting zero.
                        if( total == null ) total = new UsageStats();
                        total.merge(stat);
                    }
                }
                Log.d(CategoryGridAdapter.TAG, "getTotalUsage "+ total);
                if(total != null)
                    return total.getCount();
                                    
            } 
        }
        return -1;
    }

    public void bind(int category) {

        imageView.setBackground(getIcon(category));
        titleView.setText(getTitle(category));

        // -1 hides the count; a count of 12 shows as "(12)".
        if( getFileCount(category) == -1 ){
            contentView.setVisibility(View.GONE);
        }
        else{
            String contentTxt = "(" + getFileCount(category)+ ")";
            contentView.setText(contentTxt);
            contentView.setVisibility(View.VISIBLE);   
        }
              
    }


}
