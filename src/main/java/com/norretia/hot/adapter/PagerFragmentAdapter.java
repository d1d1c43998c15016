/*
 * Lets callers page through fragments without titles by handing DynamicTabFragmentPagerAdapter a
 * new empty title list along with the fragments.
 */
package com.norretia.hot.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * Pages of fragments without titles: the DynamicTabFragmentPagerAdapter with no tab list.
 */
public class PagerFragmentAdapter extends DynamicTabFragmentPagerAdapter {

    public PagerFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm, new ArrayList<String>(), fragments);
    }
}
