/*
 * A com.a.a.a layout that decides whether to take touch events from the scroll position of a
 * linked list and the accessibility state. At construction it calls a(com.a.a.g.EXPANDED) when
 * touch exploration is on. Clicking the view passed to a(View) calls c(true) when f() equals
 * com.a.a.g.EXPANDED and b(true) when it equals com.a.a.g.COLLAPSED. setListView must be called
 * before touches arrive, because onInterceptTouchEvent reads the list on every event.
 */
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.AdapterView;

public class HtcShareSlidingUpPanelLayout extends com.a.a.a {
	/**
	 * Checked at construction and again on each intercept, so a later touch-exploration change
	 * affects later events.
	 */
	final AccessibilityManager accessibilityManager;
	private AdapterView listView;

	/**
	 * Create a sliding up panel layout.
	 */
	public HtcShareSlidingUpPanelLayout(Context context) {
		this(context, null);
	}

	/**
	 * Create a sliding up panel layout.
	 */
	public HtcShareSlidingUpPanelLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Create a sliding up panel layout.
	 */
	public HtcShareSlidingUpPanelLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		accessibilityManager = (AccessibilityManager) context
				.getSystemService(Context.ACCESSIBILITY_SERVICE);
		if (accessibilityManager.isEnabled()
				&& accessibilityManager.isTouchExplorationEnabled() == true) {
			a(com.a.a.g.EXPANDED);
		}
	}

	/**
	 * Set the draggable view to drag handler.
	 */
	@Override
	public void a(View dragView) {
		super.a(dragView);
		if (dragView != null) {
			dragView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (com.a.a.g.EXPANDED == f()) {
						c(true);
					} else if (com.a.a.g.COLLAPSED == f()) {
						b(true);
					}
				}
			});
		}
	}

	/**
	 * Set the list view whose scroll position decides whether touches are intercepted.
	 */
	public void setListView(AdapterView listview) {
		this.listView = listview;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = super.onInterceptTouchEvent(ev);
		// 1 when y is more than c_3.b() below this.b, -1 when more than that above, and 0
		// otherwise. E.g. b=100, c_3.b()=10, y=115 gives 1.
		int moveDirection = ev.getY() - this.b > c_3.b() ? 1
				: this.b - ev.getY() > c_3.b() ? -1 : 0;
		boolean isTopView = true;
		// The list is at its top only when item 0 is visible and flush with the top; an empty list
		// counts as at the top.
		if (listView.getChildCount() != 0) {
			if ((listView.getFirstVisiblePosition() != 0)
					|| (listView.getChildAt(0).getTop() != 0)) {
				isTopView = false;
			}
		}

		// When f() equals com.a.a.g.EXPANDED, interception is kept only for a downward move with
		// the list at its top and touch exploration off. Otherwise the result is forced to false,
		// and c_3.d() is called first if the superclass had claimed the event.
		if (com.a.a.g.EXPANDED == this.f()) {
			boolean touchExplorationEnabled = false;
			if (accessibilityManager.isEnabled()
					&& accessibilityManager.isTouchExplorationEnabled() == true) {
				touchExplorationEnabled = true;
			}
			if (!isTopView || moveDirection != 1 || touchExplorationEnabled) {
				if (true == result) {
					this.c_3.d();
				}
				result = false;
			}
		}
		return result;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Computed from the state as it was before super.onLayout runs; c_3.d() is then called
		// after layout.
		final boolean needsAbort = this.d
				&& 2 == this.c_3.a()
				&& com.a.a.g.DRAGGING == this.f();
		super.onLayout(changed, l, t, r, b);
		if (needsAbort) {
			this.c_3.d();
			return;
		}
	}
}
