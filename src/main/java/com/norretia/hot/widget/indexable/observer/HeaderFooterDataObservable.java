/*
 * Sends header and footer row events to HeaderFooterDataObservers under the mObservers lock, last
 * observer first, the same way the other observables here do.
 */
package com.norretia.hot.widget.indexable.observer;

import android.database.Observable;

/**
 * Tells the registered HeaderFooterDataObservers that a header adapter's rows changed.
 */
public class HeaderFooterDataObservable<T> extends Observable<HeaderFooterDataObserver<T>> {

    public void notifyChanged() {
        synchronized (mObservers) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onChanged();
            }
        }
    }

    public void notifyAdd(boolean isHeader, T preData, T data) {
        synchronized (mObservers) {
            // preData and data reach each observer exactly as given. Nothing is checked or
            // filtered here, so null values pass through as well.
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onAdd(isHeader, preData, data);
            }
        }
    }

    public void notifyRemove(boolean isHeader, T data) {
        synchronized (mObservers) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                // The isHeader flag is passed on as it is, so one observer can serve both headers
                // and footers.
                mObservers.get(i).onRemove(isHeader, data);
            }
        }
    }
}
