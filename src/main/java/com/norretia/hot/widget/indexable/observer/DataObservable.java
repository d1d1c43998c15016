/*
 * Sends adapter events to DataObservers. Each notify method walks the mObservers list of android's
 * Observable from last to first while holding its lock, so a register or unregister from another
 * thread waits until the round ends.
 */
package com.norretia.hot.widget.indexable.observer;

import android.database.Observable;

/**
 * Tells the registered DataObservers that an IndexableAdapter's list was set or changed, or that
 * a click listener was set (type: IndexableAdapter.TYPE_CLICK_CONTENT).
 */
public class DataObservable extends Observable<DataObserver> {

    public void notifyInited() {
        synchronized (mObservers) {
            // Walking backwards lets an observer unregister itself inside its callback without the
            // next observer being skipped.
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onInited();
            }
        }
    }

    public void notifyChanged() {
        synchronized (mObservers) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onChanged();
            }
        }
    }

    public void notifySetListener(int type) {
        synchronized (mObservers) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onSetListener(type);
            }
        }
    }
}
