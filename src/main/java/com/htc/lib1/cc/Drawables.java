package com.htc.lib1.cc;

import com.htc.filemanager.R;

/*
 * Resource-name holder of the library: the names below are resources in src/main/res
 * (res/values/lib1.xml and the lib1_* layout and drawable files).
 */
public final class Drawables {
    public static final int focusIndicator = R.drawable.lib1_focus_indicator;
    public static final int footerButtonBackground = R.drawable.lib1_footer_button_background;
    public static final int footerButtonAltBackground = R.drawable.lib1_footer_button_alt_background;
}
