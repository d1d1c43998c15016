/*
 * A footer view for the adapter library's load-more feature. convert paints three containers with
 * the chosen background colour, then uses the status code to show one of the loading, failure and
 * end views, or to hide all three. The two setters return this so they can be chained. They must
 * be called before the footer is bound for their values to show.
 */
package com.norretia.hot.widget;

import android.support.annotation.ColorRes;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.norretia.hot.R;

public final class CustomLoadMoreView extends LoadMoreView {

    /**
     * Custom end text; null keeps whatever text the layout defines.
     */
    private String tvUnmore;
    private boolean showLine=true;
    /**
     * A colour resource id. It is applied with setBackgroundResource, which accepts colour
     * resources as drawables.
     */
    private int backColor= R.color.white_f5;
    public CustomLoadMoreView setUnmoreText(String unmoreText,boolean lineShow){
        tvUnmore=unmoreText;
        showLine=lineShow;
        return this;
    }

    public CustomLoadMoreView setBackgroud(@ColorRes int color){
        backColor=color;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }

    @Override
    public void convert(BaseViewHolder holder) {
        holder.getView(R.id.fl_out).setBackgroundResource(backColor);
        holder.getView(R.id.load_more_load_end_view).setBackgroundResource(backColor);
        holder.getView(R.id.tv_no_more).setBackgroundResource(backColor);

        switch (getLoadMoreStatus()) {
            // Status 1 hides all three views, 2 shows the loading view, 3 the failure view and 4
            // the end view. Any other value leaves the visibilities as they were.
            case 1:
                loadViewVisible(holder, false);
                failViewVisible(holder, false);
                endViewVisible(holder, false);
                break;

            case 2:
                loadViewVisible(holder, true);
                failViewVisible(holder, false);
                endViewVisible(holder, false);
                break;

            case 3:
                loadViewVisible(holder, false);
                failViewVisible(holder, true);
                endViewVisible(holder, false);
                break;

            case 4:
                loadViewVisible(holder, false);
                failViewVisible(holder, false);
                endViewVisible(holder, true);
                break;
            default:
                break;
        }
    }

    private void loadViewVisible(BaseViewHolder holder, boolean visible){
        if (visible){
            holder.getView(R.id.load_more_loading_view).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.load_more_loading_view).setVisibility(View.GONE);
        }
    }
    private void failViewVisible(BaseViewHolder holder, boolean visible){
        if (visible){
            holder.getView(R.id.load_more_load_fail_view).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.load_more_load_fail_view).setVisibility(View.GONE);
        }
    }
    private void endViewVisible(BaseViewHolder holder, boolean visible){
        // The end text and the divider line are updated on every call, even when the end view is
        // being hidden.
        if (tvUnmore!=null){
            TextView tv= (TextView) holder.getView(R.id.tv_no_more);
            tv.setText(tvUnmore);
        }
        holder.getView(R.id.line).setVisibility(showLine?View.VISIBLE:View.GONE);
        int loadEndViewId = getLoadEndViewId();
        if (loadEndViewId != 0) {
            if (visible) {
                holder.getView(R.id.load_more_load_end_view).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.load_more_load_end_view).setVisibility(View.GONE);
            }
        }
    }
}
