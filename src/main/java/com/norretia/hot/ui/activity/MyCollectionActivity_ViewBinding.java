/*
 * Binds the views of a MyCollectionActivity to its fields by looking each one up by resource id
 * under a source view. It also sends clicks on the right title button, the back button and the
 * delete row to the activity's single onViewClicked handler. The constructor does all lookups and
 * listener setup at once. unbind reverses this: it clears the activity's fields, detaches the
 * three listeners and drops the target, so a second unbind fails.
 */
package com.norretia.hot.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.norretia.hot.R;

public class MyCollectionActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and a repeated unbind detects that null.
   */
  private MyCollectionActivity target;

  /**
   * Kept so unbind can still reach this view and detach its click listener after the activity's
   * own field has been cleared.
   */
  private View appRightView;

  private View appBackView;

  private View llBtnDeleteView;

  @UiThread
  public MyCollectionActivity_ViewBinding(MyCollectionActivity target) {
    // The window's decor view is the lookup root, so every id below must exist somewhere in the
    // activity's view hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCollectionActivity_ViewBinding(final MyCollectionActivity target, View source) {
    this.target = target;

    target.appTitle = Utils.findRequiredViewAsType(source, R.id.app_title, "field 'appTitle'", TextView.class);
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error.
    View view = Utils.findRequiredView(source, R.id.app_right, "field 'appRight' and method 'onViewClicked'");
    target.appRight = Utils.castView(view, R.id.app_right, "field 'appRight'", TextView.class);
    appRightView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the main thread runs
    // the reset it posts after the first, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field rv_myCollection is looked up under R.id.rv_reference. The id and field names
    // differ, so this pairing must be kept if either one is renamed.
    target.rv_myCollection = Utils.findRequiredViewAsType(source, R.id.rv_reference, "field 'rv_myCollection'", RecyclerView.class);
    target.srl_more = Utils.findRequiredViewAsType(source, R.id.srl_more, "field 'srl_more'", SmartRefreshLayout.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.app_back, "field 'appBack' and method 'onViewClicked'");
    target.appBack = Utils.castView(view, R.id.app_back, "field 'appBack'", ImageView.class);
    appBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSelectNum = Utils.findRequiredViewAsType(source, R.id.tv_select_num, "field 'tvSelectNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_btn_delete, "field 'll_btn_delete' and method 'onViewClicked'");
    target.ll_btn_delete = Utils.castView(view, R.id.ll_btn_delete, "field 'll_btn_delete'", LinearLayout.class);
    llBtnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llMycollectionBottomDialog = Utils.findRequiredViewAsType(source, R.id.ll_mycollection_bottom_dialog, "field 'llMycollectionBottomDialog'", LinearLayout.class);
    // shadow_up is bound as a plain View, so no type cast is checked for it.
    target.shadow_up = Utils.findRequiredView(source, R.id.shadow, "field 'shadow_up'");
    target.fl_errorview = Utils.findRequiredViewAsType(source, R.id.fl_errorview, "field 'fl_errorview'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCollectionActivity target = this.target;
    // A second call throws here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appTitle = null;
    target.appRight = null;
    target.rv_myCollection = null;
    target.srl_more = null;
    target.rlTitle = null;
    target.appBack = null;
    target.tvSelectNum = null;
    target.ll_btn_delete = null;
    target.llMycollectionBottomDialog = null;
    target.shadow_up = null;
    target.fl_errorview = null;

    // Removing the listeners stops these views from holding the activity through the anonymous
    // listener classes.
    appRightView.setOnClickListener(null);
    appRightView = null;
    appBackView.setOnClickListener(null);
    appBackView = null;
    llBtnDeleteView.setOnClickListener(null);
    llBtnDeleteView = null;
  }
}
