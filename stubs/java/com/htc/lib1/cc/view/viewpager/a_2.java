// Stand-in for the outside class com.htc.lib1.cc.view.viewpager.a_2 (the maker's fragment pager adapter), written from its callers.
package com.htc.lib1.cc.view.viewpager;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A pager adapter whose pages are android.app.Fragment objects. A page's fragment is added with
 * a tag made of the pager id and the position, detached when the page goes and attached again when
 * it comes back. A fragment found under the tag that this adapter did not make (an earlier adapter
 * or a restored one) is replaced, so a new page list never shows an old page.
 */
public abstract class a_2 extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private final ArrayList<Fragment> made = new ArrayList<Fragment>();
    private FragmentTransaction transaction;

    public a_2(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** The page count. */
    public abstract int a();

    /** The title of a page. */
    public abstract CharSequence a(int position);

    /** Makes the fragment of a page. */
    public abstract Fragment b(int position);

    @Override
    public int getCount() {
        return a();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return a(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        String tag = "pager:" + container.getId() + ":" + position;
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null && made.contains(fragment)) {
            transaction.attach(fragment);
        } else {
            if (fragment != null) {
                // Out before the new one comes in, so the old page lets go before the new one registers.
                fragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
            }
            fragment = b(position);
            made.add(fragment);
            transaction.add(container.getId(), fragment, tag);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        transaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
