/*
 * Checkable row with a stamp that shows the file size. After the base binding, an existing regular
 * file shows its length formatted by FileActions.formatFileSize, and anything else hides the stamp
 * text.
 */
package com.htc.filemanager.ui.list;

import android.content.Context;
import android.view.View;

import com.htc.filemanager.R;
import com.htc.filemanager.model.FileActions;
import com.htc.filemanager.model.FileItem;
import com.htc.lib1.cc.widget.HtcListItem2LineStamp;

public class StampListItemView extends CheckableListItem
{

	/**
	 * stampView is looked up only when itemView exists, and bindView dereferences it
	 * unconditionally.
	 */
	public StampListItemView(Context context, int layoutResId) {
		super(context, layoutResId);
		// The stampView field initializer runs right after super returns and before this lookup,
		// so the view found here is not overwritten by null.
		if (itemView != null)
			stampView = (HtcListItem2LineStamp) itemView.findViewById(R.id.stamp);
	}

	public HtcListItem2LineStamp stampView = null;
	
	@Override
	public void bindView(FileItem file, CharSequence title, boolean isSelected, View.OnClickListener onClickListener)
	{
		super.bindView(file, title, isSelected, onClickListener);
		// Directories and files that no longer exist show no size.
		if (file.isFile() && file.exists())
		{
			String status = FileActions.formatFileSize(file.length(), false);
			stampView.setPrimaryTextVisibility(View.VISIBLE);
			stampView.setPrimaryText(status);
		}
		else
		{
			stampView.setPrimaryTextVisibility(View.GONE);
		}
	}
}
