/*
 * Binds PriEnjoyFragment's list, refresh layout and container fields to views found by id in the
 * inflated layout, and sets them to null in unbind. Each lookup throws if the view is missing or
 * has a different type.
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

public class PriEnjoyFragment_ViewBinding implements Unbinder {
  private PriEnjoyFragment target;

  @UiThread
  public PriEnjoyFragment_ViewBinding(PriEnjoyFragment target, View source) {
    this.target = target;

    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.rv_pri_service, "field 'mRecycler'", RecyclerView.class);
    target.enjoy_service_rf = Utils.findRequiredViewAsType(source, R.id.enjoy_service_rf, "field 'enjoy_service_rf'", SmartRefreshLayout.class);
    target.ll_fragmentpri = Utils.findRequiredViewAsType(source, R.id.ll_fragmentpri, "field 'll_fragmentpri'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PriEnjoyFragment target = this.target;
    // Because target is cleared first, any later unbind call fails with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
    target.enjoy_service_rf = null;
    target.ll_fragmentpri = null;
  }
}
