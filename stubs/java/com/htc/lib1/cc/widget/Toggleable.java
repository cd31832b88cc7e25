package com.htc.lib1.cc.widget;

/**
 * Stand-in for the outside interface com.htc.lib1.cc.widget.Toggleable, written from its caller
 * (HtcRimButton).
 */
public interface Toggleable {
    void setToggled(boolean toggled);
}
