/*
 * Renders the separator row that buildItems places before the tool row, setting the tool section
 * title on each bind whatever factory is passed.
 */
package com.htc.filemanager.ui.list.category;

import android.content.Context;

import com.htc.filemanager.R;
import com.htc.filemanager.filter.ToastUtil;
import com.htc.lib1.cc.widget.HtcListItemSeparator;

public class CategorySeparatorHolder extends CategoryItemHolder {
    
    HtcListItemSeparator separator;

    public CategorySeparatorHolder(Context context) {
        super(context);
        separator = (HtcListItemSeparator)itemView.findViewById(R.id.separator);
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_separator;
    }

    @Override
    public void bind(CategoryViewFactory arg) {
        // Sets text slot 0; the argument is not read.
        separator.setText(0, ToastUtil.getString(R.string.category_list_title_tool));
    }

}
