/*
 * Renders the cleaner-tool row with fixed primary and secondary texts; binding ignores its
 * argument, so every bind writes the same strings.
 */
package com.htc.filemanager.ui.list.category;

import android.content.Context;

import com.htc.filemanager.R;
import com.htc.filemanager.filter.ToastUtil;
import com.htc.lib1.cc.widget.HtcListItem2LineText;

public class ToolCategoryHolder extends CategoryItemHolder {
    
    HtcListItem2LineText toolItem; 

    public ToolCategoryHolder(Context context) {
        super(context);
        // Looked up once in the constructor from the layout the base class inflated.
        toolItem = (HtcListItem2LineText) itemView.findViewById(R.id.list_item_tool);
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_category_list_item_tool;
    }

    @Override
    public void bind(CategoryViewFactory arg) {
        toolItem.setPrimaryText(ToastUtil.getString(R.string.category_list_tool_pritext));
        toolItem.setSecondaryText(ToastUtil.getString(R.string.category_list_tool_subtext));
    }

}
