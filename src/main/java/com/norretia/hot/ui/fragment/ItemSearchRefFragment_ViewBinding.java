/*
 * Connects ItemSearchRefFragment's three view fields to the views with ids rv_pri_service,
 * enjoy_service_rf and ll_fragmentpri inside the given root; findRequiredViewAsType fails at once
 * when a view is missing or has another type. unbind nulls those fields and drops its own target,
 * and a second call throws IllegalStateException, so each binding must be released exactly once
 * per created view.
 */
package com.norretia.hot.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.norretia.hot.R;

public class ItemSearchRefFragment_ViewBinding implements Unbinder {
  private ItemSearchRefFragment target;

  @UiThread
  public ItemSearchRefFragment_ViewBinding(ItemSearchRefFragment target, View source) {
    this.target = target;

    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.rv_pri_service, "field 'mRecycler'", RecyclerView.class);
    target.enjoy_service_rf = Utils.findRequiredViewAsType(source, R.id.enjoy_service_rf, "field 'enjoy_service_rf'", SmartRefreshLayout.class);
    target.ll_fragmentpri = Utils.findRequiredViewAsType(source, R.id.ll_fragmentpri, "field 'll_fragmentpri'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemSearchRefFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
    target.enjoy_service_rf = null;
    target.ll_fragmentpri = null;
  }
}
