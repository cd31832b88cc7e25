package com.htc.lib1.cc;

import com.htc.filemanager.R;

/*
 * Resource-name holder of the library: the names below are resources in src/main/res
 * (res/values/lib1.xml and the lib1_* layout and drawable files).
 */
public final class Ids {
    public static final int hourPicker = R.id.hourPicker;
    public static final int minutePicker = R.id.minutePicker;
    public static final int secondPicker = R.id.secondPicker;
    public static final int amPmPicker = R.id.amPmPicker;
    public static final int hourLabel = R.id.hourLabel;
    public static final int minuteLabel = R.id.minuteLabel;
    public static final int secondLabel = R.id.secondLabel;
    public static final int amPmLabel = R.id.amPmLabel;
}
