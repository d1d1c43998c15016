/*
 * Connects each annotated view field of ReservationDetailActivity to its view, and clears them
 * again. The one-argument constructor binds against the window's decor view. The two-argument one
 * looks up every id in source and fails when a view is missing or has the wrong type. It also
 * attaches a debounced click listener to the back frame that calls onViewClicked. unbind nulls
 * every field and detaches that listener; it can succeed only once.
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
import com.norretia.hot.widget.AlignTextView;

public class ReservationDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared in unbind. A null value marks the bindings as already
     * released.
     */
    private ReservationDetailActivity target;

    /**
     * Keeps the back frame so that unbind can remove the click listener attached below.
     */
    private View view2131755429;

    @UiThread
    public ReservationDetailActivity_ViewBinding(ReservationDetailActivity target) {
        // The decor view holds the content only after setContentView, which is why the activity
        // calls ButterKnife.bind after setting its layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReservationDetailActivity_ViewBinding(final ReservationDetailActivity target, View source) {
        this.target = target;

        View view;
        target.ivMyServDetaback = Utils.findRequiredViewAsType(source, R.id.iv_myServDetaback, "field 'ivMyServDetaback'", ImageView.class);
        // The description names both the field and the click method. That way, a missing view
        // produces an error that points at both users of this id.
        view = Utils.findRequiredView(source, R.id.fl_myServDetaback, "field 'flMyServDetaback' and method 'onViewClicked'");
        target.flMyServDetaback = Utils.castView(view, R.id.fl_myServDetaback, "field 'flMyServDetaback'", FrameLayout.class);
        view2131755429 = view;
        // ButterKnife's debouncing listener drops a click that comes in while an earlier click is
        // still pending. A quick double tap therefore reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.rlMyServiceDeatailsTitle = Utils.findRequiredViewAsType(source, R.id.rl_myServiceDeatailsTitle, "field 'rlMyServiceDeatailsTitle'", RelativeLayout.class);
        target.llEnjoyTitle = Utils.findRequiredViewAsType(source, R.id.ll_enjoyTitle, "field 'llEnjoyTitle'", LinearLayout.class);
        target.ivHeadPic = Utils.findRequiredViewAsType(source, R.id.iv_head_pic, "field 'ivHeadPic'", ImageView.class);
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_title, "field 'tvHeadTitle'", TextView.class);
        target.tvHeadTime = Utils.findRequiredViewAsType(source, R.id.tv_head_time, "field 'tvHeadTime'", TextView.class);
        target.tvHeadLocation = Utils.findRequiredViewAsType(source, R.id.tv_head_location, "field 'tvHeadLocation'", TextView.class);
        target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", RelativeLayout.class);
        target.tvReviewTime = Utils.findRequiredViewAsType(source, R.id.tv_reviewTime, "field 'tvReviewTime'", TextView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tvUserName'", TextView.class);
        target.tvUserSex = Utils.findRequiredViewAsType(source, R.id.tv_userSex, "field 'tvUserSex'", TextView.class);
        target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_userPhone, "field 'tvUserPhone'", TextView.class);
        target.tvAgentName = Utils.findRequiredViewAsType(source, R.id.tv_agentName, "field 'tvAgentName'", TextView.class);
        target.tvAgentPhone = Utils.findRequiredViewAsType(source, R.id.tv_agentPhone, "field 'tvAgentPhone'", TextView.class);
        target.tvAgentRank = Utils.findRequiredViewAsType(source, R.id.tv_agentRank, "field 'tvAgentRank'", TextView.class);
        target.tvAgentHonor = Utils.findRequiredViewAsType(source, R.id.tv_agentHonor, "field 'tvAgentHonor'", TextView.class);
        target.llAgentDetails = Utils.findRequiredViewAsType(source, R.id.ll_agentDetails, "field 'llAgentDetails'", RelativeLayout.class);
        target.tvReservationState = Utils.findRequiredViewAsType(source, R.id.tv_reservation_state, "field 'tvReservationState'", TextView.class);
        target.ivReservationPhone = Utils.findRequiredViewAsType(source, R.id.iv_reservation_phone, "field 'ivReservationPhone'", ImageView.class);
        target.tvApplyTime = Utils.findRequiredViewAsType(source, R.id.tv_apply_time, "field 'tvApplyTime'", TextView.class);
        target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", ImageView.class);
        // These two are bound as plain View with no cast, because the activity only toggles their
        // visibility.
        target.agentwebView = Utils.findRequiredView(source, R.id.agentweb_view, "field 'agentwebView'");
        target.supplementView = Utils.findRequiredView(source, R.id.supplement_view, "field 'supplementView'");
        target.tvSupplementData = Utils.findRequiredViewAsType(source, R.id.tv_supplement_data, "field 'tvSupplementData'", TextView.class);
        target.tvSupplementNumber = Utils.findRequiredViewAsType(source, R.id.tv_supplement_number, "field 'tvSupplementNumber'", TextView.class);
        target.tvSupplementAddress = Utils.findRequiredViewAsType(source, R.id.tv_supplement_address, "field 'tvSupplementAddress'", TextView.class);
        target.tvSupplementNote = Utils.findRequiredViewAsType(source, R.id.tv_supplement_note, "field 'tvSupplementNote'", TextView.class);
        target.llSupplementinfo = Utils.findRequiredViewAsType(source, R.id.ll_supplementinfo, "field 'llSupplementinfo'", RelativeLayout.class);
        target.llSupplementData = Utils.findRequiredViewAsType(source, R.id.ll_supplement_data, "field 'llSupplementData'", LinearLayout.class);
        target.llSupplementNumber = Utils.findRequiredViewAsType(source, R.id.ll_supplement_number, "field 'llSupplementNumber'", LinearLayout.class);
        target.llSupplementAddress = Utils.findRequiredViewAsType(source, R.id.ll_supplement_address, "field 'llSupplementAddress'", LinearLayout.class);
        target.llSupplementNote = Utils.findRequiredViewAsType(source, R.id.ll_supplement_note, "field 'llSupplementNote'", LinearLayout.class);
        // These four must be AlignTextView. initViews later sets their widths through their layout
        // params.
        target.tvSupData = Utils.findRequiredViewAsType(source, R.id.tv_sup_data, "field 'tvSupData'", AlignTextView.class);
        target.tvSupNumber = Utils.findRequiredViewAsType(source, R.id.tv_sup_number, "field 'tvSupNumber'", AlignTextView.class);
        target.tvSupAddress = Utils.findRequiredViewAsType(source, R.id.tv_sup_address, "field 'tvSupAddress'", AlignTextView.class);
        target.tvSupNute = Utils.findRequiredViewAsType(source, R.id.tv_sup_nute, "field 'tvSupNute'", AlignTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReservationDetailActivity target = this.target;
        // A second call finds target already null and throws instead of nulling fields a second
        // time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field lets the activity drop its references to the views. After this, any
        // click handler or callback that touches these fields would get null.
        target.ivMyServDetaback = null;
        target.flMyServDetaback = null;
        target.rlMyServiceDeatailsTitle = null;
        target.llEnjoyTitle = null;
        target.ivHeadPic = null;
        target.tvHeadTitle = null;
        target.tvHeadTime = null;
        target.tvHeadLocation = null;
        target.head = null;
        target.tvReviewTime = null;
        target.tvUserName = null;
        target.tvUserSex = null;
        target.tvUserPhone = null;
        target.tvAgentName = null;
        target.tvAgentPhone = null;
        target.tvAgentRank = null;
        target.tvAgentHonor = null;
        target.llAgentDetails = null;
        target.tvReservationState = null;
        target.ivReservationPhone = null;
        target.tvApplyTime = null;
        target.location = null;
        target.agentwebView = null;
        target.supplementView = null;
        target.tvSupplementData = null;
        target.tvSupplementNumber = null;
        target.tvSupplementAddress = null;
        target.tvSupplementNote = null;
        target.llSupplementinfo = null;
        target.llSupplementData = null;
        target.llSupplementNumber = null;
        target.llSupplementAddress = null;
        target.llSupplementNote = null;
        target.tvSupData = null;
        target.tvSupNumber = null;
        target.tvSupAddress = null;
        target.tvSupNute = null;

        // Removing the listener stops the anonymous class from calling into the released target
        // through the view.
        view2131755429.setOnClickListener(null);
        view2131755429 = null;
    }
}
