/*
 * Connects MoreActivitiesActivity's annotated fields to views in its layout, routes back-view
 * clicks to onViewClicked, and clears both in unbind.
 */
package com.norretia.hot.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.norretia.hot.R;

public class MoreActivitiesActivity_ViewBinding implements Unbinder {
  private MoreActivitiesActivity target;

  /**
   * Kept so unbind can detach the back click listener.
   */
  private View view2131755373;

  @UiThread
  public MoreActivitiesActivity_ViewBinding(MoreActivitiesActivity target) {
    // The decor view is the root searched for every view ID.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoreActivitiesActivity_ViewBinding(final MoreActivitiesActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the ID is absent or the view is not of the stated class, so the layout
    // must keep all six views.
    target.appTitle = Utils.findRequiredViewAsType(source, R.id.app_title, "field 'appTitle'", TextView.class);
    target.appRight = Utils.findRequiredViewAsType(source, R.id.app_right, "field 'appRight'", TextView.class);
    target.appShare = Utils.findRequiredViewAsType(source, R.id.app_share, "field 'appShare'", ImageView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.rvActivity = Utils.findRequiredViewAsType(source, R.id.rv_activity, "field 'rvActivity'", RecyclerView.class);
    target.srlMoreAct = Utils.findRequiredViewAsType(source, R.id.srl_more_act, "field 'srlMoreAct'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.app_back, "method 'onViewClicked'");
    view2131755373 = view;
    // Debouncing drops a click that follows another too closely, so finish runs once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreActivitiesActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appTitle = null;
    target.appRight = null;
    target.appShare = null;
    target.rlTitle = null;
    target.rvActivity = null;
    target.srlMoreAct = null;

    view2131755373.setOnClickListener(null);
    view2131755373 = null;
  }
}
