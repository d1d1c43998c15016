/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh; only the androidx 2.x is served; this project's fork adds hideOtherViewHeight): a ViewGroup that hosts its content child and an optional RefreshHeader child, refreshes on a pull down or autoRefresh, loads more on a pull up or autoLoadMore, opens a TwoLevelHeader's second floor, and calls its listeners; finishRefresh/finishLoadMore close it again. */
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.norretia.hot.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.TwoLevelHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int DURATION = 300;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;

    private View content;
    private View header;
    private int headerHeight;
    private int footerHeight;
    /** Set by hideOtherViewHeight: the height of the header's other views (the second floor), kept out of the pull height. */
    private int fixedHeaderHeight;
    private float dragRate = 0.5f;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;

    private RefreshState state = RefreshState.None;
    private int spinner;
    private ValueAnimator animator;
    /** Set while the layout is out of its window after having been in one. */
    private boolean leftWindow;

    private float downY;
    private boolean dragging;
    private boolean dragDown;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private SimpleMultiPurposeListener multiPurposeListener;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        headerHeight = (int) (100 * density);
        footerHeight = (int) (60 * density);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SmartRefreshLayout);
            enableRefresh = ta.getBoolean(R.styleable.SmartRefreshLayout_srlEnableRefresh, enableRefresh);
            enableLoadMore = ta.getBoolean(R.styleable.SmartRefreshLayout_srlEnableLoadMore, enableLoadMore);
            headerHeight = ta.getDimensionPixelSize(R.styleable.SmartRefreshLayout_srlHeaderHeight, headerHeight);
            footerHeight = ta.getDimensionPixelSize(R.styleable.SmartRefreshLayout_srlFooterHeight, footerHeight);
            dragRate = ta.getFloat(R.styleable.SmartRefreshLayout_srlDragRate, dragRate);
            if (ta.hasValue(R.styleable.SmartRefreshLayout_srlPrimaryColor)) {
                setBackgroundColor(ta.getColor(R.styleable.SmartRefreshLayout_srlPrimaryColor, 0));
            }
            ta.recycle();
        }
    }

    // ---- children ----

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    /**
     * Only the first RefreshHeader and the first other child are taken; any further child, a
     * RefreshFooter included, is never measured or laid out here, whereas the library shows a
     * footer child below the content while loading more.
     */
    private void findChildren() {
        header = null;
        content = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (header == null && child instanceof RefreshHeader) {
                header = child;
            } else if (content == null) {
                content = child;
            }
        }
        if (header == null) {
            // When the XML holds no header, this stub adds a plain indeterminate ProgressBar; the
            // library falls back to its own styled default header instead.
            header = new DefaultHeader(getContext());
            addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (content == null && !(child instanceof RefreshHeader)) {
            content = child;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (header == null) {
            findChildren();
        }
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            innerHeight = content.getMeasuredHeight();
            height = innerHeight + getPaddingTop() + getPaddingBottom();
        }
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        }
        if (header != null) {
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            int spec;
            if (lp != null && lp.height > 0) {
                spec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else if (lp != null && lp.height == LayoutParams.MATCH_PARENT) {
                spec = MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY);
            } else {
                spec = MeasureSpec.makeMeasureSpec(Math.max(innerHeight, headerHeight), MeasureSpec.AT_MOST);
            }
            header.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), spec);
            if (fixedHeaderHeight == 0 && header.getMeasuredHeight() > 0 && !(header instanceof DefaultHeader)) {
                headerHeight = header.getMeasuredHeight();
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
            content.setTranslationY(spinner);
        }
        if (header != null) {
            // The header sits just above the content and slides down with it.
            header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
            header.setTranslationY(Math.max(spinner, 0));
        }
    }

    // ---- the project's calls ----

    /** The header's other views are h px tall and stay hidden above: the pull keeps srlHeaderHeight, not the measured header. */
    public void hideOtherViewHeight(int h) {
        fixedHeaderHeight = h;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || listener != null;
        return this;
    }

    public SmartRefreshLayout setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        multiPurposeListener = listener;
        return this;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    public boolean autoRefresh() {
        return autoRefresh(0, DURATION, 1f, false);
    }

    /**
     * After delayed ms, opens the header to dragRate times its height over duration ms and
     * refreshes; animationOnly true plays the opening without calling the refresh listeners.
     */
    public boolean autoRefresh(int delayed, final int duration, final float dragRate, final boolean animationOnly) {
        if (state != RefreshState.None || !enableRefresh) {
            return false;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state != RefreshState.None || leftWindow) {
                    return;
                }
                startRefresh((int) (headerHeight * dragRate), duration, !animationOnly);
            }
        }, Math.max(0, delayed));
        return true;
    }

    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0, true);
    }

    public SmartRefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success);
    }

    public SmartRefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true);
    }

    /**
     * Private in this stub, so callers only reach it through the one-argument overloads; the
     * library exposes finishRefresh(delayed, success) publicly.
     */
    private SmartRefreshLayout finishRefresh(int delayed, final boolean success) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state != RefreshState.Refreshing) {
                    return;
                }
                setState(RefreshState.RefreshFinish);
                int wait = header instanceof RefreshHeader
                        ? ((RefreshHeader) header).onFinish(SmartRefreshLayout.this, success) : 0;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (state == RefreshState.RefreshFinish) {
                            close();
                        }
                    }
                }, Math.max(0, wait));
            }
        }, Math.max(0, delayed));
        return this;
    }

    public boolean autoLoadMore() {
        if (state != RefreshState.None || !enableLoadMore) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.None) {
                    startLoadMore();
                }
            }
        });
        return true;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.Loading) {
                    close();
                }
            }
        });
        return this;
    }

    /** Closes the opened second floor of a TwoLevelHeader. */
    public void finishTwoLevel() {
        if (state == RefreshState.TwoLevel || state == RefreshState.TwoLevelReleased) {
            setState(RefreshState.TwoLevelFinish);
            close();
        }
    }

    // ---- states and motion ----

    private void startRefresh(int openTo, int duration, boolean notify) {
        setState(RefreshState.Refreshing);
        animateSpinner(openTo, duration, null);
        if (notify) {
            if (refreshListener != null) {
                refreshListener.onRefresh(this);
            }
            if (multiPurposeListener != null) {
                multiPurposeListener.onRefresh(this);
            }
        }
    }

    /**
     * With no footer view here, load more only slides the content up by footerHeight and leaves
     * the strip below it empty, unlike the library, which draws its footer there.
     */
    private void startLoadMore() {
        setState(RefreshState.Loading);
        animateSpinner(-footerHeight, DURATION, null);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
        if (multiPurposeListener != null) {
            multiPurposeListener.onLoadMore(this);
        }
    }

    private void openTwoLevel() {
        setState(RefreshState.TwoLevelReleased);
        animateSpinner(Math.max(getHeight(), headerHeight), DURATION, new Runnable() {
            @Override
            public void run() {
                if (state == RefreshState.TwoLevelReleased) {
                    setState(RefreshState.TwoLevel);
                    if (multiPurposeListener != null) {
                        multiPurposeListener.twoTwoLevelAnimEnd();
                    }
                }
            }
        });
    }

    /** Back to rest: the state is None at once, the content slides back. */
    private void close() {
        setState(RefreshState.None);
        animateSpinner(0, DURATION, null);
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) {
            return;
        }
        state = newState;
        if (header instanceof RefreshHeader) {
            ((RefreshHeader) header).onStateChanged(this, old, newState);
        }
    }

    private int maxDragHeight() {
        return Math.max(getHeight(), (int) (headerHeight * 2.5f));
    }

    private void moveSpinner(int value, boolean isDragging) {
        spinner = value;
        if (content != null) {
            content.setTranslationY(value);
        }
        if (header != null) {
            header.setTranslationY(Math.max(value, 0));
        }
        if (value >= 0 && headerHeight > 0) {
            float percent = value * 1f / headerHeight;
            if (header instanceof RefreshHeader) {
                ((RefreshHeader) header).onMoving(isDragging, percent, value, headerHeight, maxDragHeight());
            }
            if (multiPurposeListener != null) {
                multiPurposeListener.onHeaderMoving((RefreshHeader) (header instanceof RefreshHeader ? header : null),
                        isDragging, percent, value, headerHeight, maxDragHeight());
            }
        }
    }

    private void animateSpinner(int to, int duration, final Runnable onEnd) {
        if (animator != null) {
            animator.cancel();
        }
        if (spinner == to) {
            moveSpinner(to, false);
            if (onEnd != null) {
                onEnd.run();
            }
            return;
        }
        animator = ValueAnimator.ofInt(spinner, to);
        animator.setDuration(Math.max(0, duration));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && onEnd != null) {
                    onEnd.run();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        leftWindow = false;
    }

    /** A layout that leaves its window and does not come back (a destroyed page) drops its pending refresh; one only moved keeps it. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        leftWindow = true;
    }

    // ---- touch ----

    private boolean canPullDown() {
        return enableRefresh && (content == null || !content.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        return enableLoadMore && loadMoreListener != null && (content == null || !content.canScrollVertically(1));
    }

    /**
     * Pulls start only when this intercept sees the touch slop crossed; the library also acts as a
     * nested-scrolling parent, so a nested-scrolling child's overscroll can start a pull there but
     * not in this stub.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (state != RefreshState.None) {
                    break;
                }
                float dy = ev.getY() - downY;
                if (dy > touchSlop && canPullDown()) {
                    dragging = true;
                    dragDown = true;
                } else if (dy < -touchSlop && canPullUp()) {
                    dragging = true;
                    dragDown = false;
                }
                if (dragging) {
                    downY = ev.getY();
                    if (animator != null) {
                        animator.cancel();
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return onInterceptTouchEvent(ev);
                }
                int pulled = (int) ((ev.getY() - downY) * dragRate);
                if (dragDown) {
                    int value = Math.max(0, Math.min(pulled, maxDragHeight()));
                    moveSpinner(value, true);
                    if (isTwoLevelReached(value)) {
                        setState(RefreshState.ReleaseToTwoLevel);
                    } else if (value >= headerHeight) {
                        setState(RefreshState.ReleaseToRefresh);
                    } else {
                        setState(value > 0 ? RefreshState.PullDownToRefresh : RefreshState.None);
                    }
                } else {
                    int value = Math.min(0, Math.max(pulled, -2 * footerHeight));
                    moveSpinner(value, true);
                    setState(value < 0 ? RefreshState.PullUpToLoad : RefreshState.None);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return dragging;
        }
    }

    private boolean isTwoLevelReached(int value) {
        if (!(header instanceof TwoLevelHeader)) {
            return false;
        }
        TwoLevelHeader twoLevel = (TwoLevelHeader) header;
        return twoLevel.isEnableTwoLevel() && value >= headerHeight * twoLevel.getFloorRage();
    }

    private void release() {
        if (state == RefreshState.ReleaseToTwoLevel) {
            openTwoLevel();
        } else if (state == RefreshState.ReleaseToRefresh) {
            startRefresh(headerHeight, DURATION, true);
        } else if (state == RefreshState.PullUpToLoad && spinner <= -footerHeight) {
            startLoadMore();
        } else {
            close();
        }
    }

    /** Shown when the layout holds no header of its own: a spinner in the revealed strip. */
    private static final class DefaultHeader extends FrameLayout implements RefreshHeader {
        DefaultHeader(Context context) {
            super(context);
            ProgressBar progress = new ProgressBar(context);
            progress.setIndeterminate(true);
            addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }
}
