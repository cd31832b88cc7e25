/*
 * Grid view that measures tall enough to show every row, so it does not scroll on its own.
 */
package com.htc.filemanager.ui.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.htc.lib1.cc.widget.HtcGridView;

public class NonScrollableGridview extends HtcGridView {
    public NonScrollableGridview(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A very large size that still fits the measure spec's size bits, with AT_MOST, lets the
        // grid take its full content height.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
