/*
 * Empty callbacks, so subclasses override only the events they need.
 */
package com.norretia.hot.widget.indexable.observer;

public class DataObserver {
    public void onInited(){}
    public void onChanged(){}
    public void onSetListener(int type){}
}
