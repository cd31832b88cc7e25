package com.a.a;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the outside obfuscated sliding-up panel com.a.a.a, written from its callers
 * (HtcShareSlidingUpPanelLayout, HtcShareGridView). The first child is the main content, the
 * second the panel; collapsed, only the top PANEL_HEIGHT_DP of the panel shows at the bottom,
 * expanded, the whole panel shows. The panel is dragged by touch with ViewDragHelper, from the
 * drag view when one is set.
 */
public class a extends ViewGroup {

    private static final int PANEL_HEIGHT_DP = 68;

    /** Y of the last ACTION_DOWN seen by onInterceptTouchEvent. */
    protected float b;

    /** The drag helper. */
    protected c c_3;

    /** True until the panel's first layout is done. */
    protected boolean d = true;

    private g state = g.COLLAPSED;

    /** 0 collapsed, 1 expanded. */
    private float slideOffset;

    private final int panelHeight;

    private View dragView;

    private float downX;

    public a(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        panelHeight = Math.round(PANEL_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        c_3 = new c(this, new DragCallback());
    }

    /** Sets the view that shows the panel can be dragged (and is tapped). */
    public void a(View dragView) {
        this.dragView = dragView;
    }

    /** Moves the panel to the given state at once (DRAGGING is ignored). */
    public void a(g newState) {
        if (newState == g.EXPANDED) {
            moveTo(1f, false);
        } else if (newState == g.COLLAPSED) {
            moveTo(0f, false);
        }
    }

    /** Expands the panel, sliding when animate is true and the panel is laid out. */
    public void b(boolean animate) {
        moveTo(1f, animate);
    }

    /** Collapses the panel, sliding when animate is true and the panel is laid out. */
    public void c(boolean animate) {
        moveTo(0f, animate);
    }

    /** The panel state. */
    public g f() {
        return state;
    }

    private View panel() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int topFor(float offset) {
        View panel = panel();
        int shown = panel == null ? 0
                : Math.min(panel.getMeasuredHeight(), getHeight() - getPaddingTop() - getPaddingBottom());
        int range = Math.max(0, shown - panelHeight);
        return getHeight() - getPaddingBottom() - panelHeight - Math.round(offset * range);
    }

    private void moveTo(float offset, boolean animate) {
        View panel = panel();
        if (animate && panel != null && isLaidOut()
                && c_3.helper.smoothSlideViewTo(panel, panel.getLeft(), topFor(offset))) {
            state = g.DRAGGING;
            ViewCompat.postOnAnimation(this, settle);
            return;
        }
        slideOffset = offset;
        state = offset >= 1f ? g.EXPANDED : g.COLLAPSED;
        requestLayout();
    }

    /** Moves a settling panel one animation frame on, until it rests. */
    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            if (c_3.helper.continueSettling(true)) {
                ViewCompat.postOnAnimation(a.this, this);
            }
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            int h = i == 0 ? innerHeight - panelHeight : innerHeight;
            int hSpec = lp.height == LayoutParams.WRAP_CONTENT
                    ? MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST)
                    : MeasureSpec.makeMeasureSpec(lp.height >= 0 ? lp.height : h, MeasureSpec.EXACTLY);
            child.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), hSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int top = i == 0 ? getPaddingTop() : topFor(slideOffset);
            child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(),
                    top + child.getMeasuredHeight());
        }
        d = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            b = ev.getY();
            downX = ev.getX();
        }
        return c_3.helper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        c_3.helper.processTouchEvent(ev);
        return true;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            if (child != panel()) {
                return false;
            }
            if (dragView == null) {
                return true;
            }
            Rect r = new Rect();
            dragView.getDrawingRect(r);
            offsetDescendantRectToMyCoords(dragView, r);
            return r.contains((int) downX, (int) b);
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return Math.max(topFor(1f), Math.min(topFor(0f), top));
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return topFor(0f) - topFor(1f);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            int range = topFor(0f) - topFor(1f);
            slideOffset = range == 0 ? 0f : (topFor(0f) - top) / (float) range;
            state = g.DRAGGING;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            boolean expand = yvel < 0 || (yvel == 0 && slideOffset > 0.5f);
            if (c_3.helper.settleCapturedViewAt(releasedChild.getLeft(), topFor(expand ? 1f : 0f))) {
                ViewCompat.postOnAnimation(a.this, settle);
            }
        }

        @Override
        public void onViewDragStateChanged(int dragState) {
            if (dragState == ViewDragHelper.STATE_IDLE) {
                View panel = panel();
                if (panel != null) {
                    int range = topFor(0f) - topFor(1f);
                    slideOffset = range == 0 ? 0f : (topFor(0f) - panel.getTop()) / (float) range;
                }
                state = slideOffset >= 0.5f ? g.EXPANDED : g.COLLAPSED;
                slideOffset = state == g.EXPANDED ? 1f : 0f;
            }
        }
    }
}
