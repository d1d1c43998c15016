/*
 * Assigns SearchResultFragment's four view fields from the inflated layout and clears them on
 * unbind. The constructor throws if any id is missing or has the wrong view type. unbind may run
 * only once, after which the fragment's view fields are null.
 */
package com.norretia.hot.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norretia.hot.R;
import com.norretia.hot.widget.tablayout.TabLayout;

public class SearchResultFragment_ViewBinding implements Unbinder {
  private SearchResultFragment target;

  @UiThread
  public SearchResultFragment_ViewBinding(SearchResultFragment target, View source) {
    this.target = target;

    target.tableLayout_searchResult = Utils.findRequiredViewAsType(source, R.id.tablayout_searchResult, "field 'tableLayout_searchResult'", TabLayout.class);
    target.vp_searchresult = Utils.findRequiredViewAsType(source, R.id.vp_searchresult, "field 'vp_searchresult'", ViewPager.class);
    // The field ll_searchResult is bound to the id ll_searcResult, matching the fragment's
    // annotation.
    target.ll_searchResult = Utils.findRequiredViewAsType(source, R.id.ll_searcResult, "field 'll_searchResult'", LinearLayout.class);
    target.ll_tablayout = Utils.findRequiredViewAsType(source, R.id.ll_tablayout, "field 'll_tablayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultFragment target = this.target;
    // A second call throws, so each bind must be followed by exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tableLayout_searchResult = null;
    target.vp_searchresult = null;
    target.ll_searchResult = null;
    target.ll_tablayout = null;
  }
}
