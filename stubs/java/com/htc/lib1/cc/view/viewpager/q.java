// Stand-in for the outside interface com.htc.lib1.cc.view.viewpager.q (the maker's page-change listener), written from its callers.
package com.htc.lib1.cc.view.viewpager;

/** Told by {@link HtcViewPager} when pages are scrolled and selected. */
public interface q {
    /** A page became the selected one. */
    void a(int position);

    /** The pages are scrolling. */
    void a(int position, float positionOffset, int positionOffsetPixels);

    /** The scroll state changed: 0 idle, 1 dragging, 2 settling. */
    void b(int state);
}
