/*
 * Connects a VoiceActivity to its layout. The constructor looks up seventeen views under a root
 * view and stores sixteen of them in the activity's fields. It attaches debounced click listeners
 * to four views, and each listener calls the activity's onViewClicked. Those four views are also
 * kept in this object's own fields so that unbind can later detach their listeners. Binding needs
 * the activity's content to be in place, and unbind may be called only once: it clears the
 * activity's view fields and the listeners.
 */
package com.norretia.hot.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norretia.hot.R;

public class VoiceActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, and unbind uses that null state to detect a repeated call.
   */
  private VoiceActivity target;

  /**
   * Holds the ll_openhelp view so unbind can remove its listener. The three fields below do the
   * same for rl_voiceMike, rl_circle and ll_voiceclose.
   */
  private View view2131755527;

  private View view2131755538;

  private View view2131755529;

  private View view2131755528;

  @UiThread
  public VoiceActivity_ViewBinding(VoiceActivity target) {
    // Uses the window's decor view as the search root, so each id may sit anywhere in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VoiceActivity_ViewBinding(final VoiceActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type. A layout
    // change that drops or retypes one of these views therefore fails here at bind time.
    target.ll_voicehelpone = Utils.findRequiredViewAsType(source, R.id.ll_voicehelpone, "field 'll_voicehelpone'", LinearLayout.class);
    target.tv_voiceOne = Utils.findRequiredViewAsType(source, R.id.tv_voiceOne, "field 'tv_voiceOne'", TextView.class);
    target.ll_voicehelptow = Utils.findRequiredViewAsType(source, R.id.ll_voicehelptow, "field 'll_voicehelptow'", LinearLayout.class);
    target.tv_voiceTwo = Utils.findRequiredViewAsType(source, R.id.tv_voiceTwo, "field 'tv_voiceTwo'", TextView.class);
    target.vShadow = Utils.findRequiredView(source, R.id.v_shadow, "field 'vShadow'");
    // Looked up once as a plain View and then cast for the field, so the same instance receives
    // both the field assignment and the listener.
    view = Utils.findRequiredView(source, R.id.ll_openhelp, "field 'll_openhelp' and method 'onViewClicked'");
    target.ll_openhelp = Utils.castView(view, R.id.ll_openhelp, "field 'll_openhelp'", LinearLayout.class);
    view2131755527 = view;
    // The debouncing listener ignores further clicks on debounced views until its posted re-enable
    // runs, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same method, so onViewClicked must tell the views apart by
        // the clicked view's id.
        target.onViewClicked(p0);
      }
    });
    target.llWave1 = Utils.findRequiredViewAsType(source, R.id.ll_wave_1, "field 'llWave1'", LinearLayout.class);
    target.llWave2 = Utils.findRequiredViewAsType(source, R.id.ll_wave_2, "field 'llWave2'", LinearLayout.class);
    target.llWave3 = Utils.findRequiredViewAsType(source, R.id.ll_wave_3, "field 'llWave3'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_voiceMike, "field 'rl_voiceMike' and method 'onViewClicked'");
    target.rl_voiceMike = Utils.castView(view, R.id.rl_voiceMike, "field 'rl_voiceMike'", RelativeLayout.class);
    view2131755538 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivFill = Utils.findRequiredViewAsType(source, R.id.iv_fill, "field 'ivFill'", ImageView.class);
    target.ivStroke = Utils.findRequiredViewAsType(source, R.id.iv_stroke, "field 'ivStroke'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_circle, "field 'rlCircle' and method 'onViewClicked'");
    target.rlCircle = Utils.castView(view, R.id.rl_circle, "field 'rlCircle'", RelativeLayout.class);
    view2131755529 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_voicehelptowNew = Utils.findRequiredViewAsType(source, R.id.ll_voicehelptowNew, "field 'll_voicehelptowNew'", LinearLayout.class);
    target.rv_voiceHistory = Utils.findRequiredViewAsType(source, R.id.rv_voiceHistory, "field 'rv_voiceHistory'", RecyclerView.class);
    target.tv_twoNew = Utils.findRequiredViewAsType(source, R.id.tv_twoNew, "field 'tv_twoNew'", TextView.class);
    // ll_voiceclose has no field on the activity; it is found only so the click listener can be
    // attached.
    view = Utils.findRequiredView(source, R.id.ll_voiceclose, "method 'onViewClicked'");
    view2131755528 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceActivity target = this.target;
    // A second unbind throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references stops the activity from holding the old view tree after unbinding.
    target.ll_voicehelpone = null;
    target.tv_voiceOne = null;
    target.ll_voicehelptow = null;
    target.tv_voiceTwo = null;
    target.vShadow = null;
    target.ll_openhelp = null;
    target.llWave1 = null;
    target.llWave2 = null;
    target.llWave3 = null;
    target.rl_voiceMike = null;
    target.ivFill = null;
    target.ivStroke = null;
    target.rlCircle = null;
    target.ll_voicehelptowNew = null;
    target.rv_voiceHistory = null;
    target.tv_twoNew = null;

    // Removing the listeners also drops their captured reference to the activity, which the views
    // would otherwise keep alive.
    view2131755527.setOnClickListener(null);
    view2131755527 = null;
    view2131755538.setOnClickListener(null);
    view2131755538 = null;
    view2131755529.setOnClickListener(null);
    view2131755529 = null;
    view2131755528.setOnClickListener(null);
    view2131755528 = null;
  }
}
