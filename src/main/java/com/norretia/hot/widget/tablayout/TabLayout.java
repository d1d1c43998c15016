/*
 * Builds a scrolling row of TextView tabs inside a private TabStrip, which is the only child and
 * also paints the indicator. Every selection goes through selectTab: a click or Tab.select calls
 * it, and it updates the selected text, moves or animates the indicator, scrolls the row, then
 * tells the listeners. setupWithViewPager links both ways: PageListener drives the indicator and
 * the selection from pager scrolling, ViewPagerOnTabSelectedListener turns the pager when a tab is
 * picked, and a DataSetObserver rebuilds all tabs from the page titles. mTabs and the strip's
 * children stay in the same order, so a tab's position is also its child index.
 */
package com.norretia.hot.widget.tablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norretia.hot.R;

import java.util.ArrayList;

/**
 * A row of text tabs with a sliding indicator under the selected one. It reads the design
 * library's tab attributes (tabIndicatorColor, tabIndicatorHeight, tabTextColor,
 * tabSelectedTextColor, tabMode, tabPaddingStart/End), can follow a ViewPager
 * ({@link #setupWithViewPager}), and lets the caller mark a tab's text as selected without
 * firing the listeners ({@link #setSelectedTabView}).
 */
public class TabLayout extends HorizontalScrollView {

    /**
     * Tabs keep their natural width and the row scrolls to centre the selected one.
     */
    public static final int MODE_SCROLLABLE = 0;
    /**
     * Tabs share the visible width equally and the row never scrolls.
     */
    public static final int MODE_FIXED = 1;

    /**
     * A tab's index in this list is its mPosition and also its child index in mTabStrip. addTab
     * and removeAllTabs keep the three in step.
     */
    private final ArrayList<Tab> mTabs = new ArrayList<>();
    /**
     * Notified last to first on every selection change. addOnTabSelectedListener refuses
     * duplicates.
     */
    private final ArrayList<OnTabSelectedListener> mSelectedListeners = new ArrayList<>();
    private final TabStrip mTabStrip;
    private Tab mSelectedTab;
    /**
     * Also an entry in mSelectedListeners. It is kept separately only so that the next
     * setOnTabSelectedListener call can remove it.
     */
    private OnTabSelectedListener mSelectedListener;

