package com.htc.lib1.cc;

import com.htc.filemanager.R;

/*
 * Resource-name holder of the library: the names below are resources in src/main/res
 * (res/values/lib1.xml and the lib1_* layout and drawable files).
 */
public final class Dimens {
    public static final int footerButtonPadding = R.dimen.lib1_footer_button_padding;
    public static final int footerButtonPaddingWithDrawable = R.dimen.lib1_footer_button_padding_with_drawable;
    public static final int rimButtonHorizontalPadding = R.dimen.lib1_rim_button_horizontal_padding;
    public static final int shareTextSelectionInset = R.dimen.lib1_share_text_selection_inset;
}
