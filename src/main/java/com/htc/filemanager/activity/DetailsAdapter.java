/*
 * Builds the rows of the details list. The constructor copies the items and fills a map keyed by
 * row label resource. Name, rights, time and location come straight from the first item, while
 * size and item count arrive later from a CalculateTask. DetailsHandler feeds that task's messages
 * back into updateCounts. getView picks each row's label from detailRows by itemType and shows its
 * stored value, or a calculating text until one exists.
 */
package com.htc.filemanager.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.htc.filemanager.R;
import com.htc.filemanager.filter.ToastUtil;
import com.htc.filemanager.model.FileActions;
import com.htc.filemanager.model.FileItem;
import com.htc.filemanager.model.SafDocumentFile;
import com.htc.filemanager.task.CalculateTask;
import com.htc.lib1.cc.widget.HtcListItem2LineText;

import java.util.ArrayList;

class DetailsAdapter extends BaseAdapter {

    /**
     * Row labels per type, indexed by DetailItemType ordinal: single file, folder, multiple items.
     * Each label id is also the key of its value in values.
     */
    private final static int[][] detailRows = {
        { R.string.details_file_name, R.string.details_file_size,
          R.string.details_file_right, R.string.details_file_time, R.string.details_file_location },                // single file
        { R.string.details_file_name, R.string.details_file_size, R.string.details_item_count,
          R.string.details_file_right, R.string.details_file_time, R.string.details_file_location },     // single folder
        { R.string.details_file_size, R.string.details_item_count }                                                     // multiple items

    };
    
    /**
     * Static, so the title is fetched once, when the class is initialised.
     */
    private static String usbTitle =  ToastUtil.getString(R.string.page_title_usb_storage);

   
    /**
     * Maps a row label resource id to its display string; a row with no entry shows the
     * calculating text.
     */
    private final SparseArray values = new SparseArray();

    private final ArrayList items;
    private DetailItemType itemType;

    public DetailsAdapter(ArrayList items, DetailItemType type) {
        this.items = new ArrayList(items);
        this.itemType = type;

        populateValues();
    }
    
    /**
     * Keeps what follows the last encoded colon ("%3A"), prefixes the USB storage title and
     * URL-decodes. Example: "tree/ABCD%3ADocs%2Fa.txt" becomes "<title>: Docs/a.txt". A path
     * without "%3A" is only decoded.
     */
    private String toDisplayLocation(String toDisplayStr){
        int colonPos = toDisplayStr.lastIndexOf("%3A");
        if(colonPos != -1){
            toDisplayStr = usbTitle + ": "+toDisplayStr.substring(colonPos+3);
        }
        
        return Uri.decode(toDisplayStr);
    }

    private void populateValues() {
        // The cases have no break: single file and folder fill the fixed rows and then run the
        // MULTIPLE_FILES block too, so every type but UNDEFINED starts the size calculation.
        switch (itemType) {
            case SINGLE_FILE:
            case FOLDER: {
                FileItem file = (FileItem) items.get(0);
                if (file != null) {
                    values.put(R.string.details_file_name, file.getName());

                    boolean read = file.canRead();
                    boolean write = file.canWrite();
                    String right;
                    // Read and write, read only, otherwise the write label, so any item that can't
                    // be read shows as write.
                    if (read && write) {
                        right = ToastUtil.getString(R.string.details_mode_read_write);
                    } else if (read) {
                        right = ToastUtil.getString(R.string.details_mode_read);
                    } else {
                        right = ToastUtil.getString(R.string.details_mode_write);
                    }
                    values.put(R.string.details_file_right, right);

                    String fileDateTime = FileActions.formatDateTime(file.lastModified());
                    // A null date leaves the time row without a value, so it keeps showing the
                    // calculating text.
                    if (fileDateTime != null) {
                        values.put(R.string.details_file_time, fileDateTime);
                    }

                    String location = file.getPath();
                    // Only document items have their URI-style path turned into a readable
                    // location.
                    if(file instanceof SafDocumentFile){
                        location = toDisplayLocation(location);
                    }

                    values.put(R.string.details_file_location, location);
                }
            }
            case MULTIPLE_FILES: {
                final int count = items.size();
                if (count > 0) {
                    // The task reports progress and its final result through handler, which calls
                    // updateCounts and refreshes the list.
                    CalculateTask task = new CalculateTask(handler);
                    Log.i(DetailsActivity.TAG, "CalculateTask exe :" + count);
                    task.execute((FileItem[]) items.toArray(new FileItem[count]));
                }
            }
            case UNDEFINED:
                break;
        }
    }

