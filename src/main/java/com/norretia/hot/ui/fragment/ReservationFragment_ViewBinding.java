/*
 * Connects ReservationFragment's four view fields to the views with matching ids in the inflated
 * layout, and clears them again on unbind.
 */
package com.norretia.hot.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norretia.hot.R;
import com.norretia.hot.widget.tablayout.TabLayout;

public class ReservationFragment_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; setting it to null marks the binding as released.
   */
  private ReservationFragment target;

  @UiThread
  public ReservationFragment_ViewBinding(ReservationFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // message names the field.
    target.llMyreservationTitle = Utils.findRequiredViewAsType(source, R.id.ll_myreservationTitle, "field 'llMyreservationTitle'", LinearLayout.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", RelativeLayout.class);
    target.vpReservation = Utils.findRequiredViewAsType(source, R.id.vp_reservation, "field 'vpReservation'", ViewPager.class);
    target.tablayoutReservation = Utils.findRequiredViewAsType(source, R.id.tablayout_reservation, "field 'tablayoutReservation'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReservationFragment target = this.target;
    // A second unbind call fails here instead of silently clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMyreservationTitle = null;
    target.llContainer = null;
    target.vpReservation = null;
    target.tablayoutReservation = null;
  }
}
