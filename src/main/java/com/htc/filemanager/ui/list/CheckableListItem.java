/*
 * Holds one file row of a list: a two-line text block, a color icon and a check box found in the
 * inflated row, filled per position by bindView. The constructor registers the holder as the row's
 * tag, so adapters can recover it from a recycled view and bind it again with new data. Subclasses
 * extend bindView and reuse the protected view fields.
 */
package com.htc.filemanager.ui.list;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.htc.filemanager.R;
import com.htc.filemanager.model.FileActions;
import com.htc.filemanager.model.FileItem;
import com.htc.lib1.cc.widget.HtcCheckBox;
import com.htc.lib1.cc.widget.HtcListItem2LineText;
import com.htc.lib1.cc.widget.HtcListItemColorIcon;

public class CheckableListItem extends ListItemHolder {

    protected HtcListItem2LineText textLines = null;
    protected HtcListItemColorIcon iconView = null;
    protected HtcCheckBox checkBox = null;

    /**
     * If the base holder produced no row, every view field stays null and bindView must not be
     * called.
     */
    public CheckableListItem(Context context, int layout) {
        super(context, layout);
        if (listItem != null) {
            textLines = (HtcListItem2LineText) listItem.findViewById(R.id.textlines);
            iconView = (HtcListItemColorIcon) listItem.findViewById(R.id.listicon);
       
            checkBox = (HtcCheckBox) listItem.findViewById(R.id.radiobutton);
            // A focusable child inside a list row takes focus from the row, so turning it off
            // keeps row clicks working beside the check box's own clicks.
            checkBox.setFocusable(false);

            listItem.setTag(this);
        }
    }

    public void bindView(FileItem fileItem, CharSequence matchName,
            boolean selected, View.OnClickListener checkBoxClickListener) {
        // A null item leaves the row exactly as it was.
        if (fileItem != null) {
            Log.i(TAG, "bindView c:" + selected);
            textLines.setPrimaryText(matchName);

            if (fileItem.exists()) {
                iconView.setColorIconImageDrawable(fileItem.getThumbnail());
                final String timeTxt = FileActions.formatDateTime(fileItem.lastModified());
                // When formatting yields null, the secondary text is left as it was.
                if (timeTxt != null) {
                    textLines.setSecondaryText(timeTxt);
                }
            } else {
                iconView.setColorIconImageResource(R.drawable.icon_default_warning_light_s);
                textLines.setSecondaryText(null);
            }

            // The listener doubles as the selection-mode switch: with one, the check box shows the
            // selected state; without one, the box is hidden.
            if (checkBoxClickListener != null) {
                listItem.b(true);
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setChecked(selected);
            }
            else {
                listItem.b(false);
                checkBox.setVisibility(View.GONE);
            }
            // Setting the listener on every bind, even to null, drops the one left from the row's
            // previous use.
            checkBox.setOnClickListener(checkBoxClickListener);
        }
    }
   
}