    /**
     * Field initialisers run before the constructor body, so handler is already set when
     * populateValues starts the task, even though it is declared below.
     */
    private Handler handler = new DetailsHandler(this);

    /**
     * Returns true when a value changed, so the caller refreshes the list. isFinal marks a final
     * result: a zero count then shows an error in both rows, while a zero-count progress update
     * changes nothing.
     */
    final boolean updateCounts(Bundle data, boolean isFinal) {
        boolean result = false;

        int count_file = 0;
        int count_folder = 0;
        long size_all = 0L;

        if (data != null) {
            count_file = data.getInt("count_file", 0); //get folder and file count value
            count_folder = data.getInt("count_folder", 0);

            size_all = data.getLong("size_all", 0L);
        }

        // Example: 3 files and 2 folders give count 5; a final message with 0 files and 0 folders
        // stores the unknown-error text in both rows.
        int count = count_file + count_folder;

        // fail or no result
        if (isFinal && count <= 0) {
            String errorMsg = ToastUtil.getString(R.string.dlg_error_unknown);
            values.put(R.string.details_item_count, errorMsg);
            values.put(R.string.details_file_size, errorMsg);
            result = true;

        } else {
            // show result
            if (count > 0) {
                String displayText = (count == 1) ?
                    FileActions.getSelectionSummary(count_file, count_folder) :
                    FileActions.getSelectionSummary(count_file, count_folder);

                if (displayText != null) {
                    values.put(R.string.details_item_count, displayText);
                    result = true;
                }

                // Size is stored only when count is above zero, so an empty progress update keeps
                // the calculating text.
                displayText = FileActions.formatFileSize(size_all, true);
                if (displayText != null) {
                    values.put(R.string.details_file_size, displayText);
                    result = true;
                }
            }
        }

        return result;
    }

    @Override
    public int getCount() {
        // The row count comes from detailRows; UNDEFINED has no entry there, so the list is empty.
        return (itemType == null || itemType == DetailItemType.UNDEFINED) ? 0 : detailRows[itemType.ordinal()].length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (itemType == null || itemType == DetailItemType.UNDEFINED || position < 0 || position > detailRows[itemType.ordinal()].length) {
            return null;
        }

        if (view == null) {
            // A new row gets a holder caching its text widget; recycled rows reuse the holder
            // found in their tag.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.common_list_item_details, null);

            DetailsViewHolder holder = new DetailsViewHolder(this);
            holder.textLines = (HtcListItem2LineText) view.findViewById(R.id.textlines);
            view.setTag(holder);
        }

        DetailsViewHolder holder = (DetailsViewHolder) view.getTag();
        final int row = detailRows[itemType.ordinal()][position];
        // Values are read at bind time, so notifyDataSetChanged after updateCounts shows the new
        // counts.
        final String data = (String) values.get(row);

        holder.textLines.setPrimaryText(ToastUtil.getString(row));

        if (data != null) {
            holder.textLines.setSecondaryText(data);
        } else {
            holder.textLines.setSecondaryText(R.string.dlg_calculating);
        }
        
        // Name and location can be long, so they are allowed to wrap; a recycled row is reset.
        holder.textLines.setSecondaryTextSingleLine(!(row == R.string.details_file_name || row == R.string.details_file_location));

        return view;
    }
}