    private int mMode;
    private int mTabPaddingStart;
    private int mTabPaddingEnd;
    private ColorStateList mTabTextColors;
    /**
     * Pixel size set once in the constructor: 14 sp times scaledDensity, for example 14 × 2.0 = 28
     * px.
     */
    private float mTabTextSize;

    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    /**
     * Created lazily and reused across setupWithViewPager calls, while mCurrentVpSelectedListener
     * is replaced on each call so that an old pager is no longer turned.
     */
    private DataSetObserver mPagerAdapterObserver;
    private PageListener mPageListener;
    private ViewPagerOnTabSelectedListener mCurrentVpSelectedListener;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        // Lets the strip stretch to the viewport width when its tabs are narrower than it, which
        // fixed mode relies on.
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        // super.addView puts the strip in as the single child at index 0, which onMeasure expects.
        super.addView(mTabStrip, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        // The defaults below convert dp to px by hand: at density 3 the indicator is 6 px high and
        // the tab padding is 36 px.
        float density = getResources().getDisplayMetrics().density;
        // Without tab colours in the layout the selected tab and the indicator take the theme's
        // accent colour.
        TypedArray theme = context.obtainStyledAttributes(new int[]{R.attr.colorAccent});
        int accent = theme.getColor(0, Color.BLACK);
        theme.recycle();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabLayout, defStyleAttr, 0);
        mTabStrip.setIndicatorColor(a.getColor(R.styleable.TabLayout_tabIndicatorColor, accent));
        mTabStrip.setIndicatorHeight(a.getDimensionPixelSize(R.styleable.TabLayout_tabIndicatorHeight, (int) (2 * density)));
        int padding = a.getDimensionPixelSize(R.styleable.TabLayout_tabPadding, (int) (12 * density));
        // Start and end padding fall back to tabPadding, which in turn falls back to 12 dp.
        mTabPaddingStart = a.getDimensionPixelSize(R.styleable.TabLayout_tabPaddingStart, padding);
        mTabPaddingEnd = a.getDimensionPixelSize(R.styleable.TabLayout_tabPaddingEnd, padding);
        mMode = a.getInt(R.styleable.TabLayout_tabMode, MODE_FIXED);
        // getColorStateList gives null when tabTextColor is absent, which is why the plain grey
        // fallback follows.
        mTabTextColors = a.getColorStateList(R.styleable.TabLayout_tabTextColor);
        if (mTabTextColors == null) {
            mTabTextColors = ColorStateList.valueOf(Color.parseColor("#666666"));
        }
        // A selected state is added when a selected colour is given or when no text colour was
        // given at all. A tabTextColor given alone is used as it is, so a plain red gives red text
        // in every state.
        if (a.hasValue(R.styleable.TabLayout_tabSelectedTextColor) || !a.hasValue(R.styleable.TabLayout_tabTextColor)) {
            int selected = a.getColor(R.styleable.TabLayout_tabSelectedTextColor, accent);
            // ColorStateList takes the first state set that matches, so {state_selected} must come
            // before the empty catch-all. The unselected colour is the default colour of the
            // earlier list.
            mTabTextColors = new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{selected, mTabTextColors.getDefaultColor()});
        }
        a.recycle();
        mTabTextSize = 14 * getResources().getDisplayMetrics().scaledDensity;
    }

    public Tab newTab() {
        // The tab is bound to this layout but is not shown until addTab.
        return new Tab(this);
    }

    public void addTab(Tab tab) {
        // Only the first tab added is selected automatically.
        addTab(tab, mTabs.isEmpty());
    }

    public void addTab(Tab tab, boolean setSelected) {
        // Rejects a tab made by another layout, and also one detached by removeAllTabs, whose
        // mParent is null.
        if (tab.mParent != this) {
            throw new IllegalArgumentException("Tab belongs to a different TabLayout.");
        }
        // The position is the append index, which matches both mTabs and the strip's child order.
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        // The view takes the tab's current text. Later setText calls reach it through tab.mView.
        TextView view = createTabView(tab);
        tab.mView = view;
        mTabStrip.addView(view, createTabParams());
        if (setSelected) {
            // Goes through selectTab, so listeners are told and the indicator moves.
            tab.select();
        }
    }

    public void removeAllTabs() {
        mTabStrip.removeAllViews();
        // After detaching, select on such a tab throws and isSelected returns false.
        for (Tab tab : mTabs) {
            tab.mParent = null;
            tab.mView = null;
            tab.mPosition = Tab.INVALID_POSITION;
        }
        mTabs.clear();
        // No onTabUnselected is sent for the dropped selection. The next selectTab starts from
        // null and reports only onTabSelected.
        mSelectedTab = null;
    }

    public Tab getTabAt(int index) {
        // An out-of-range index gives null instead of throwing.
        return (index < 0 || index >= mTabs.size()) ? null : mTabs.get(index);
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public int getSelectedTabPosition() {
        // Gives -1 when nothing is selected, the same value as Tab.INVALID_POSITION.
        return mSelectedTab != null ? mSelectedTab.getPosition() : -1;
    }

    /**
     * Replaces the listener set by an earlier call; listeners added with
     * {@link #addOnTabSelectedListener} stay.
     */
    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        if (mSelectedListener != null) {
            // If the same object was also added with addOnTabSelectedListener, that entry goes
            // too, because the list holds it only once.
            mSelectedListeners.remove(mSelectedListener);
        }
        mSelectedListener = listener;
        if (listener != null) {
            addOnTabSelectedListener(listener);
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        // contains uses equals, so a listener equal to one already present is ignored.
        if (!mSelectedListeners.contains(listener)) {
            mSelectedListeners.add(listener);
        }
    }

    public void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        mSelectedListeners.remove(listener);
    }

    public void setTabMode(int mode) {
        if (mode != mMode) {
            mMode = mode;
            // Existing tab views get new layout params so they switch between weighted width and
            // wrap-content width.
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                mTabStrip.getChildAt(i).setLayoutParams(createTabParams());
            }
            requestLayout();
        }
    }

    public int getTabMode() {
        return mMode;
    }

    /**
     * Marks the tab at position as the selected one in look only (text colour, indicator target);
     * no listener is told and the selected tab stays what it was.
     */
    public void setSelectedTabView(int position) {
        int count = mTabStrip.getChildCount();
        // Positions at or past the child count are ignored. A negative position deselects every
        // tab, because no index matches it.
        if (position < count) {
            for (int i = 0; i < count; i++) {
                mTabStrip.getChildAt(i).setSelected(i == position);
            }
        }
    }

    /**
     * Moves the indicator to position + positionOffset (offset 0..1 towards the next tab) and
     * scrolls the row so that it shows; with updateSelectedText the nearest tab's text turns
     * selected. No listener is told.
     */
    public void setScrollPosition(int position, float positionOffset, boolean updateSelectedText) {
        // The text follows the nearest tab: position 2 with offset 0.6 rounds to 3. A result out
        // of range leaves everything as it was.
        int roundedPosition = Math.round(position + positionOffset);
        if (roundedPosition < 0 || roundedPosition >= mTabStrip.getChildCount()) {
            return;
        }
        // setIndicatorPosition cancels any running selection animation, so a pager drag takes over
        // from it.
        mTabStrip.setIndicatorPosition(position, positionOffset);
        // Jumps without animation. calculateScrollXForTab gives 0 in fixed mode.
        scrollTo(calculateScrollXForTab(position, positionOffset), 0);
        if (updateSelectedText) {
            setSelectedTabView(roundedPosition);
        }
    }

    public void setupWithViewPager(ViewPager viewPager) {
        // Detaches from the previous pager and adapter first, so their events no longer reach this
        // layout.
        if (mViewPager != null) {
            if (mPageListener != null) {
                mViewPager.removeOnPageChangeListener(mPageListener);
            }
            if (mPagerAdapter != null && mPagerAdapterObserver != null) {
                mPagerAdapter.unregisterDataSetObserver(mPagerAdapterObserver);
            }
        }
        // The tab-to-pager listener of the previous pager is dropped even if no pager was set
        // before.
        if (mCurrentVpSelectedListener != null) {
            removeOnTabSelectedListener(mCurrentVpSelectedListener);
            mCurrentVpSelectedListener = null;
        }
        mViewPager = viewPager;
        mPagerAdapter = null;
        // A null pager unlinks and empties the row.
        if (viewPager == null) {
            removeAllTabs();
            return;
        }
        if (mPageListener == null) {
            mPageListener = new PageListener();
        }
        // Clears scroll states left over from the previous pager.
        mPageListener.reset();
        viewPager.addOnPageChangeListener(mPageListener);
        mCurrentVpSelectedListener = new ViewPagerOnTabSelectedListener(viewPager);
        addOnTabSelectedListener(mCurrentVpSelectedListener);
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            mPagerAdapter = adapter;
            // One observer object is reused, and both a change and an invalidation rebuild every
            // tab.
            if (mPagerAdapterObserver == null) {
                mPagerAdapterObserver = new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        populateFromPagerAdapter();
                    }

                    @Override
                    public void onInvalidated() {
                        populateFromPagerAdapter();
                    }
                };
            }
            adapter.registerDataSetObserver(mPagerAdapterObserver);
        }
        // Runs even without an adapter, in which case it only clears the tabs.
        populateFromPagerAdapter();
        // Puts the indicator and the selected text on the pager's current page right away. With no
        // tab at that index the rounded position is out of range and nothing moves.
        setScrollPosition(viewPager.getCurrentItem(), 0f, true);
    }

    private void populateFromPagerAdapter() {
        // Every rebuild drops all tabs and the selection, then adds one unselected tab per page,
        // using the page title as text.
        removeAllTabs();
        if (mPagerAdapter == null) {
            return;
        }
        int count = mPagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(newTab().setText(mPagerAdapter.getPageTitle(i)), false);
        }
        if (mViewPager != null && count > 0) {
            int current = mViewPager.getCurrentItem();
            // Right after the rebuild mSelectedTab is null, so the current page is picked whenever
            // it is below count, and tab 0 otherwise. The resulting onTabSelected sets the pager
            // to the page it already shows.
            if (current != getSelectedTabPosition() && current < count) {
                selectTab(getTabAt(current));
            } else if (mSelectedTab == null) {
                selectTab(getTabAt(0));
            }
        }
    }

    /**
     * Re-selecting the current tab only fires onTabReselected. Otherwise the visuals update first,
     * then mSelectedTab, then onTabUnselected for the old tab and onTabSelected for the new one.
     * Each list is walked last to first, so a listener can remove itself during the callback.
     */
    void selectTab(Tab tab) {
        Tab current = mSelectedTab;
        // Two nulls also land here, and then nothing happens.
        if (current == tab) {
            if (current != null) {
                for (int i = mSelectedListeners.size() - 1; i >= 0; i--) {
                    mSelectedListeners.get(i).onTabReselected(tab);
                }
            }
            return;
        }
        int newPosition = tab != null ? tab.getPosition() : Tab.INVALID_POSITION;
        if (newPosition != Tab.INVALID_POSITION) {
            setSelectedTabView(newPosition);
            // Animating needs a window and laid-out tabs. Before that, setScrollPosition records
            // the position and TabStrip.onLayout places the indicator once the widths are known.
            if (getWindowToken() != null && mTabStrip.getWidth() > 0) {
                mTabStrip.animateIndicatorTo(newPosition);
                smoothScrollTo(calculateScrollXForTab(newPosition, 0f), 0);
            } else {
                setScrollPosition(newPosition, 0f, true);
            }
        }
        // Set before the listeners run, so getSelectedTabPosition inside a callback already
        // reports the new tab.
        mSelectedTab = tab;
        if (current != null) {
            for (int i = mSelectedListeners.size() - 1; i >= 0; i--) {
                mSelectedListeners.get(i).onTabUnselected(current);
            }
        }
        if (tab != null) {
            for (int i = mSelectedListeners.size() - 1; i >= 0; i--) {
                mSelectedListeners.get(i).onTabSelected(tab);
            }
        }
    }

    /**
     * Centres the tab, or a point between it and the next tab given by the offset, inside this
     * view, then passes the result to MathUtils.constrain with the bounds 0 and max.
     */
    private int calculateScrollXForTab(int position, float positionOffset) {
        if (mMode != MODE_SCROLLABLE) {
            return 0;
        }
        View selected = mTabStrip.getChildAt(position);
        if (selected == null) {
            return 0;
        }
        View next = position + 1 < mTabStrip.getChildCount() ? mTabStrip.getChildAt(position + 1) : null;
        int selectedWidth = selected.getWidth();
        int nextWidth = next != null ? next.getWidth() : 0;
        // Example: tab left 300, width 100, view width 400, next width 120, offset 0.5, strip
        // width 1000. Base is 300 + 50 − 200 = 150 and the offset adds 220 × 0.5 × 0.5 = 55,
        // giving 205, which lies within 0..600.
        int scrollBase = selected.getLeft() + selectedWidth / 2 - getWidth() / 2;
        int scrollOffset = (int) ((selectedWidth + nextWidth) * 0.5f * positionOffset);
        // A strip narrower than the view gives max 0, so the row stays at 0.
        int max = Math.max(0, mTabStrip.getWidth() - getWidth());
        return MathUtils.constrain(scrollBase + scrollOffset, 0, max);
    }

    private TextView createTabView(final Tab tab) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTabTextSize);
        // The colour list switches the text colour on the selected state that setSelectedTabView
        // toggles.
        view.setTextColor(mTabTextColors);
        view.setPadding(mTabPaddingStart, 0, mTabPaddingEnd, 0);
        view.setText(tab.getText());
        view.setClickable(true);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click takes the same path as programmatic selection, so clicking the current
                // tab fires onTabReselected.
                tab.select();
            }
        });
        return view;
    }

    private LinearLayout.LayoutParams createTabParams() {
        // Zero width with weight 1 makes all tabs share the strip width equally, whatever their
        // text length.
        if (mMode == MODE_FIXED) {
            return new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        }
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() == 1 && mMode == MODE_FIXED) {
            // Fixed tabs share the visible width, so the strip is exactly as wide as this view.
            View child = getChildAt(0);
            // HorizontalScrollView measures its child with unbounded width, so the strip is
            // measured again at exactly this view's width. Its height follows the normal child
            // spec with the vertical padding removed.
            if (child.getMeasuredWidth() != getMeasuredWidth()) {
                int childHeightSpec = getChildMeasureSpec(heightMeasureSpec,
                        getPaddingTop() + getPaddingBottom(), child.getLayoutParams().height);
                child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), childHeightSpec);
            }
        }
    }

    /**
     * One tab: its text and position in the row.
     */
    public static final class Tab {
        public static final int INVALID_POSITION = -1;

        private CharSequence mText;
        private Object mTag;
        /**
         * Stays INVALID_POSITION until addTab, and goes back to it after removeAllTabs.
         */
        private int mPosition = INVALID_POSITION;
        TabLayout mParent;
        /**
         * Null before addTab, so setText at that point only stores the text.
         */
        TextView mView;

        Tab(TabLayout parent) {
            mParent = parent;
        }

        public Tab setText(CharSequence text) {
            mText = text;
            if (mView != null) {
                mView.setText(text);
            }
            return this;
        }

        public CharSequence getText() {
            return mText;
        }

        public Tab setTag(Object tag) {
            mTag = tag;
            return this;
        }

        public Object getTag() {
            return mTag;
        }

        public int getPosition() {
            return mPosition;
        }

        public void select() {
            // A tab detached by removeAllTabs can no longer be selected.
            if (mParent == null) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }
            mParent.selectTab(this);
        }

        public boolean isSelected() {
            // Compares positions, so a detached tab (no parent, position -1) is never reported as
            // selected.
            return mParent != null && mParent.getSelectedTabPosition() == mPosition;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /**
     * Turns the pager to the tab the user picks.
     */
    public static class ViewPagerOnTabSelectedListener implements OnTabSelectedListener {
        private final ViewPager mViewPager;

        public ViewPagerOnTabSelectedListener(ViewPager viewPager) {
            mViewPager = viewPager;
        }

        @Override
        public void onTabSelected(Tab tab) {
            // Tab positions match page indexes because populateFromPagerAdapter adds one tab per
            // page, in order.
            mViewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(Tab tab) {
        }

        @Override
        public void onTabReselected(Tab tab) {
        }
    }

    /**
     * Moves the indicator while the pager is dragged and selects the tab of the settled page.
     */
    private class PageListener implements ViewPager.OnPageChangeListener {
        private int mScrollState;
        /**
         * The previous state tells a settle that follows a drag apart from a settle started by
         * code, such as setCurrentItem.
         */
        private int mPreviousScrollState;

        void reset() {
            mScrollState = ViewPager.SCROLL_STATE_IDLE;
            mPreviousScrollState = ViewPager.SCROLL_STATE_IDLE;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mPreviousScrollState = mScrollState;
            mScrollState = state;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The text follows the scroll while idle or dragging, and while settling only after a
            // drag. Jumping from page 0 to page 3 by code goes IDLE then SETTLING, so tabs 1 and 2
            // never turn selected on the way.
            boolean updateText = mScrollState != ViewPager.SCROLL_STATE_SETTLING
                    || mPreviousScrollState == ViewPager.SCROLL_STATE_DRAGGING;
            setScrollPosition(position, positionOffset, updateText);
        }

        @Override
        public void onPageSelected(int position) {
            // Skips a tab that is already selected, for example by the click that turned the
            // pager, so listeners are not told twice. Positions past the tab count are ignored.
            if (getSelectedTabPosition() != position && position < getTabCount()) {
                selectTab(getTabAt(position));
            }
        }
    }

    /**
     * Holds the tab views and draws the indicator under them.
     */
    private class TabStrip extends LinearLayout {
        private final Paint mIndicatorPaint = new Paint();
        private int mIndicatorHeight;
        /**
         * Tab index and 0..1 offset towards the next tab, which updateIndicatorPosition turns into
         * pixel bounds.
         */
        private int mSelectedPosition = 0;
        private float mSelectionOffset;
        /**
         * A value of -1 means draw() paints no indicator.
         */
        private int mIndicatorLeft = -1;
        private int mIndicatorRight = -1;
        /**
         * Only one animation runs at a time; a new animation or direct positioning cancels the old
         * one.
         */
        private android.animation.ValueAnimator mAnimator;

        TabStrip(Context context) {
            super(context);
            // Without this, a LinearLayout with no background skips draw(), and the indicator
            // would never be painted.
            setWillNotDraw(false);
            setOrientation(HORIZONTAL);
        }

        void setIndicatorColor(int color) {
            mIndicatorPaint.setColor(color);
            postInvalidate();
        }

        void setIndicatorHeight(int height) {
            mIndicatorHeight = height;
            postInvalidate();
        }

        void setIndicatorPosition(int position, float offset) {
            if (mAnimator != null && mAnimator.isRunning()) {
                mAnimator.cancel();
            }
            mSelectedPosition = position;
            mSelectionOffset = offset;
            updateIndicatorPosition();
        }

        void animateIndicatorTo(final int position) {
            View target = getChildAt(position);
            if (target == null) {
                return;
            }
            if (mAnimator != null && mAnimator.isRunning()) {
                mAnimator.cancel();
            }
            // Starts from the bounds drawn now, so an interrupted animation or drag carries on
            // from where it stopped.
            final int startLeft = mIndicatorLeft;
            final int startRight = mIndicatorRight;
            final int endLeft = target.getLeft();
            final int endRight = target.getRight();
            mAnimator = android.animation.ValueAnimator.ofFloat(0f, 1f);
            mAnimator.setDuration(250);
            mAnimator.addUpdateListener(new android.animation.ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(android.animation.ValueAnimator animation) {
                    // Both edges move linearly: at f = 0.5, going from 0..100 to 200..320, the
                    // indicator spans 100..210.
                    float f = animation.getAnimatedFraction();
                    setIndicatorBounds((int) (startLeft + (endLeft - startLeft) * f),
                            (int) (startRight + (endRight - startRight) * f));
                }
            });
            mAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    // Stored at the end so that later layouts keep the indicator under the new
                    // tab.
                    mSelectedPosition = position;
                    mSelectionOffset = 0f;
                }
            });
            mAnimator.start();
        }

        private void updateIndicatorPosition() {
            View selected = getChildAt(mSelectedPosition);
            int left;
            int right;
            // Before layout the widths are 0, which gives bounds of -1 and no indicator until
            // onLayout runs.
            if (selected != null && selected.getWidth() > 0) {
                left = selected.getLeft();
                right = selected.getRight();
                // Blends towards the next tab by the offset: 0.25 between 0..100 and 100..250
                // gives 25..137.
                if (mSelectionOffset > 0f && mSelectedPosition < getChildCount() - 1) {
                    View next = getChildAt(mSelectedPosition + 1);
                    left = (int) (mSelectionOffset * next.getLeft() + (1f - mSelectionOffset) * left);
                    right = (int) (mSelectionOffset * next.getRight() + (1f - mSelectionOffset) * right);
                }
            } else {
                left = right = -1;
            }
            setIndicatorBounds(left, right);
        }

        private void setIndicatorBounds(int left, int right) {
            // Redraws only when the bounds really change, tied to the next animation frame.
            if (left != mIndicatorLeft || right != mIndicatorRight) {
                mIndicatorLeft = left;
                mIndicatorRight = right;
                postInvalidateOnAnimation();
            }
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            // During an animation the animator owns the bounds. Recomputing here would snap the
            // indicator back to the old position.
            if (mAnimator == null || !mAnimator.isRunning()) {
                updateIndicatorPosition();
            }
        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            // Drawn after the children, as a bar mIndicatorHeight tall along the bottom edge,
            // skipped while the bounds are unset.
            if (mIndicatorLeft >= 0 && mIndicatorRight > mIndicatorLeft && mIndicatorHeight > 0) {
                canvas.drawRect(mIndicatorLeft, getHeight() - mIndicatorHeight, mIndicatorRight, getHeight(), mIndicatorPaint);
            }
        }
    }
}
