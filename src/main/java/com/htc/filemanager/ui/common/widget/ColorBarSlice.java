package com.htc.filemanager.ui.common.widget;

public class ColorBarSlice {
    /**
     * ColorBarSlice value between 0 and 10000, according to
     * clip drawable's level
     */
    int level;
    /**
     * ColorBarSlice color
     */
    int color;

    /**
     * value of the ColorBar
     */
    float value;

    public ColorBarSlice(int color) {
        super();
        this.color = color;
    }

    public void setValue(float newValue) {

        value = newValue;
    }
}
