/*
 * Binds the SportSettingActivity's title text, two description labels and two toggles to its
 * fields, and routes clicks on the back view to target.onViewClicked(). The constructor finds each
 * view by id under the given root and fails if one is missing or of the wrong type. unbind()
 * clears those fields and the click listener and may run only once.
 */
package com.norretia.hot.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norretia.hot.R;

public class SportSettingActivity_ViewBinding implements Unbinder {
  private SportSettingActivity target;

  /**
   * Kept only so unbind() can detach the click listener, because the back view has no field on the
   * target.
   */
  private View viewAppBack;

  @UiThread
  public SportSettingActivity_ViewBinding(SportSettingActivity target) {
    // The window's decor view is the search root, so any view in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SportSettingActivity_ViewBinding(final SportSettingActivity target, View source) {
    this.target = target;

    View view;
    target.appTitle = Utils.findRequiredViewAsType(source, R.id.app_title, "field 'appTitle'", TextView.class);
    target.tvRankDes = Utils.findRequiredViewAsType(source, R.id.tv_rank_des, "field 'tvRankDes'", TextView.class);
    target.tbRank = Utils.findRequiredViewAsType(source, R.id.tb_rank, "field 'tbRank'", ToggleButton.class);
    target.tvIncognitoDes = Utils.findRequiredViewAsType(source, R.id.tv_incognito_des, "field 'tvIncognitoDes'", TextView.class);
    target.tbIncognito = Utils.findRequiredViewAsType(source, R.id.tb_incognito, "field 'tbIncognito'", ToggleButton.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    viewAppBack = view;
    // The debouncing listener drops a tap that arrives right after an accepted one, so rapid taps
    // trigger onViewClicked() only once.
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
    SportSettingActivity target = this.target;
    // A null target means the bindings were already cleared, so a second call fails instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appTitle = null;
    target.tvRankDes = null;
    target.tbRank = null;
    target.tvIncognitoDes = null;
    target.tbIncognito = null;

    // Removing the listener drops the anonymous listener's reference to the old target.
    viewAppBack.setOnClickListener(null);
    viewAppBack = null;
  }
}
