package com.a.a;

import android.support.v4.widget.ViewDragHelper;
import android.view.ViewGroup;

/**
 * Stand-in for the outside obfuscated drag helper of the sliding-up panel (the type of
 * com.a.a.a's field c_3), written from its caller (HtcShareSlidingUpPanelLayout). The work is
 * done by the support library's ViewDragHelper.
 */
public class c {

    final ViewDragHelper helper;

    c(ViewGroup parent, ViewDragHelper.Callback callback) {
        helper = ViewDragHelper.create(parent, 1.0f, callback);
    }

    /** The drag state: 0 idle, 1 dragging, 2 settling. */
    public int a() {
        return helper.getViewDragState();
    }

    /** The touch slop in pixels. */
    public int b() {
        return helper.getTouchSlop();
    }

    /** Stops any drag or settling at once. */
    public void d() {
        helper.abort();
    }
}
