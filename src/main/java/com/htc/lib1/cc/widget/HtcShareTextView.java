package com.htc.lib1.cc.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.TextView;

import com.htc.lib1.cc.Dimens;

/**
 * TextView whose list selection area starts below the view's top edge.
 */
public class HtcShareTextView extends TextView implements AbsListView.SelectionBoundsAdjuster {
	/**
	 * Create a ShareTextView.
	 */
	public HtcShareTextView(Context context) {
		super(context);
	}

	/**
	 * Create a ShareTextView.
	 */
	public HtcShareTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Create a ShareTextView.
	 */
	public HtcShareTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Adjust ListItem selection bound for TextView.
	 *
	 * @param bounds
	 *            Bounds to be adjusted.
	 */
	@Override
	public void adjustListItemSelectionBounds(Rect bounds) {
		// Only half the inset is added, and only to the top. An inset of 9px moves the top by 4px,
		// because of integer division.
		bounds.top += getResources().getDimensionPixelSize(Dimens.shareTextSelectionInset) / 2;
	}
}
