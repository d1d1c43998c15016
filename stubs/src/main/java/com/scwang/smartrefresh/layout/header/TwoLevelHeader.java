/* Stand-in for SmartRefreshLayout's TwoLevelHeader (com.scwang.smartrefresh 1.x is not served; this project's fork adds getFloorRage): a header that holds an inner RefreshHeader and opens a "second floor" over the whole layout when the pull is released past floorRage times the header height. */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.norretia.hot.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class TwoLevelHeader extends FrameLayout implements RefreshHeader {

    private float floorRage = 1.9f;
    private float refreshRage = 1f;
    private boolean enableTwoLevel = true;

    public TwoLevelHeader(Context context) {
        this(context, null);
    }

    public TwoLevelHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TwoLevelHeader);
            floorRage = ta.getFloat(R.styleable.TwoLevelHeader_srlFloorRage, floorRage);
            refreshRage = ta.getFloat(R.styleable.TwoLevelHeader_srlRefreshRage, refreshRage);
            enableTwoLevel = ta.getBoolean(R.styleable.TwoLevelHeader_srlEnableTwoLevel, enableTwoLevel);
            ta.recycle();
        }
    }

    /** The pull, as a multiple of the header height, past which a release opens the second floor. */
    public float getFloorRage() {
        return floorRage;
    }

    /** The pull, as a multiple of the header height, past which a release refreshes. */
    public float getRefreshRage() {
        return refreshRage;
    }

    public boolean isEnableTwoLevel() {
        return enableTwoLevel;
    }

    /** Closes the opened second floor. */
    public TwoLevelHeader finishTwoLevel() {
        ViewParent parent = getParent();
        if (parent instanceof SmartRefreshLayout) {
            ((SmartRefreshLayout) parent).finishTwoLevel();
        }
        return this;
    }

    private RefreshHeader inner() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                return (RefreshHeader) child;
            }
        }
        return null;
    }

    /**
     * This only hands the move on to the inner header. The library's TwoLevelHeader also checks
     * the pull against floorRage and moves the layout into ReleaseToTwoLevel, which this stub
     * never does.
     */
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        RefreshHeader inner = inner();
        if (inner != null) {
            inner.onMoving(isDragging, percent, offset, height, maxDragHeight);
        }
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        RefreshHeader inner = inner();
        if (inner != null) {
            inner.onStateChanged(refreshLayout, oldState, newState);
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        RefreshHeader inner = inner();
        return inner != null ? inner.onFinish(refreshLayout, success) : 0;
    }
}
