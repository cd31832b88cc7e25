/*
 * Exposes the generated styleable arrays and attribute indices under library names, so library
 * widgets can read their XML attributes through these constants. Each int[] is the attribute set
 * passed to obtainStyledAttributes, and each int after it is an index into the TypedArray that
 * this set returns.
 */
package com.htc.lib1.cc;

import com.htc.filemanager.R;

/*
 * Resource-name holder of the library: the names below are resources in src/main/res
 * (res/values/lib1.xml and the lib1_* layout and drawable files).
 */
public final class Styleables {
    /**
     * An index is valid only in the TypedArray obtained with its own array. Reading
     * FooterButton_icon from a TypedArray obtained with Padding gives a different attribute.
     */
    public static final int[] FooterButton = R.styleable.FooterButton;
    /**
     * Platform attributes keep the android_ prefix in R but drop it here, so FooterButton_icon
     * reads android:icon.
     */
    public static final int FooterButton_icon = R.styleable.FooterButton_android_icon;
    public static final int FooterButton_singleLine = R.styleable.FooterButton_android_singleLine;
    public static final int FooterButton_background = R.styleable.FooterButton_android_background;
    public static final int FooterButton_leftIconTextStyle = R.styleable.FooterButton_leftIconTextStyle;
    public static final int FooterButton_leftTextStyle = R.styleable.FooterButton_leftTextStyle;
    public static final int FooterButton_rightIconTextStyle = R.styleable.FooterButton_rightIconTextStyle;
    public static final int FooterButton_rightTextStyle = R.styleable.FooterButton_rightTextStyle;
    public static final int FooterButton_drawablePosition = R.styleable.FooterButton_drawablePosition;
    public static final int FooterButton_drawableStyle = R.styleable.FooterButton_drawableStyle;

    public static final int[] Padding = R.styleable.Padding;
    public static final int Padding_paddingLeft = R.styleable.Padding_android_paddingLeft;
    public static final int Padding_paddingRight = R.styleable.Padding_android_paddingRight;

    public static final int[] ThemeColor = R.styleable.ThemeColor;
    /**
     * Despite the shorter name, this index reads android:textColorPrimary.
     */
    public static final int ThemeColor_textColor = R.styleable.ThemeColor_android_textColorPrimary;

    public static final int[] HtcRimButton = R.styleable.HtcRimButton;
    public static final int HtcRimButton_padding = R.styleable.HtcRimButton_android_padding;
    public static final int HtcRimButton_paddingLeft = R.styleable.HtcRimButton_android_paddingLeft;
    public static final int HtcRimButton_paddingTop = R.styleable.HtcRimButton_android_paddingTop;
    public static final int HtcRimButton_paddingRight = R.styleable.HtcRimButton_android_paddingRight;
    public static final int HtcRimButton_paddingBottom = R.styleable.HtcRimButton_android_paddingBottom;

    public static final int[] HtcRadioButton = R.styleable.HtcRadioButton;
    public static final int HtcRadioButton_mode = R.styleable.HtcRadioButton_mode;
}
