/*
 * Connects MessageSettingActivity's annotated fields to views in its layout and routes back-view
 * clicks to onViewClicked. The constructor fills every field by resource ID. unbind clears those
 * fields and the click listener, and it may be called only once.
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

public class MessageSettingActivity_ViewBinding implements Unbinder {
  private MessageSettingActivity target;

  /**
   * Holds the back view so unbind can remove its click listener.
   */
  private View view2131755373;

  @UiThread
  public MessageSettingActivity_ViewBinding(MessageSettingActivity target) {
    // With only the activity given, the window's decor view is the root searched for every ID.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageSettingActivity_ViewBinding(final MessageSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the ID is missing or the view is of another type, so the
    // layout and these fields must stay in step.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.app_title, "field 'mTvTitle'", TextView.class);
    target.sc_push = Utils.findRequiredViewAsType(source, R.id.sc_push, "field 'sc_push'", ToggleButton.class);
    target.sc_systemMessage = Utils.findRequiredViewAsType(source, R.id.sc_systemMessage, "field 'sc_systemMessage'", ToggleButton.class);
    target.sc_behaveMessage = Utils.findRequiredViewAsType(source, R.id.sc_behaveMessage, "field 'sc_behaveMessage'", ToggleButton.class);
    target.sc_housekeepMessage = Utils.findRequiredViewAsType(source, R.id.sc_housekeepMessage, "field 'sc_housekeepMessage'", ToggleButton.class);
    target.tvPushMessagePrompt = Utils.findRequiredViewAsType(source, R.id.tv_pushMessagePrompt, "field 'tvPushMessagePrompt'", TextView.class);
    target.tvSystemMessagePrompt = Utils.findRequiredViewAsType(source, R.id.tv_systemMessagePrompt, "field 'tvSystemMessagePrompt'", TextView.class);
    target.tvBehaveMessagePrompt = Utils.findRequiredViewAsType(source, R.id.tv_behaveMessagePrompt, "field 'tvBehaveMessagePrompt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.app_back, "method 'onViewClicked'");
    view2131755373 = view;
    // DebouncingOnClickListener ignores a click that comes too soon after another, so one tap
    // sends one save request.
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
    MessageSettingActivity target = this.target;
    // target is nulled on the first call, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.sc_push = null;
    target.sc_systemMessage = null;
    target.sc_behaveMessage = null;
    target.sc_housekeepMessage = null;
    target.tvPushMessagePrompt = null;
    target.tvSystemMessagePrompt = null;
    target.tvBehaveMessagePrompt = null;

    view2131755373.setOnClickListener(null);
    view2131755373 = null;
  }
}
