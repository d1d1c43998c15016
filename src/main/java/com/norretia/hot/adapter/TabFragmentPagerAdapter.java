/*
 * Maps pager positions to entries of a fragment list and a title array. The page count comes from
 * the fragments alone, and a null fragment list gives no pages.
 */
package com.norretia.hot.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments under fixed tab titles: page i shows fragments[i] under titles[i].
 */
public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

    private final String[] mTitles;
    private final List<Fragment> mFragments;

    public TabFragmentPagerAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        super(fm);
        mTitles = titles;
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the array's end get a null title. With 3 fragments and 2 titles, page 2
        // has none, and a null array gives none at all.
        return mTitles != null && position < mTitles.length ? mTitles[position] : null;
    }
}
