/*
 * Assigns the three bound fields of PriCompanyFragment from the inflated view by id and type, and
 * sets them back to null on unbind. findRequiredViewAsType throws if a view is missing or has a
 * different type.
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

public class PriCompanyFragment_ViewBinding implements Unbinder {
  private PriCompanyFragment target;

  @UiThread
  public PriCompanyFragment_ViewBinding(PriCompanyFragment target, View source) {
    this.target = target;

    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.rv_pri_service, "field 'mRecycler'", RecyclerView.class);
    target.enjoy_service_rf = Utils.findRequiredViewAsType(source, R.id.enjoy_service_rf, "field 'enjoy_service_rf'", SmartRefreshLayout.class);
    target.ll_fragmentpri = Utils.findRequiredViewAsType(source, R.id.ll_fragmentpri, "field 'll_fragmentpri'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PriCompanyFragment target = this.target;
    // The target is cleared after the first unbind, so a second call throws instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
    target.enjoy_service_rf = null;
    target.ll_fragmentpri = null;
  }
}
