/*
 * A grid that hands drag gestures to a com.a.a.a panel layout. On a drag past the touch slop, it
 * sends ACTION_CANCEL to its own touch handling and returns false. When the panel's f() equals
 * com.a.a.g.EXPANDED, this happens only for a downward drag while the grid is at its top;
 * otherwise it happens for any upward drag. setPanelLayout must be called before a move event
 * arrives, because move handling reads the panel.
 */
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.GridView;

public class HtcShareGridView extends GridView {
	/**
	 * System touch slop in pixels; a drag must go beyond it before the grid gives up the gesture.
	 */
	private int touchSlop;
	private com.a.a.a panelLayout;
	/**
	 * Y of the last ACTION_DOWN, the origin for every drag distance.
	 */
	private float downY;
	
	/**
	 * Create a grid view.
	 */
	public HtcShareGridView(Context context) {
		super(context);
		initTouchSlop();
	}

	/**
	 * Create a grid view.
	 */
	public HtcShareGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTouchSlop();
	}

	/**
	 * Create a grid view.
	 */
	public HtcShareGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initTouchSlop();
	}
	
    private void initTouchSlop() {
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        touchSlop = vc.getScaledTouchSlop();
    }
	
	/**
	 * Set a panel layout for sliding up panel layout.
	 */
	public void setPanelLayout(com.a.a.a panelLayout) {
		this.panelLayout = panelLayout;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = false;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			this.downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (com.a.a.g.EXPANDED == this.panelLayout.f()) {
				boolean isTopView = true;
				// A downward drag: y going from 100 to 120 with a slop of 16 passes (20 > 16).
				if (ev.getY() - this.downY > this.touchSlop) {
					if (getChildCount() != 0) {
						// The grid is at its top only when item 0 is visible and flush with the
						// top edge; an empty grid counts as at the top.
						if ((getFirstVisiblePosition() != 0) || (getChildAt(0).getTop() != 0)) {
							isTopView = false;
						}
					}
					if (isTopView) {
						int action = ev.getAction();
						// The action is swapped to CANCEL so the grid ends its own scroll or
						// press, then restored so later handlers see the original event.
						ev.setAction(MotionEvent.ACTION_CANCEL);
						super.onTouchEvent(ev);
						ev.setAction(action);
						return result;
					}
				}
			} else {
				// Upward drag while not expanded.
				if (this.downY - ev.getY() > this.touchSlop) {
					int action = ev.getAction();
					ev.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(ev);
					ev.setAction(action);
					return result;
				}
			}
			break;
		}

		result = super.onTouchEvent(ev);
		return result;
	}
}
