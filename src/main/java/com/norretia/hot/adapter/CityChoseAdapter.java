/*
 * Feeds a wheel picker from a list of strings that is kept by reference, not copied, so later
 * changes to that list show in the wheel; a null list gives zero items.
 */
package com.norretia.hot.adapter;

import com.bigkoo.pickerview.adapter.WheelAdapter;

import java.util.ArrayList;

/**
 * The city names a wheel picker shows.
 */
public class CityChoseAdapter implements WheelAdapter<String> {

    private final ArrayList<String> mItems;

    public CityChoseAdapter(ArrayList<String> items) {
        mItems = items;
    }

    @Override
    public int getItemsCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public String getItem(int index) {
        // An index outside the list gives "" instead of throwing. With 3 items, index 3 or -1
        // returns "".
        return index >= 0 && index < getItemsCount() ? mItems.get(index) : "";
    }

    @Override
    public int indexOf(String o) {
        return mItems == null ? -1 : mItems.indexOf(o);
    }
}
