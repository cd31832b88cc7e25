package com.htc.lib1.cc;

import com.htc.filemanager.R;

/*
 * Resource-name holder of the library: the names below are resources in src/main/res
 * (res/values/lib1.xml and the lib1_* layout and drawable files).
 */
public final class Styles {
    public static final int FooterButton = R.style.FooterButton;
    public static final int FooterButtonIconText = R.style.FooterButtonIconText;
    public static final int FooterButtonLeftText = R.style.FooterButtonLeftText;
    public static final int FooterButtonRightText = R.style.FooterButtonRightText;
    public static final int FooterButtonAltIconText = R.style.FooterButtonAltIconText;
    public static final int FooterButtonAltLeftText = R.style.FooterButtonAltLeftText;
    public static final int FooterButtonAltRightText = R.style.FooterButtonAltRightText;
    public static final int amPmText = R.style.amPmText;
}
