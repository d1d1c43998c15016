/*
 * Sends a single event with no arguments, last observer first and under the mObservers lock, so
 * each observer rebuilds its letters from its own source.
 */
package com.norretia.hot.widget.indexable.observer;

import android.database.Observable;

/**
 * Tells the registered IndexBarDataObservers that the letters of the index bar must be worked out
 * again (a header was added or its index changed).
 */
public class IndexBarDataObservable extends Observable<IndexBarDataObserver> {

    public void notifyChanged() {
        synchronized (mObservers) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onChanged();
            }
        }
    }
}
