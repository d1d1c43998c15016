/*
 * Looks up the views of the activity's layout by id, stores them in fields of
 * WebViewActServiceActivity, and attaches click listeners to eight of them that all call the
 * activity's single onViewClicked method. The constructor does all the lookups and wiring in one
 * pass under a root view. For each clickable view it also keeps its own reference, so that unbind
 * can remove the listener later. unbind reverses everything: it clears the activity's fields and
 * detaches each listener, and it may succeed only once.
 */
package com.norretia.hot.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norretia.hot.R;
import com.norretia.hot.widget.CustomScrollView;

public class WebViewActServiceActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses null here to detect that the bindings
   * were already cleared.
   */
  private WebViewActServiceActivity target;

  /**
   * Each of these view fields holds one view that received a click listener in the constructor.
   * They are kept only so unbind can remove those listeners, including app_back, which has no
   * field on the activity.
   */
  private View view2131755234;

  private View view2131755249;

  private View view2131755250;

  private View view2131755564;

  private View view2131755236;

  private View view2131755230;

  private View view2131755251;

  private View view2131755373;

  @UiThread
  public WebViewActServiceActivity_ViewBinding(WebViewActServiceActivity target) {
    // Searches the whole window through its decor view, so this must run after the activity's
    // content view is set; otherwise the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActServiceActivity_ViewBinding(final WebViewActServiceActivity target,
      View source) {
    this.target = target;

    // Reused as a scratch reference for each clickable view before it is stored in its own field.
    View view;
    // findRequiredViewAsType throws if the id is missing under source or the view has the wrong
    // type. The quoted text names the field in that error message.
    target.appTitle = Utils.findRequiredViewAsType(source, R.id.app_title, "field 'appTitle'", TextView.class);
    target.nedSrollView = Utils.findRequiredViewAsType(source, R.id.ned_scrollView, "field 'nedSrollView'", CustomScrollView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.appTitleTwo = Utils.findRequiredViewAsType(source, R.id.app_title_two, "field 'appTitleTwo'", TextView.class);
    target.flWeb = Utils.findRequiredViewAsType(source, R.id.fl_web, "field 'flWeb'", FrameLayout.class);
    // Clickable views are found untyped first and then cast, so the same view object can fill the
    // activity field and also be kept for unbind. The description names both the field and the
    // method, so a failed lookup reports both.
    view = Utils.findRequiredView(source, R.id.fl_interested, "field 'flInterested' and method 'onViewClicked'");
    target.flInterested = Utils.castView(view, R.id.fl_interested, "field 'flInterested'", FrameLayout.class);
    view2131755234 = view;
    // The anonymous listener captures target. Every clickable view forwards to the same
    // onViewClicked(View), so the activity has to tell them apart by the view passed in, for
    // example by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llHeadTotal = Utils.findRequiredViewAsType(source, R.id.ll_head_total, "field 'llHeadTotal'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_bottom, "field 'tvBottom' and method 'onViewClicked'");
    target.tvBottom = Utils.castView(view, R.id.tv_bottom, "field 'tvBottom'", TextView.class);
    view2131755249 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_call, "field 'tvCall' and method 'onViewClicked'");
    target.tvCall = Utils.castView(view, R.id.tv_call, "field 'tvCall'", TextView.class);
    view2131755250 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.app_share, "field 'appShare' and method 'onViewClicked'");
    target.appShare = Utils.castView(view, R.id.app_share, "field 'appShare'", ImageView.class);
    view2131755564 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_share, "field 'flShare' and method 'onViewClicked'");
    target.flShare = Utils.castView(view, R.id.fl_share, "field 'flShare'", FrameLayout.class);
    view2131755236 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivHeadPic = Utils.findRequiredViewAsType(source, R.id.iv_head_pic, "field 'ivHeadPic'", ImageView.class);
    target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_title, "field 'tvHeadTitle'", TextView.class);
    target.tvHeadTime = Utils.findRequiredViewAsType(source, R.id.tv_head_time, "field 'tvHeadTime'", TextView.class);
    target.tvHeadLocation = Utils.findRequiredViewAsType(source, R.id.tv_head_location, "field 'tvHeadLocation'", TextView.class);
    target.tvInterested = Utils.findRequiredViewAsType(source, R.id.tv_interested, "field 'tvInterested'", TextView.class);
    target.lltitleTwo = Utils.findRequiredViewAsType(source, R.id.ll_title_two, "field 'lltitleTwo'", LinearLayout.class);
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.flBottom = Utils.findRequiredViewAsType(source, R.id.fl_bottom, "field 'flBottom'", FrameLayout.class);
    target.rlHeadSecond = Utils.findRequiredViewAsType(source, R.id.rl_head_second, "field 'rlHeadSecond'", RelativeLayout.class);
    target.tvTitleSecond = Utils.findRequiredViewAsType(source, R.id.tv_title_second, "field 'tvTitleSecond'", TextView.class);
    // Divider and shadow views are stored as plain View with no cast, so no type check applies to
    // them.
    target.shadowUpLine = Utils.findRequiredView(source, R.id.shadow_up, "field 'shadowUpLine'");
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.viewLineOne = Utils.findRequiredView(source, R.id.view_line_one, "field 'viewLineOne'");
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvRead = Utils.findRequiredViewAsType(source, R.id.tv_read, "field 'tvRead'", TextView.class);
    target.viewLineTwo = Utils.findRequiredView(source, R.id.view_line_two, "field 'viewLineTwo'");
    target.tvCollected = Utils.findRequiredViewAsType(source, R.id.tv_collected, "field 'tvCollected'", TextView.class);
    target.tvOffline = Utils.findRequiredViewAsType(source, R.id.tv_offline, "field 'tvOffline'", TextView.class);
    target.viewTopLine = Utils.findRequiredView(source, R.id.view_top_line, "field 'viewTopLine'");
    view = Utils.findRequiredView(source, R.id.rl_head_location, "field 'rlHeadLocation' and method 'onViewClicked'");
    target.rlHeadLocation = Utils.castView(view, R.id.rl_head_location, "field 'rlHeadLocation'", RelativeLayout.class);
    view2131755230 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agent, "field 'tvAgent' and method 'onViewClicked'");
    target.tvAgent = Utils.castView(view, R.id.tv_agent, "field 'tvAgent'", TextView.class);
    view2131755251 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.flWebContacts = Utils.findRequiredViewAsType(source, R.id.fl_web_contacts, "field 'flWebContacts'", FrameLayout.class);
    // Bound for its click only: the activity gets no field for this view, so unbind clears just
    // its listener and the local reference.
    view = Utils.findRequiredView(source, R.id.app_back, "method 'onViewClicked'");
    view2131755373 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Subclasses of this binding that override unbind must call super so these fields and listeners
   * are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    WebViewActServiceActivity target = this.target;
    // A second call throws. target is set to null before any clearing, so a call that comes later
    // always sees the bindings as gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field that the constructor assigned, so the activity no longer refers to
    // its views after unbind. Any later use of these fields must expect null.
    target.appTitle = null;
    target.nedSrollView = null;
    target.rlTitle = null;
    target.appTitleTwo = null;
    target.flWeb = null;
    target.flInterested = null;
    target.llHeadTotal = null;
    target.tvBottom = null;
    target.tvCall = null;
    target.appShare = null;
    target.flShare = null;
    target.ivHeadPic = null;
    target.tvHeadTitle = null;
    target.tvHeadTime = null;
    target.tvHeadLocation = null;
    target.tvInterested = null;
    target.lltitleTwo = null;
    target.rlHead = null;
    target.flBottom = null;
    target.rlHeadSecond = null;
    target.tvTitleSecond = null;
    target.shadowUpLine = null;
    target.tvAuthor = null;
    target.viewLineOne = null;
    target.tvTime = null;
    target.tvRead = null;
    target.viewLineTwo = null;
    target.tvCollected = null;
    target.tvOffline = null;
    target.viewTopLine = null;
    target.rlHeadLocation = null;
    target.tvAgent = null;
    target.flWebContacts = null;

    // Removing each listener drops the view's reference to the anonymous listener and, through it,
    // to the captured activity. Each field is then nulled so this binding holds no views either.
    view2131755234.setOnClickListener(null);
    view2131755234 = null;
    view2131755249.setOnClickListener(null);
    view2131755249 = null;
    view2131755250.setOnClickListener(null);
    view2131755250 = null;
    view2131755564.setOnClickListener(null);
    view2131755564 = null;
    view2131755236.setOnClickListener(null);
    view2131755236 = null;
    view2131755230.setOnClickListener(null);
    view2131755230 = null;
    view2131755251.setOnClickListener(null);
    view2131755251 = null;
    view2131755373.setOnClickListener(null);
    view2131755373 = null;
  }
}
