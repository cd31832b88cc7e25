/*
 * Holder for a text row's two-line widget, kept as the row view's tag.
 */
package com.htc.filemanager.activity;

import com.htc.lib1.cc.widget.HtcListItem2LineText;

class TextItemHolder {
	HtcListItem2LineText textLines;
	ItemType type = ItemType.TEXT_ITEM;
}
