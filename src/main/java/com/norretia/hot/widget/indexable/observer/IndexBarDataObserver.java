/*
 * A single no-op change callback for subclasses to override.
 */
package com.norretia.hot.widget.indexable.observer;

public class IndexBarDataObserver {
    public void onChanged() {}
}
