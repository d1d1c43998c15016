// Stand-in for Android-PickerView's wheel adapter (com.bigkoo.pickerview.adapter.WheelAdapter), written from
// the app's CityChoseAdapter and WheelView's needs: the items a WheelView shows.
package com.bigkoo.pickerview.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
