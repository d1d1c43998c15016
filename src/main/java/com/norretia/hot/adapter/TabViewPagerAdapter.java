/*
 * Gives a ViewPager a fixed list of views. A page's view is added to the pager when the page is
 * needed and removed when the page is dropped. The views are reused and never rebuilt.
 */
package com.norretia.hot.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages of ready-made views under tab titles: page i shows views[i] under titles[i].
 */
public class TabViewPagerAdapter extends PagerAdapter {

    private final String[] mTitles;
    private final ArrayList<View> mViews;

    public TabViewPagerAdapter(String[] titles, ArrayList<View> views) {
        mTitles = titles;
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so identity is enough to match
        // a page to its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // addView throws if the view still has a parent, so destroyItem must have removed it
        // before the page is shown again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles != null && position < mTitles.length ? mTitles[position] : null;
    }
}
