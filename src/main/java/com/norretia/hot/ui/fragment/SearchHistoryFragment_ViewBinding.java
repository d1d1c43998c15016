/*
 * Connects SearchHistoryFragment's annotated view fields and its clear-history click handler to
 * views in the inflated layout, and undoes both on unbind. The constructor fills the fragment's
 * fields and wires the clear icon to onViewClicked; unbind nulls the same fields and removes the
 * listener, and it may run only once.
 */
package com.norretia.hot.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norretia.hot.R;
import com.norretia.hot.widget.MyGridView;
import com.norretia.hot.widget.MyListView;

public class SearchHistoryFragment_ViewBinding implements Unbinder {
  private SearchHistoryFragment target;

  private View clearSearchHistoryView;

  @UiThread
  public SearchHistoryFragment_ViewBinding(final SearchHistoryFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or has another view type, so the layout
    // must contain all four views.
    target.ll_searchHistory = Utils.findRequiredViewAsType(source, R.id.ll_searchHistory, "field 'll_searchHistory'", LinearLayout.class);
    target.gv_search = Utils.findRequiredViewAsType(source, R.id.gv_search, "field 'gv_search'", MyGridView.class);
    target.rv_popularSearch = Utils.findRequiredViewAsType(source, R.id.rv_popularSearch, "field 'rv_popularSearch'", MyListView.class);
    target.sv_searchHistory = Utils.findRequiredViewAsType(source, R.id.sv_searchHistory, "field 'sv_searchHistory'", ScrollView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_clearSearchHistory, "method 'onViewClicked'");
    clearSearchHistoryView = view;
    // DebouncingOnClickListener ignores a click that follows another too quickly, so a quick
    // double tap clears the history once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHistoryFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_searchHistory = null;
    target.gv_search = null;
    target.rv_popularSearch = null;
    target.sv_searchHistory = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    clearSearchHistoryView.setOnClickListener(null);
    clearSearchHistoryView = null;
  }
}
