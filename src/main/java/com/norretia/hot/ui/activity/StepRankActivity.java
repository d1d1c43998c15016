/*
 * Shows the step-ranking screen: a step total, calories, minutes and distance, the user's own rank
 * row, and a list of every user's rank from StepRankPresenter. onResume requests data only while
 * isRefresh is set. Results arrive through initSuccess, which fills the header and gives the list
 * to StepRankAdapter. If the list has more than 30 entries, only 20 are shown until
 * onLoadMoreRequested appends the rest. A scroll callback fades the top bar from transparent to
 * white and, once the scroll passes changeHeight, swaps the icons and the status-bar font. The
 * error view forces an opaque bar, and onReload repeats the request.
 */
package com.norretia.hot.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.norretia.hot.R;
import com.norretia.hot.adapter.StepRankAdapter;
import com.norretia.hot.base.MVPBaseActivity;
import com.norretia.hot.common.Const;
import com.norretia.hot.model.entity.StepRankEntity;
import com.norretia.hot.model.entity.UserSportsInfoEntity;
import com.norretia.hot.presenter.StepRankPresenter;
import com.norretia.hot.presenter.view.StepRankView;
import com.norretia.hot.util.ButtonUtils;
import com.norretia.hot.widget.CustomLoadMoreView;
import com.norretia.hot.widget.CustomScrollView;
import com.norretia.hot.widget.NoPaddingTextView;
import com.norretia.hot.widget.RoundImageView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class StepRankActivity extends MVPBaseActivity<StepRankView, StepRankPresenter> implements StepRankView, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.tv_steps)
    NoPaddingTextView tvSteps;
    @BindView(R.id.fl_default)
    FrameLayout flDefault;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.iv_head)
    RoundImageView ivHead;
    @BindView(R.id.tv_step_num)
    TextView tvStepNum;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_title_rank)
    TextView tvTitleRank;
    @BindView(R.id.head_back)
    View headBack;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_calorie)
    TextView tvCalorie;
    @BindView(R.id.tv_minute)
    TextView tvMinute;
    @BindView(R.id.tv_km)
    TextView tvKm;
    @BindView(R.id.tv_step_top)
    TextView tvStepTop;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ned_scrollView)
    CustomScrollView nedScrollView;
    @BindView(R.id.rl_title)
    LinearLayout rlTitle;
    @BindView(R.id.shadow_up)
    View shadowUp;
    @BindView(R.id.tv_title_list)
    TextView tvTitleList;
    /**
     * The scroll offset at which the top bar becomes fully white: a 600px dimension minus a 60px
     * status bar gives 540.
     */
    private int changeHeight;
    private int statusBarHeight;
    /**
     * True while the bar is in its light-icon state below changeHeight; false once the scroll has
     * crossed it.
     */
    private boolean scrollChanged = true;
    private UserSportsInfoEntity userInfo;
    private StepRankAdapter adapter;
    /**
     * Set only when a list of more than 30 entries is split, so the remainder is appended once.
     */
    private boolean canLoadMore;
    private List<UserSportsInfoEntity> userInfoList;
    /**
     * Starts true so the first onResume loads data; it is set true again before opening settings
     * so the list reloads on return.
     */
    private boolean isRefresh = true;
    /**
     * Stays true until the first non-null result, and hideErrorView resets the bar to transparent
     * only while it is true.
     */
    private boolean firstInitSuccess = true;
    private float titleAlpha = 1;

    @BindView(R.id.tv_rank_num)
    TextView tvRankNum;
    @BindView(R.id.iv_rank_num)
    ImageView ivRankNum;
    @BindView(R.id.rl_item_step_rank)
    RelativeLayout rlItemStepRank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_rank);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        addErrorView(flDefault, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "福步排行榜");
        // Other resumes, such as returning from the detail web page, keep the shown data and
        // scroll position.
        if (isRefresh) {
            nedScrollView.scrollTo(0, 0);
            mvpPresenter.getStepCount();
        }
        isRefresh = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "福步排行榜");
    }

    private void initView() {
        autoJumpLogin = false;
        // titleAlpha starts at 1, so the bar begins white and the icons are left as they are.
        switchTitle(false);
        statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        mImmersionBar.titleBar(rlTitle)
                .fitsSystemWindows(false)
                .statusBarColor(R.color.transparent).init();
        changeHeight = (int) getResources().getDimension(R.dimen.width_theme_margin_375) - statusBarHeight;
        adapter = new StepRankAdapter(R.layout.item_step_rank);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // BaseQuickAdapter asks for more when the list is 4 items from its end.
        adapter.setPreLoadNumber(4);
        adapter.setOnLoadMoreListener(this, rvList);
        // The list then moves with the enclosing CustomScrollView, whose offset drives the title
        // fade.
        rvList.setNestedScrollingEnabled(false);
        rvList.setAdapter(adapter);
        setListener();
        headBack.setFocusable(true);
        headBack.setFocusableInTouchMode(true);
        headBack.requestFocus();
    }

    private void setListener() {
        nedScrollView.setCallbacks(new CustomScrollView.Callbacks() {
            @Override
            public void onScrollChanged(int x, int scrollY, int oldx, int oldy) {
                // The scrollChanged check makes this branch run once per crossing; later scrolls
                // past the threshold change nothing.
                if (scrollY > changeHeight && scrollChanged) {
                    titleAlpha = 1;
                    scrollChanged = false;
                    switchTitle(true);
                    mImmersionBar.statusBarDarkFont(true).init();
                } else if (scrollY <= changeHeight) {
                    if (!scrollChanged) {
                        scrollChanged = true;
                        mImmersionBar.statusBarDarkFont(false).init();
                    }
                    // The double cast avoids integer division: scrollY 270 with changeHeight 540
                    // gives 0.5, a half-white bar, where int division would give 0.
                    titleAlpha = (float) (scrollY / (double) changeHeight);
                    switchTitle(true);

                }
            }
        });
    }

    @Override
    public void initSuccess(StepRankEntity data) {
        // The error code string is passed through as it stands.
        if (data == null) {
            dismissLoadDialog();
            showErrorView("2");
        } else {
            firstInitSuccess = false;
            // When the list is empty, the userInfo from an earlier load is kept.
            if (data.getUserSportsInfo() != null && !data.getUserSportsInfo().isEmpty()) {
                // Only the first entry is used as the current user; an empty list is skipped
                // here.
                userInfo = data.getUserSportsInfo().get(0);
            }
            userInfoList = data.getAllUserSportsInfo();
            // The step count string is parsed and printed with no decimals, so "1234.6" shows as
            // "1235".
            tvSteps.getTextView().setText(String.format("%.0f", Float.valueOf(Const.commonConstEntity.getSTEP_COUNT())));
            tvCalorie.setText(String.valueOf(mvpPresenter.getCalories()));
            tvMinute.setText(String.valueOf(mvpPresenter.getSportsTime()));
            tvKm.setText(String.valueOf(mvpPresenter.getDistance()));
            // Any rankFlag other than "1", or no user entry at all, leaves the row hidden.
            if (userInfo != null && "1".equals(userInfo.getRankFlag())) {
                //开启了排行时显示自己的排名信息
                setUserRank(userInfo.getSportRank());
                tvUserName.setText(userInfo.getUserName());
                tvStepNum.setText(userInfo.getStep());
                // head_step is shown while the image loads and if loading fails.
                Glide.with(mContext).load(userInfo.getIconUrl()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .error(R.mipmap.head_step).placeholder(R.mipmap.head_step).dontAnimate().into(ivHead);
                rlItemStepRank.setVisibility(View.VISIBLE);
            } else {
                //未开启排行时隐藏该布局
                rlItemStepRank.setVisibility(View.GONE);
            }
            // A null list leaves whatever the adapter already shows.
            if (userInfoList != null) {
                //超过30条时先显示前20条，其余在加载更多时显示
                if (userInfoList.size() <= 30) {
                    adapter.setNewData(userInfoList);
                    adapter.setEnableLoadMore(false);
                } else {
                    // With 45 entries, rows 0 to 19 are shown now and the other 25 are appended by
                    // onLoadMoreRequested.
                    canLoadMore = true;
                    adapter.setEnableLoadMore(true);
                    List<UserSportsInfoEntity> userSportsInfoEntities = new ArrayList<>();
                    // The sublist is copied into a new list so the adapter does not hold a view
                    // backed by userInfoList.
                    userSportsInfoEntities.addAll(userInfoList.subList(0, 20));
                    adapter.setNewData(userSportsInfoEntities);
                }
            }
            dismissLoadDialog();
        }
    }

    private void setUserRank(String rankNum) {
        // Switching on a null String would throw, so null is turned into "" and shows an empty
        // rank.
        if (rankNum == null) {
            rankNum = "";
        }
        tvRankNum.setText("");
        switch (rankNum) {
            case "1":
                ivRankNum.setImageResource(R.mipmap.rank_first);
                break;
            case "2":
                ivRankNum.setImageResource(R.mipmap.rank_second);
                break;
            case "3":
                ivRankNum.setImageResource(R.mipmap.rank_third);
                break;
            // For example, "7" shows as text with no image, and resource 0 clears any medal left
            // from an earlier load.
            default:
                tvRankNum.setText(rankNum);
                ivRankNum.setImageResource(0);
                break;
        }
    }

    @Override
    public void onFail(String errorMsg) {

    }

    @OnClick({R.id.iv_back, R.id.head_back, R.id.iv_setting})
    public void onViewClicked(View view) {
        // Taps that come too quickly after the previous one are ignored for all three controls.
        if (!ButtonUtils.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.iv_back:
                    finish();
                    break;
                case R.id.head_back:         //点击"我的步数"，进入走步详情页面
                    // The sport-data URL template is filled with the token and the user id, in
                    // that order.
                    WebViewActivity.startWebView(mActivity, getString(R.string.sport_data), String.format(Const.commonConstEntity.getSportData(),
                            Const.commonConstEntity.getTOKEN(), Const.commonConstEntity.getUSER_ID()), "SPORTDATA");
                    break;
                case R.id.iv_setting:       //点击设置
                    // Settings opens only after a user entry has loaded, because its flags are
                    // passed along as extras.
                    if (userInfo != null) {
                        isRefresh = true;
                        Intent intent = new Intent(this, SportSettingActivity.class);
                        intent.putExtra("rankFlag", userInfo.getRankFlag());
                        intent.putExtra("stageNameFlag", userInfo.getStageNameFlag());
                        startActivity(intent);
                    }
                    break;
            }
        }
    }

    /**
     * 按透明度设置顶部栏背景，并按滚动状态切换图标
     */
    private void switchTitle(boolean changeIcon) {
        // blendARGB runs from transparent at titleAlpha 0 to opaque white at 1; 0.5 gives
        // half-transparent white.
        rlTitle.setBackgroundColor(
                ColorUtils.blendARGB(Color.TRANSPARENT,
                        ContextCompat.getColor(mActivity, R.color.white), titleAlpha));
        if (changeIcon) {
            // Below changeHeight the bar shows white icons with no shadow or title; past it, dark
            // icons with the shadow and rank title.
            if (scrollChanged) {
                ivBack.setImageResource(R.mipmap.back_white);
                ivSetting.setImageResource(R.mipmap.setting_white);
                shadowUp.setVisibility(View.GONE);
                tvTitleRank.setVisibility(View.GONE);
            } else {
                ivBack.setImageResource(R.mipmap.back);
                ivSetting.setImageResource(R.mipmap.setting_black);
                shadowUp.setVisibility(View.VISIBLE);
                tvTitleRank.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        if (canLoadMore) {
            // canLoadMore is true only when the list has more than 30 entries, so the sublist from
            // 20 to the end is never empty here.
            adapter.addData(userInfoList.subList(20, userInfoList.size()));
            canLoadMore = false;
            adapter.setEnableLoadMore(false);
        }
    }

    @Override
    public void showErrorView(@NonNull String errorCode) {
        super.showErrorView(errorCode);
        flDefault.setVisibility(View.VISIBLE);
        // An opaque bar with dark icons stays readable over the error view, and settings is hidden
        // because no user data is loaded.
        rlTitle.setBackgroundResource(R.color.white);
        ivBack.setImageResource(R.mipmap.back);
        shadowUp.setVisibility(View.VISIBLE);
        ivSetting.setVisibility(View.GONE);
    }

    @Override
    public void hideErrorView() {
        super.hideErrorView();
        flDefault.setVisibility(View.GONE);
        ivSetting.setVisibility(View.VISIBLE);
        // Before the first successful load, the bar is returned to its transparent top-of-page
        // look with light status-bar text.
        if (firstInitSuccess) {
            titleAlpha = 0;
            mImmersionBar.statusBarDarkFont(false).init();
            switchTitle(true);
        }
    }

    @Override
    public void onReload() {
        // This requests data directly, without the scroll reset or isRefresh check that onResume
        // applies.
        mvpPresenter.getStepCount();
    }

    @Override
    protected StepRankPresenter createPresenter() {
        return new StepRankPresenter();
    }
}
