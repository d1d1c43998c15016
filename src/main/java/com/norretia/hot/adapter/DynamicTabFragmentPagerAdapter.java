/*
 * Pages a list of fragments with optional tab titles. Because getItemPosition returns
 * POSITION_NONE, replacing the lists through the setters and then calling notifyDataSetChanged
 * rebuilds every page.
 */
package com.norretia.hot.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Des：viewpager适配器
 */

public class DynamicTabFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private String[] mTabs;//用于数组接收
    private List<String> tabList = new ArrayList<>();
    private ArrayList mFragments = new ArrayList<>();


    public DynamicTabFragmentPagerAdapter(FragmentManager fm, List<String> tabs, ArrayList fragments) {
        super(fm);
        this.tabList = tabs;
        this.mFragments = fragments;
    }

    public List getmTabs() {
        return tabList;
    }

    public void setmTabs(List tabs) {
        this.tabList = tabs;
    }

    public ArrayList getmFragments() {
        return mFragments;
    }

    public void setmFragments(ArrayList mFragments) {
        this.mFragments = mFragments;
    }

    @Override
    public Fragment getItem(int position) {
        // When mFragments is null, getCount returns 0, so the pager does not ask for an item.
        return mFragments == null ? null : (Fragment) mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Falls back to the superclass title when tabList is null or empty. Otherwise tabList
        // needs an entry for every position in the fragment list.
        return tabList == null || tabList.size() == 0 ? super.getPageTitle(position) : tabList.get(position);
    }

    //直接返回 POSITION_NONE，调用 notifyDataSetChanged() 时刷新全部 Fragment
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
