/*
 * Renders one storage volume's usage row. Binding looks up the volume by the factory's index and
 * writes its title, free size and total size. Then, for five file types and for other files, it
 * builds a label with a percentage of the total and passes the same byte counts to the
 * multi-colour bar. A byte count of -1 means no statistics yet and shows an ellipsis instead of a
 * percentage.
 */
package com.htc.filemanager.ui.list.category;

import android.content.Context;
import android.widget.TextView;

import com.htc.filemanager.R;
import com.htc.filemanager.filter.FileType;
import com.htc.filemanager.filter.ToastUtil;
import com.htc.filemanager.filter.UsageStats;
import com.htc.filemanager.model.FileActions;
import com.htc.filemanager.model.StorageVolume;
import com.htc.filemanager.model.VolumeManager;
import com.htc.lib1.cc.widget.HtcListItemSeparator;

import java.text.DecimalFormat;

public class StorageCategoryHolder extends CategoryItemHolder {
    
    HtcListItemSeparator titleSeparator;
    /**
     * Given the total first in bind, then one usage value per file type and one for other files.
     */
    UsageMultiColorBar usageBar;
    TextView remainStorageText;
    TextView totalStorageText;
    TextView musicText;
    TextView videoText;
    TextView installText;
    TextView pictureText;
    TextView documentText;
    TextView othersText;

    public StorageCategoryHolder(Context context) {
        super(context);
        
        titleSeparator = (HtcListItemSeparator)itemView.findViewById(R.id.category_list_item_title);
        usageBar = (UsageMultiColorBar)itemView.findViewById(R.id.usage_multi_color);
        remainStorageText = (TextView)itemView.findViewById(R.id.category_list_remain_storage);
        totalStorageText = (TextView)itemView.findViewById(R.id.category_list_total_storage);
        musicText = (TextView)itemView.findViewById(R.id.category_list_music);
        videoText = (TextView)itemView.findViewById(R.id.category_list_videos);
        installText = (TextView)itemView.findViewById(R.id.category_list_install);
        pictureText = (TextView)itemView.findViewById(R.id.category_list_pictures);
        documentText = (TextView)itemView.findViewById(R.id.category_list_documents);
        othersText = (TextView)itemView.findViewById(R.id.category_list_others);

    }
    
    /**
     * Returns -1 as a no-data marker when the volume or type is null or the volume has no
     * statistics for the type.
     */
    private long getCategoryBytes(StorageVolume storege, FileType type) {
        if (storege == null || type == null) {
            return -1L;
        }
        UsageStats usage = storege.getUsage(type);
        if (usage == null) {
            return -1L;
        }
        return usage.getSize();
    }
    
    private String formatPercent(double value) {
        // Pattern 0.00 always prints two decimals in the default locale's format: 7.5 becomes 7.50
        // and 0 becomes 0.00, rounded half-even by default.
        DecimalFormat format = new DecimalFormat("0.00");
        return format.format(value);
    }
    
    private String buildOthersText(StorageVolume storege) {
        final String others_percent;
        // A null volume gives an empty string and leaves the bar untouched.
        if (storege == null) {
            others_percent = "";
        }
        else {
            long others_bytes = storege.getOthersBytes();
            // The bar gets the raw value, -1 included, before the text is decided.
            usageBar.setOtherUsage(others_bytes);
            long total_bytes = storege.getTotal();
            if (others_bytes != -1) {
                // Example: 2,147,483,648 of 8,589,934,592 bytes gives 25.00%; the 100.0 literal
                // makes the division floating point.
                double percent = others_bytes * 100.0 / total_bytes;
                others_percent = ToastUtil.getString(R.string.category_others) + ": "
                        + formatPercent(percent) + "%";
            } else {
                others_percent = ToastUtil.getString(R.string.category_others) + ": ... ";
            }
        }
        return others_percent;
    }
    
    private String buildCategoryText(StorageVolume storage, FileType type) {
        final String type_percent;
        if (storage == null) {
            type_percent = "";
        }
        else if (type == null) {
            type_percent = "";
        }
        else {
            String text = null;
            // bind calls this with exactly these five types.
            switch (type) {
                case AUDIO:
                    text = ToastUtil.getString(R.string.category_music);
                    break;
                case VIDEO:
                    text = ToastUtil.getString(R.string.file_filter_video);
                    break;
                case DOCUMENT:
                    text = ToastUtil.getString(R.string.file_filter_document);
                    break;
                case IMAGE:
                    text = ToastUtil.getString(R.string.file_filter_picture);
                    break;
                case APK:
                    text = ToastUtil.getString(R.string.category_apk);
                    break;
                default:
                    break;
            }
            long type_bytes = getCategoryBytes(storage, type);
            long total_bytes = storage.getTotal();
            // Set even when type_bytes is -1, so the bar also receives the no-data marker.
            usageBar.setUsage(type, type_bytes);

            if (type_bytes != -1) {
                // Example: 536,870,912 image bytes on a 4,294,967,296-byte volume give 12.50%.
                double percent = type_bytes * 100.0 / total_bytes;
                type_percent = text + ": " + formatPercent(percent) + "%";
            } else {
                type_percent = text + ": ...";
            }
        }
        return type_percent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_category_list_item_storage;
    }

    @Override
    public void bind(CategoryViewFactory arg) {
        if(arg instanceof IndexedCategoryFactory) {
            final IndexedCategoryFactory factory = (IndexedCategoryFactory)arg;
            // Looked up on each bind, so the row shows the volume's current figures; a null volume
            // leaves the views unchanged.
            final StorageVolume storage = VolumeManager.getInstance().getStorage(factory.getIndex());
            
            if (storage != null) {
                titleSeparator.setText(0, storage.getTitle());
                // The total goes to the bar before any usage value.
                usageBar.setTotal(storage.getTotal());
                remainStorageText.setText(ToastUtil.getString(R.string.category_list_remain_storage, FileActions.formatFileSize(storage.getFree(), false)));
                totalStorageText.setText(ToastUtil.getString(R.string.category_list_total_storage, FileActions.formatFileSize(storage.getTotal(), false)));

                // Each of these calls also feeds the bar for its type.
                musicText.setText(buildCategoryText(storage, FileType.AUDIO));
                pictureText.setText(buildCategoryText(storage, FileType.IMAGE));
                videoText.setText(buildCategoryText(storage, FileType.VIDEO));
                documentText.setText(buildCategoryText(storage, FileType.DOCUMENT));
                installText.setText(buildCategoryText(storage, FileType.APK));

                othersText.setText(buildOthersText(storage));
            }
        }
    }

}
