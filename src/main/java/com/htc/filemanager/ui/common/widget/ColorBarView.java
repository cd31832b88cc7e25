/*
 * Draws a horizontal stacked bar with one slice per colour from getColors, each taking a share of
 * the width in proportion to its value against a total. setTotal and setBarValue turn the values
 * into cumulative clip levels and redraw. onDraw paints the background, then reuses a single
 * ClipDrawable for every slice, giving it each slice's colour and level in turn. Subclasses supply
 * the colours and both drawables, and all three are requested during construction.
 */
package com.htc.filemanager.ui.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;

public abstract class ColorBarView extends View {
    private static final String tag = ColorBarView.class.getSimpleName();

    private final ArrayList colorBars = new ArrayList();
    private float total = 0.0f;
    private Drawable backgroundDrawable = null;
    private Drawable clipDrawable = null;

    public ColorBarView(Context context) {
        this(context, null);
    }

    public ColorBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Bounds start at the origin with the size left after padding; onDraw shifts the canvas by the
     * left and top padding to place them.
     */
    private void updateBounds(int w, int h) {
        int x = (w - getPaddingRight()) - getPaddingLeft();
        int y = (h - getPaddingBottom()) - getPaddingTop();
        if (backgroundDrawable != null) {
            backgroundDrawable.setBounds(0, 0, x, y);
        }
        if (clipDrawable != null) {
            clipDrawable.setBounds(0, 0, x, y);
        }
    }

    private void init() {
        setupDrawables();
        createBars();
    }

    private void createBars() {
        ArrayList colors = getColors();
        int size = colors.size();
        for (int i = 0; i < size; ++i) {
            ColorBarSlice bar = new ColorBarSlice(((Integer) colors.get(i)).intValue());
            colorBars.add(bar);
        }
    }

    private void setupDrawables() {
        backgroundDrawable = createBackgroundDrawable();
        Drawable drawable = createBarDrawable();
        // Level 0 shows nothing and level 10000 shows the whole width, clipped from the left.
        clipDrawable = new ClipDrawable(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        setBackgroundDrawable(backgroundDrawable);
    }

    private void refresh() {
        recalculatePercents();
        invalidate();
    }

    /**
     * Levels are cumulative, e.g. total 100 with values 20, 30 gives 2000 and 5000, so each slice
     * reaches the end of all slices before it; a zero total gives every slice level 0.
     */
    private boolean recalculatePercents() {
        if (total < 0) {
            Log.e(tag, "mTotal is illegal:" + total);
            return false;
        }
        if (colorBars == null) {
            Log.w(tag, "mColorBars is null.");
            return false;
        }
        int size = colorBars.size();
        float v = 0;
        for (int i = 0; i < size; i++) {
            ColorBarSlice cb = (ColorBarSlice) colorBars.get(i);
            v += cb.value;
            if (0.0f == this.total) {
                cb.level = 0;
            } else {
                // according to clip drawable's level (10,000)
                cb.level = (int) (v / this.total * 10000);
            }
        }
        // If the values add up past the total, every level is scaled by total / sum, e.g. total
        // 100 with values 60, 60 gives 6000, 12000 scaled by 100/120 to about 5000 and 10000,
        // truncated to int.
        if (v > this.total) {
            float fixScale = this.total / v;
            for (int i = 0; i < size; i++) {
                ColorBarSlice cb = (ColorBarSlice) colorBars.get(i);
                // according to clip drawable's level (10,000)
                cb.level *= fixScale;
            }
        }
        return true;
    }

    protected abstract ArrayList getColors();

    protected abstract Drawable createBackgroundDrawable();

    protected abstract Drawable createBarDrawable();

    public void setTotal(float total) {

        // Negative totals are stored as 0.
        if (total >= 0) {
            this.total = total;
        } else {
            this.total = 0;
        }
        refresh();
    }

    public void setBarValue(int index, float value) {
        // The index must be within the slices made from getColors; negative values are stored as
        // 0.
        ColorBarSlice cb = (ColorBarSlice) colorBars.get(index);
        if (cb != null) {
            if (value >= 0)
                cb.setValue(value);
            else
                cb.setValue(0);
        } else {
            Log.w(tag, "the slice" + index + " doesn't exist, value:" + value);
        }
        refresh();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(super.getPaddingLeft(), super.getPaddingTop());

        int size = colorBars.size();

        backgroundDrawable.draw(canvas);

        // Slices are drawn last to first, so the longest cumulative level is painted first and
        // each earlier slice covers its start, leaving every slice visible as its own segment.
        for (int i = size - 1; i >= 0; i--) {
            ColorBarSlice cb = (ColorBarSlice) colorBars.get(i);
            // SRC mode replaces the bar drawable's colours with the slice colour.
            clipDrawable.setColorFilter(cb.color, PorterDuff.Mode.SRC);
            clipDrawable.setLevel(cb.level);
            clipDrawable.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w, h;
        w = h = 0;
        if (this.backgroundDrawable != null) {
            // The preferred size is the background's intrinsic size plus padding, then resolved
            // against the parent's constraints.
            w = backgroundDrawable.getIntrinsicWidth();
            h = backgroundDrawable.getIntrinsicHeight();
        } else {
            Log.e(tag, "mBackgroundDrawable is null!!");
            return;
        }
        w += (super.getPaddingLeft() + super.getPaddingRight());
        h += (super.getPaddingTop() + super.getPaddingBottom());
        setMeasuredDimension(resolveSizeAndState(w, widthMeasureSpec, 0),
                resolveSizeAndState(h, heightMeasureSpec, 0));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        updateBounds(w, h);
    }

    @Override
    public void setBackgroundDrawable(Drawable dr) {
        boolean legacyBkg = false;
        // setupDrawables passes the drawable already stored, so it only sets the callback and
        // bounds come later from onSizeChanged; replacing a different background unhooks the old
        // one and resizes and redraws at once.
        if (backgroundDrawable != null && dr != backgroundDrawable) {
            backgroundDrawable.setCallback(null);
            legacyBkg = true;
        }
        if (dr != null) {
            dr.setCallback(this);
        }
        backgroundDrawable = dr;
        if (legacyBkg) {
            updateBounds(super.getWidth(), super.getHeight());
            invalidate();
        }
    }
}
