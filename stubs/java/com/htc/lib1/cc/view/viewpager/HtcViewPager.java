// Stand-in for the outside class com.htc.lib1.cc.view.viewpager.HtcViewPager (the maker's pager), written from its callers.
package com.htc.lib1.cc.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The support library's ViewPager under the maker's member names. */
public class HtcViewPager extends ViewPager {
    private PageListener pageListener;

    public HtcViewPager(Context context) {
        super(context);
    }

    public HtcViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the adapter. */
    public void a(a_2 adapter) {
        setAdapter(adapter);
    }

    /** Sets the one page-change listener, replacing the one set before. */
    public void a(q listener) {
        if (pageListener != null) {
            removeOnPageChangeListener(pageListener);
        }
        pageListener = new PageListener(listener);
        addOnPageChangeListener(pageListener);
    }

    /** Shows a page. */
    public void b(int position) {
        setCurrentItem(position);
    }

    /**
     * Shows a page, scrolling to it when smooth. Where the pager jumps instead (right after a new
     * adapter, before its first layout), the listener hears it come to rest, as after a scroll.
     */
    public void a(int position, boolean smooth) {
        setCurrentItem(position, smooth);
        if (pageListener != null && pageListener.state == SCROLL_STATE_IDLE) {
            pageListener.onPageScrollStateChanged(SCROLL_STATE_IDLE);
        }
    }

    /** Sets how many pages on each side of the current one are kept. */
    public void c(int limit) {
        setOffscreenPageLimit(limit);
    }

    /** The current page. */
    public int c() {
        return getCurrentItem();
    }

    /** Passes the pager's page events on to a {@link q}. */
    static class PageListener implements ViewPager.OnPageChangeListener {
        final q listener;
        int state = SCROLL_STATE_IDLE;

        PageListener(q listener) {
            this.listener = listener;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            listener.a(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            listener.a(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            this.state = state;
            listener.b(state);
        }
    }
}
