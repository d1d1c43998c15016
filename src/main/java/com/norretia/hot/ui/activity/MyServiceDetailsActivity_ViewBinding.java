/*
 * Connects the views of MyServiceDetailsActivity's layout to the activity's fields and wires two
 * of them to its onViewClicked handler. The constructor looks up each view by id under a root
 * view, casts it to the field's widget type and stores it on the activity. unbind later sets those
 * fields to null and detaches the two click listeners. The constructor must run first, and unbind
 * may run only once, since a second call finds target already null and throws.
 */
package com.norretia.hot.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norretia.hot.R;

public class MyServiceDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled in; unbind sets it to null, and that null is how a repeated
     * unbind is detected.
     */
    private MyServiceDetailsActivity target;

    /**
     * Kept only so unbind can remove the click listener from this view; the activity's own field
     * is cleared separately.
     */
    private View flMyServDetabackView;
    private View tvServiceDetNameView;

    @UiThread
    public MyServiceDetailsActivity_ViewBinding(MyServiceDetailsActivity target) {
        // Searches from the window's decor view, so every id below must exist somewhere in the
        // activity's current content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyServiceDetailsActivity_ViewBinding(final MyServiceDetailsActivity target, View source) {
        this.target = target;

        View view;
        // The lookup fails with this description if the id is absent, and castView fails if the
        // view is not a FrameLayout, so the layout and the field type must stay in step.
        view = Utils.findRequiredView(source, R.id.fl_myServDetaback, "field 'flMyServDetaback' and method 'onViewClicked'");
        target.flMyServDetaback = Utils.castView(view, R.id.fl_myServDetaback, "field 'flMyServDetaback'", FrameLayout.class);
        flMyServDetabackView = view;
        // Both clickable views forward to the same onViewClicked, which must tell them apart by
        // the view passed in; the debouncing listener drops rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The resource id here is ll_myServiceDetalis while the field is ll_myServiceDetails, so a
        // rename must change each side where it is declared.
        target.ll_myServiceDetails = Utils.findRequiredViewAsType(source, R.id.ll_myServiceDetalis, "field 'll_myServiceDetails'", LinearLayout.class);
        target.iv_serviceStatus = Utils.findRequiredViewAsType(source, R.id.iv_serviceStatus, "field 'iv_serviceStatus'", ImageView.class);
        target.tv_serviceStatus = Utils.findRequiredViewAsType(source, R.id.tv_serviceStatus, "field 'tv_serviceStatus'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_serviceDetName, "field 'tv_serviceDetName' and method 'onViewClicked'");
        target.tv_serviceDetName = Utils.castView(view, R.id.tv_serviceDetName, "field 'tv_serviceDetName'", TextView.class);
        tvServiceDetNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.iv_servDetaType = Utils.findRequiredViewAsType(source, R.id.iv_servDetaType, "field 'iv_servDetaType'", ImageView.class);
        target.tv_servDetaType = Utils.findRequiredViewAsType(source, R.id.tv_servDetaType, "field 'tv_servDetaType'", TextView.class);
        target.tv_reviewTime = Utils.findRequiredViewAsType(source, R.id.tv_reviewTime, "field 'tv_reviewTime'", TextView.class);
        target.tv_userName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tv_userName'", TextView.class);
        target.tv_userSex = Utils.findRequiredViewAsType(source, R.id.tv_userSex, "field 'tv_userSex'", TextView.class);
        target.tv_userPhone = Utils.findRequiredViewAsType(source, R.id.tv_userPhone, "field 'tv_userPhone'", TextView.class);
        target.tv_userDoucmentType = Utils.findRequiredViewAsType(source, R.id.tv_userDoucmentType, "field 'tv_userDoucmentType'", TextView.class);
        target.tv_userDoucmentNum = Utils.findRequiredViewAsType(source, R.id.tv_userDoucmentNum, "field 'tv_userDoucmentNum'", TextView.class);
        target.ll_agentDetails = Utils.findRequiredViewAsType(source, R.id.ll_agentDetails, "field 'll_agentDetails'", LinearLayout.class);
        target.tv_agentName = Utils.findRequiredViewAsType(source, R.id.tv_agentName, "field 'tv_agentName'", TextView.class);
        target.tv_agentPhone = Utils.findRequiredViewAsType(source, R.id.tv_agentPhone, "field 'tv_agentPhone'", TextView.class);
        target.tv_agentRank = Utils.findRequiredViewAsType(source, R.id.tv_agentRank, "field 'tv_agentRank'", TextView.class);
        target.tv_agentHonor = Utils.findRequiredViewAsType(source, R.id.tv_agentHonor, "field 'tv_agentHonor'", TextView.class);
        target.tv_agentCompany = Utils.findRequiredViewAsType(source, R.id.tv_agentCompany, "field 'tv_agentCompany'", TextView.class);
    }

    /**
     * Runs at most once per binding: target is cleared before the fields, so a second call hits
     * the null check and throws instead of clearing twice.
     */
    @Override
    @CallSuper
    public void unbind() {
        MyServiceDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flMyServDetaback = null;
        target.ll_myServiceDetails = null;
        target.iv_serviceStatus = null;
        target.tv_serviceStatus = null;
        target.tv_serviceDetName = null;
        target.iv_servDetaType = null;
        target.tv_servDetaType = null;
        target.tv_reviewTime = null;
        target.tv_userName = null;
        target.tv_userSex = null;
        target.tv_userPhone = null;
        target.tv_userDoucmentType = null;
        target.tv_userDoucmentNum = null;
        target.ll_agentDetails = null;
        target.tv_agentName = null;
        target.tv_agentPhone = null;
        target.tv_agentRank = null;
        target.tv_agentHonor = null;
        target.tv_agentCompany = null;

        // The anonymous listeners capture the activity, so removing them from the kept views drops
        // those references along with the fields.
        flMyServDetabackView.setOnClickListener(null);
        flMyServDetabackView = null;
        tvServiceDetNameView.setOnClickListener(null);
        tvServiceDetNameView = null;
    }
}
