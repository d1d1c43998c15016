/*
 * No-op callbacks for header and footer changes; subclasses override the ones they need.
 */
package com.norretia.hot.widget.indexable.observer;

public class HeaderFooterDataObserver<T> {
    public void onChanged() {
    }

    public void onAdd(boolean isHeader, T header, T footer) {
    }

    public void onRemove(boolean isHeader, T header) {
    }
}
