package com.htc.filemanager.filter;

import android.view.Window;
import android.view.WindowManager;

/**
 * Window set-up shared by the page activities and the themed sub-screens. It runs in onCreate
 * before setContentView.
 */
public class WindowUtil {

    private WindowUtil() {
    }

    /**
     * The content is laid out under a translucent status bar: the window background
     * (ui.common.WindowBackground) fills the status bar area with its colour layer and insets the
     * app background by the status bar height.
     */
    public static void configureWindow(Window window) {
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
