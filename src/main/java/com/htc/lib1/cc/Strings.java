package com.htc.lib1.cc;

import com.htc.filemanager.R;

/*
 * Resource-name holder of the library: the names below are resources in src/main/res
 * (res/values/lib1.xml and the lib1_* layout and drawable files).
 */
public final class Strings {
    public static final int am = R.string.lib1_am;
    public static final int pm = R.string.lib1_pm;
}
