/*
 * Connects MyReservationFragment's fields to the views of an inflated layout and later clears
 * them. The constructor looks up each view by id, stores it in the matching target field and wires
 * the back button to onViewClicked. unbind must then be called once to drop those references and
 * detach the listener.
 */
package com.norretia.hot.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norretia.hot.R;
import com.norretia.hot.widget.tablayout.TabLayout;

public class MyReservationFragment_ViewBinding implements Unbinder {
  private MyReservationFragment target;

  /**
   * Keeps the back button view so that unbind can remove the click listener it was given.
   */
  private View view2131755738;

  @UiThread
  public MyReservationFragment_ViewBinding(final MyReservationFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from source; the message names both the field and the click
    // method that depend on this view.
    view = Utils.findRequiredView(source, R.id.iv_myreservationBack, "field 'ivMyreservationBack' and method 'onViewClicked'");
    target.ivMyreservationBack = Utils.castView(view, R.id.iv_myreservationBack, "field 'ivMyreservationBack'", ImageView.class);
    view2131755738 = view;
    // The debouncing listener filters rapid repeated taps before it calls onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.llMyreservationTitle = Utils.findRequiredViewAsType(source, R.id.ll_myreservationTitle, "field 'llMyreservationTitle'", LinearLayout.class);
    target.vpReservation = Utils.findRequiredViewAsType(source, R.id.vp_reservation, "field 'vpReservation'", ViewPager.class);
    target.tablayoutReservation = Utils.findRequiredViewAsType(source, R.id.tablayout_reservation, "field 'tablayoutReservation'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyReservationFragment target = this.target;
    // target was set to null by the first unbind, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMyreservationBack = null;
    target.llMyreservationTitle = null;
    target.vpReservation = null;
    target.tablayoutReservation = null;

    view2131755738.setOnClickListener(null);
    view2131755738 = null;
  }
}
