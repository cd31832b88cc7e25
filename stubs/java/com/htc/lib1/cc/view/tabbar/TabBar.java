// Stand-in for the outside class com.htc.lib1.cc.view.tabbar.TabBar (the maker's tab strip), written from its callers.
package com.htc.lib1.cc.view.tabbar;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.htc.lib1.cc.view.viewpager.HtcViewPager;

/**
 * One tab per page of a pager, titled by the adapter in light text on the dark bar. The selected
 * page's tab is marked, a tap on a tab shows its page, and the tabs are made again when the adapter
 * or its data change.
 */
public class TabBar extends LinearLayout implements ViewPager.OnPageChangeListener,
        ViewPager.OnAdapterChangeListener, View.OnClickListener {
    private final DataSetObserver adapterObserver = new AdapterObserver(this);
    private HtcViewPager pager;
    private PagerAdapter adapter;

    public TabBar(Context context) {
        this(context, null);
    }

    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Links the tabs to a pager. */
    public void a(HtcViewPager viewPager) {
        if (pager != null) {
            pager.removeOnPageChangeListener(this);
            pager.removeOnAdapterChangeListener(this);
        }
        pager = viewPager;
        pager.addOnPageChangeListener(this);
        pager.addOnAdapterChangeListener(this);
        watchAdapter(pager.getAdapter());
    }

    private void watchAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(adapterObserver);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(adapterObserver);
        }
        buildTabs();
    }

    void buildTabs() {
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.WHITE);
            tab.setSingleLine();
            tab.setEllipsize(TextUtils.TruncateAt.END);
            tab.setOnClickListener(this);
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        markSelected(pager.getCurrentItem());
    }

    private void markSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            tab.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    @Override
    public void onClick(View tab) {
        pager.setCurrentItem(indexOfChild(tab));
    }

    @Override
    public void onPageSelected(int position) {
        markSelected(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
        watchAdapter(newAdapter);
    }

    /** Makes the tabs again when the adapter's data change. */
    static class AdapterObserver extends DataSetObserver {
        final TabBar owner;

        AdapterObserver(TabBar owner) {
            this.owner = owner;
        }

        @Override
        public void onChanged() {
            owner.buildTabs();
        }
    }
}
