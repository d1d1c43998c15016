/*
 * Wraps a ViewPager with 40 dp side margins and with clipping turned off, so the neighbouring
 * pages draw into those margins beside the current card. setPersonalData supplies the cards and
 * the screen's swipe-back helper. Touch dispatch then turns that helper off from finger down until
 * up or cancel, and touches that no child takes are passed to the pager.
 */
package com.norretia.hot.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.norretia.hot.adapter.PersonalCardAdapter;
import com.norretia.hot.model.entity.PersonButlerEntity;
import com.norretia.hot.util.ScalePagerTransformer;

import java.util.List;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

/**
 * The butler's contact cards side by side: a pager of PersonalCardAdapter's cards, the one in
 * the middle full size and its neighbours shrunk (ScalePagerTransformer) and peeking in at the
 * sides. While a finger is on the cards the screen's swipe-back is off, so that a swipe turns the
 * cards instead of closing the screen.
 */
public class PersonalCardScorllView extends FrameLayout {

    private final ViewPager mViewPager;
    private BGASwipeBackHelper mSwipeBackHelper;

    public PersonalCardScorllView(Context context) {
        this(context, null);
    }

    public PersonalCardScorllView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonalCardScorllView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Neither this frame nor the pager may clip its children, or the neighbouring cards would
        // be cut off at the pager's edges and would not show in the margins.
        setClipChildren(false);
        float density = getResources().getDisplayMetrics().density;
        mViewPager = new ViewPager(context);
        mViewPager.setClipChildren(false);
        // Three pages on each side stay built, so nearby cards are already laid out when they
        // slide in.
        mViewPager.setOffscreenPageLimit(3);
        // 10 dp between pages, which is 30 px on a screen of density 3.
        mViewPager.setPageMargin((int) (10 * density));
        mViewPager.setPageTransformer(false, new ScalePagerTransformer());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.leftMargin = (int) (40 * density);
        lp.rightMargin = (int) (40 * density);
        lp.topMargin = (int) (20 * density);
        lp.bottomMargin = (int) (20 * density);
        addView(mViewPager, lp);
    }

    /**
     * Shows one card per entry; helper is the screen's swipe-back, switched off while the cards
     * are touched (it may be null).
     */
    public void setPersonalData(List<PersonButlerEntity.PrivateServiceListBean> data, BGASwipeBackHelper helper) {
        // Stored before the adapter is set, so touches on the new cards already see the helper.
        mSwipeBackHelper = helper;
        mViewPager.setAdapter(new PersonalCardAdapter(getContext(), data));
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // This runs before any child sees the down event, so swipe-back is off for the
                // whole gesture, whichever view handles it.
                setSwipeBackEnable(false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel both end a gesture. Cancel must restore swipe-back too, or the
                // screen would be left unable to swipe back.
                setSwipeBackEnable(true);
                break;
            default:
                break;
        }
        // Dispatch then goes on as usual; the switch above only watches the events.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Reached only for touches that no child consumed. Returning the pager's result keeps later
     * events of the gesture here when the pager accepts the down.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A touch on the peeking neighbours, outside the pager, still turns the cards.
        return mViewPager.dispatchTouchEvent(ev);
    }

    /**
     * Does nothing while no helper has been given, or when the helper given was null.
     */
    private void setSwipeBackEnable(boolean enable) {
        if (mSwipeBackHelper != null) {
            mSwipeBackHelper.setSwipeBackEnable(enable);
        }
    }
}
