/*
 * Builds the home screen: it restores the last city, asks the presenter for home data by
 * coordinates or by city code, and fills the banner, the ads, five service lists, the weather and
 * a horizontal appointment list once results arrive. Pull-to-refresh uses a two-level header:
 * dragging fades the title bar, slides a second-floor image and spreads two clouds, and finishing
 * the drag opens a lucky-sign page. A scroll view and a pinned tab bar are linked: tabs appear
 * past a measured height, choosing a tab scrolls to its section, and scrolling moves the tab
 * indicator. Location, city-pick and weather events arrive through EventBus and update the shared
 * city fields before the next request.
 */
package com.norretia.hot.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.TwoLevelHeader;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.adapter.DateWithHappinessAdapter;
import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.base.MVPBaseFragment;
import com.norretia.hot.common.Const;
import com.norretia.hot.eventbus.LocationEvent;
import com.norretia.hot.eventbus.WeatherEvent;
import com.norretia.hot.model.entity.AdvertiseEntity;
import com.norretia.hot.model.entity.BannerEntity;
import com.norretia.hot.model.entity.CityListEntity;
import com.norretia.hot.model.entity.CityWeatherEntity;
import com.norretia.hot.model.entity.HappinessDateEntity;
import com.norretia.hot.model.entity.TotalEnjoyEnity;
import com.norretia.hot.presenter.HomeFragmentPresenter;
import com.norretia.hot.presenter.view.HomeFragmentView;
import com.norretia.hot.ui.activity.CityWeatherActivity;
import com.norretia.hot.ui.activity.LuckySignWebActivity;
import com.norretia.hot.ui.activity.MainFragmentActivity;
import com.norretia.hot.ui.activity.PriEnjoyActivity;
import com.norretia.hot.ui.activity.SearchActivity;
import com.norretia.hot.ui.activity.StepRankActivity;
import com.norretia.hot.ui.activity.VoiceActivity;
import com.norretia.hot.ui.activity.WebViewActServiceActivity;
import com.norretia.hot.util.ButtonUtils;
import com.norretia.hot.util.CommonRequestUtil;
import com.norretia.hot.util.DateUtils;
import com.norretia.hot.util.LoginUtil;
import com.norretia.hot.util.MathUtils;
import com.norretia.hot.util.StringUtils;
import com.norretia.hot.util.ToastUtils;
import com.norretia.hot.widget.BannerImageHolderView;
import com.norretia.hot.widget.CustomScrollView;
import com.norretia.hot.widget.ProgressRefreshHeader;
import com.norretia.hot.widget.tablayout.TabLayout;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the presenter's view, so the presenter pushes results into the callbacks below, and
 * also handles clicks on items of the appointment list.
 */
public class HomeFragment extends MVPBaseFragment<HomeFragmentView, HomeFragmentPresenter> implements HomeFragmentView, BaseQuickAdapter.OnItemClickListener {


    /**
     * The two clouds move up and down with the second-floor image during a short pull and move
     * apart sideways during a long pull; both sideways offsets go back to 0 after the second-floor
     * page opens.
     */
    @BindView(R.id.iv_cloud_left)
    ImageView ivCloudLeft;
    @BindView(R.id.iv_cloud_right)
    ImageView ivCloudRight;
    /**
     * Shifted by the header offset minus its own height, so it slides down into view as the header
     * is pulled.
     */
    @BindView(R.id.iv_second_floor)
    ImageView ivSecondFloor;
    /**
     * Its floor ratio decides when the host's navigation bar is shown, and finishTwoLevel closes
     * it after the second-floor page has opened.
     */
    @BindView(R.id.tlh_header)
    TwoLevelHeader twoLevelHeader;
    /**
     * Its first-view flag marks an automatic refresh that must not trigger a network request.
     */
    @BindView(R.id.prh_header)
    ProgressRefreshHeader prhHeader;
    @BindView(R.id.home_title_search)
    RelativeLayout homeTitleSearch;
    /**
     * Turns every 5000 ms while the fragment is visible and stops when it is hidden.
     */
    @BindView(R.id.banner_home)
    ConvenientBanner banner;
    /**
     * Pinned tab bar that stays hidden until the scroll passes bannerHeight; its nine tab
     * positions follow the section order used in canScrollTo.
     */
    @BindView(R.id.tab_home)
    TabLayout tabHome;
    /**
     * Its alpha follows the header drag, and the weather, search and voice clicks are ignored
     * while it is fully transparent.
     */
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.rv_happiness)
    RecyclerView rvHappiness;
    @BindView(R.id.rl_unmore_load)
    RelativeLayout rlUnmoreLoad;
    /**
     * First of nine section containers, together with llRecommend, llHappinessSport,
     * llPriHousekeeper and the five llPri* sections; their getTop values minus the tab height are
     * the scroll anchors for tabs 0 to 8.
     */
    @BindView(R.id.rl_happiness)
    RelativeLayout rlHappiness;
    @BindView(R.id.ll_recommend)
    LinearLayout llRecommend;
    /**
     * Rebuilt by advSuccess with at most two ad views.
     */
    @BindView(R.id.ll_advertising)
    LinearLayout llAdvertising;
    @BindView(R.id.rl_step_unlogin)
    RelativeLayout rlStepUnlogin;
    @BindView(R.id.rl_towardshappiness)
    RelativeLayout rlTowardshappiness;
    @BindView(R.id.ll_happinessSport)
    LinearLayout llHappinessSport;
    @BindView(R.id.ll_priHousekeeper)
    LinearLayout llPriHousekeeper;
    @BindView(R.id.iv_prihousekeeper)
    ImageView ivPrihousekeeper;
    @BindView(R.id.ll_priHealth)
    LinearLayout llPriHealth;
    @BindView(R.id.ll_priTravel)
    LinearLayout llPriTravel;
    @BindView(R.id.ll_priLaywer)
    LinearLayout llPriLaywer;
    @BindView(R.id.ll_priCollection)
    LinearLayout llPriCollection;
    @BindView(R.id.ll_priCompany)
    LinearLayout llPriCompany;
    @BindView(R.id.ll_pritabs)
    LinearLayout llPritabs;
    @BindView(R.id.tv_prihealth)
    TextView tvPrihealth;
    @BindView(R.id.tv_pritravel)
    TextView tvPritravel;
    @BindView(R.id.tv_prilawyer)
    TextView tvPrilawyer;
    @BindView(R.id.tv_pricollection)
    TextView tvPricollection;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    /**
     * Its touch listener arms tab syncing and its scroll callback shows the pinned tabs and moves
     * the indicator.
     */
    @BindView(R.id.ned_scrollView)
    CustomScrollView nedSrollView;
    @BindView(R.id.tv_priconpany)
    TextView tvPriconpany;
    @BindView(R.id.bt_check_health)
    TextView btCheckHealth;
    @BindView(R.id.bt_check_travel)
    TextView btCheckTravel;
    @BindView(R.id.bt_check_laywer)
    TextView btCheckLaywer;
    @BindView(R.id.bt_check_collection)
    TextView btCheckCollection;
    @BindView(R.id.bt_check_company)
    TextView btCheckCompany;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv_cityName)
    TextView tvCityName;
    @BindView(R.id.iv_mike)
    ImageView iv_mike;
    @BindView(R.id.tv_temperature)
    TextView tvTemperature;
    @BindView(R.id.tv_api_level)
    TextView tvApiLevel;
    @BindView(R.id.rl_location)
    RelativeLayout rlLocation;
    @BindView(R.id.tv_seeall)
    TextView tvSeeall;
    /**
     * The five list containers are cleared and refilled by addEnjoyView, one per service list.
     */
    @BindView(R.id.ll_priTravel_list)
    LinearLayout llPriTravelList;
    @BindView(R.id.ll_priHealth_list)
    LinearLayout llPriHealthList;
    @BindView(R.id.ll_priLaywer_list)
    LinearLayout llPriLaywerList;
    @BindView(R.id.ll_priCollection_list)
    LinearLayout llPriCollectionList;
    @BindView(R.id.ll_priCompany_list)
    LinearLayout llPriCompanyList;
    @BindView(R.id.ll_voice)
    LinearLayout llVoice;

    /**
     * Shows the step count when the user is logged in; rlStepLogin and rlStepUnlogin are switched
     * by updateSteps.
     */
    @BindView(R.id.tv_setps)
    TextView tvSetps;
    @BindView(R.id.rl_step_login)
    RelativeLayout rlStepLogin;
    /**
     * Released in onDestroyView after EventBus is unregistered.
     */
    Unbinder unbinder;

    @BindView(R.id.srl_home)
    SmartRefreshLayout srlHome;
    /**
     * Created in initHappyList with an empty list; getHappinessDateSuccess gives it new data.
     */
    private DateWithHappinessAdapter dateWithHappinessAdapter;
    /**
     * One creator is reused for every setPages call, each producing a fresh holder per page.
     */
    private CBViewHolderCreator<BannerImageHolderView> bannerHolderCreator;
    /**
     * True only when the banner has two or more pages; it also decides whether the page dots are
     * shown.
     */
    private Boolean mCanLoop = false;

    @BindView(R.id.view_shadow_up)
    View viewShadowUp;  //tab模块上面的方块

    @BindView(R.id.view_space)
    View viewSpace; //tab模块上面的空白

    @BindView(R.id.view_space1)
    View viewSpace1; //tab模块下面的空白
    /**
     * Scroll offset at which the pinned tabs appear, computed once in measureHeight.
     */
    private int bannerHeight;
    /**
     * Remembers whether the pinned tabs are shown, so visibility changes only when the scroll
     * crosses bannerHeight.
     */
    private boolean scrollChanged = false;
    /**
     * Set by any touch down or up and cleared by a tab choice, so a smooth scroll started from a
     * tab does not move the indicator through the sections it passes.
     */
    private boolean tagFlag = false;//手动滚动修改tab状态flag
    /**
     * Held after the indicator has been updated for a section and released when the scroll enters
     * another section, so each section change updates the indicator at most once.
     */
    private boolean content2NavigateFlagInnerLock = false;//锁定滚动内容联动tag
    private int lastTagIndex = 0;
    /**
     * Set by processingJumpLocations; an unmatched string leaves the earlier value in place.
     */
    private int jumpPostion = 0;
    private float cloudOffset;
    /**
     * Milliseconds refreshData waits before showing results: 0 on first load and on reload, the
     * header finish time plus 300 after a pull-to-refresh.
     */
    private int delayShow = 0;

    /**
     * Either both coordinates or cityCode select the city for requests; lAL holds them joined as
     * "longitude,latitude".
     */
    private String longitude;
    private String latitude;
    private String cityCode;
    private String lAL;
    /**
     * True when the city came from a location event, false when it was picked from the city list.
     */
    private boolean isLocation;
    /**
     * Kept so the see-all click can open its more URL.
     */
    private HappinessDateEntity happinessDate;
    /**
     * Replaced on each successful load; item clicks index into whatever list is held at that
     * moment.
     */
    private List<HappinessDateEntity.HappyAppointmentListBean> happyAppointmentList;
    /**
     * Banner clicks index into its list, so clicks do nothing until the first non-empty banner
     * result arrives.
     */
    private BannerEntity bannerEntity;

    /**
     * Shown in the title, shortened when long, and passed to the weather screen.
     */
    private String locationCityName = "";
    /**
     * The host is cast to MainFragmentActivity, so this fragment can only live in that activity or
     * the cast throws.
     */
    private MainFragmentActivity parentActivity;
    private String uri;
    private int loginWay;
    /**
     * Read from preferences in initView; the delayed first-install refresh in onResume clears it.
     */
    private boolean firstInstall;
    /**
     * Lets onResume skip the first-install refresh on the very first visible resume.
     */
    private boolean firstShow = true;

    @BindView(R.id.view_below_tab)
    View viewBelowTab;


    /**
     * Set again by each drag and cleared after the second-floor page opens, so the clouds do not
     * spread again while the header closes.
     */
    private boolean canAnimCloud = true;

    //二楼图片的高度
    private float luckTickHight;
    //乌云横向移动的长度
    private float cloudMoveLengh;
    //开始移动的高度
    private float startCloudHeight;


    /**
     * initView must run before initDatas, because dealWithCityData inside it fills the coordinates
     * or the city code that initDatas sends.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root view's layout attributes are not applied against
        // the container.
        View thisView = inflater.inflate(R.layout.fragment_main_home_layout, null);
        unbinder = ButterKnife.bind(this, thisView);
        autoJumpLogin = false;

        initView();
        initDatas();
        return thisView;
    }

    /**
     * Adds status-bar padding to the title bar so it sits below the status bar in immersive mode.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.setTitleBar(getActivity(), llTitle);
    }

    /**
     * Clears the mike tint that the voice click left. While visible it refreshes steps; on a first
     * install the automatic refresh waits for a later resume, after firstShow has been cleared,
     * and then runs only once.
     */
    @Override
    public void onResume() {
        super.onResume();
        iv_mike.clearColorFilter();

        if(!isHidden()) {
            updateSteps();
            if (!firstShow && firstInstall) {
                prhHeader.setFirstView();
                srlHome.autoRefresh(2500, 500, 1, false);
                firstInstall = false;
            }
            firstShow=false;
        }

        // The page-start and page-end analytics calls are paired across onResume and onPause under
        // the same page name.
        TCAgent.onPageStart(getContext(), "精选");
    }
    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(getContext(), "精选");
    }

    /**
     * Resets the delay so reloaded results are shown at once rather than after a header animation.
     */
    @Override
    public void onReload() {
        super.onReload();
        delayShow = 0;
        initDatas();
    }

    /**
     * On show it asks for message status, restarts the banner if it has stopped and refreshes
     * steps. On hide it clears the shared jump tag and stops the banner.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            CommonRequestUtil.getMsgStatus(mvpPresenter);
            if (banner != null && !banner.isTurning())
                banner.startTurning(5000);
            updateSteps();
        } else {
            Const.commonConstEntity.setJumpTag("");
            if (banner != null)
                banner.stopTurning();
        }

    }

    /**
     * Sends type "1" with "longitude,latitude" when both coordinates are set, otherwise type "2"
     * with the city code; for example longitude "116.4" and latitude "39.9" give "116.4,39.9". The
     * local isLocation comes from preferences and hides the field of the same name.
     */
    private void initDatas() {
        boolean isLocation = MyApplication.getSpApp().getIsLocation();
        if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            lAL = longitude + "," + latitude;
            mvpPresenter.getHomeData(lAL, "1", isLocation);
        } else {
            mvpPresenter.getHomeData(cityCode, "2", isLocation);
        }
    }




    /**
     * Order matters: firstInstall is read before dealWithCityData and twoLevelEffect, which both
     * test it. The cloud sizes are computed in twoLevelEffect before setListener uses them, and
     * the adapter is created last, before any result can arrive.
     */
    private void initView() {
        EventBus.getDefault().register(this);
        firstInstall = MyApplication.getSpApp().getFirstInstall();
        dealWithCityData();

        parentActivity = (MainFragmentActivity) getActivity();
        twoLevelEffect();
        initBanner();
        initAnchorPoint();

        measureHeight();

        setListener();

        uri = LoginUtil.SetHeadUri(getActivity(), R.mipmap.default_photo);
        loginWay = MyApplication.getSpApp().getLoginWay();

        initHappyList();
    }


    /**
     * Nine tab titles whose order matches the section indices in canScrollTo and scrollRefreshTab.
     */
    private String[] pointText;


    //初始化banner
    private void initBanner() {
        // The creator returns a new holder instance for every page.
        bannerHolderCreator = new CBViewHolderCreator<BannerImageHolderView>() {
            @Override
            public BannerImageHolderView createHolder() {
                return new BannerImageHolderView();
            }
        };
        // Looping starts off and is switched on by bannerSuccess only when there are at least two
        // pages.
        banner.startTurning(5000)
                .setPageIndicator(new int[]{R.drawable.round_dot_gray, R.drawable.round_dot_light})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {

                        // A null service type becomes empty, which matches no branch in
                        // jumpToDetails, so such a click does nothing.
                        if (bannerEntity != null && bannerEntity.getMainBannerList() != null) {
                            BannerEntity.MainBannerListBean bean = bannerEntity.getMainBannerList().get(position);
                            String serviceType = bean.getServiceType();
                            String skipUrl = bean.getSkipUrl();
                            serviceType=serviceType==null?"":serviceType;
                            jumpToDetails(serviceType, skipUrl, bean.getPrivateServiceId(), bean.getServiceCode(), bean.getServiceName());
                        }

                    }
                })
                .setCanLoop(mCanLoop);


    }


    /**
     * With a 1920 px screen height and dimensions of 120 px and 2 px, the clouds move (1920 - 120)
     * / 2 + 2 = 902 px; startCloudHeight is the screen height minus dimen_114.
     */
    private void getTwoLevelData() {
        luckTickHight = getResources().getDimension(R.dimen.dimen_378);
        //（计算公式 （屏幕边界 - 最右边显示的乌云长度） / 2 + 额外补充的长度）
        cloudMoveLengh = (Const.commonConstEntity.getScreenHeight() - getResources().getDimension(R.dimen.width_theme_margin_120)) / 2
                + getResources().getDimension(R.dimen.width_theme_margin_2);

        startCloudHeight = Const.commonConstEntity.getScreenHeight() - getResources().getDimension(R.dimen.dimen_114);
    }


    private void setListener() {
        srlHome.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The automatic first-view refresh skips loading and simply closes after 550 ms.
                if (prhHeader.ismIsFirst()) {
                    //首次进入屏蔽掉网络请求
                    prhHeader.setmIsFirst(false);
                    srlHome.finishRefresh(550);
                } else {
                    // New content is held back until the header has finished closing; a finish
                    // duration of 500 ms gives an 800 ms delay.
                    delayShow = prhHeader.getFinishDuration() + 300;
                    initDatas();
                    updateSteps();
                }

            }

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                // Header moves can still arrive after the views are unbound, so nothing is moved
                // once any of them is null.
                if (llTitle == null || ivSecondFloor == null || ivCloudLeft == null || ivCloudRight == null)
                    return;
                //物体移动
                llTitle.setAlpha(1 - Math.min(percent, 1));
                if (isDragging)
                    canAnimCloud = true;
                // At offset 0 the image sits a full image height above its place, and it reaches
                // its place when the offset equals that height.
                ivSecondFloor.setTranslationY(offset - luckTickHight);
                //移动高度大于要移动乌云的开始高度,并且计算云的位移
                if (offset > startCloudHeight && canAnimCloud) {
                    // Spread grows linearly from the start height to the maximum drag; with
                    // cloudMoveLengh 900, startCloudHeight 1500, maxDragHeight 2000 and offset
                    // 1750, each cloud moves 900 × 250 / 500 = 450 px in opposite directions.
                    cloudOffset = cloudMoveLengh * (offset - startCloudHeight) / (maxDragHeight - startCloudHeight);
                    ivCloudLeft.setTranslationX(cloudOffset);
                    ivCloudRight.setTranslationX(-cloudOffset);
                } else {
                    // Below the start height the clouds follow the second-floor image up and down
                    // instead of spreading.
                    ivCloudLeft.setTranslationY(offset - luckTickHight);
                    ivCloudRight.setTranslationY(offset - luckTickHight);
                }

                //控制导航栏显示隐藏
                if (!isDragging) {
                    // Only after the finger is lifted does the navigation bar follow the header,
                    // shown while the pull ratio is at or below the floor ratio.
                    parentActivity.setNavigationVisible(percent <= twoLevelHeader.getFloorRage());
                }
            }

            // Opens the lucky-sign page with a fade; 700 ms later it closes the second level and
            // centres the clouds, with cloud spreading switched off until the next drag.
            @Override
            public void twoTwoLevelAnimEnd() {
                startActivity(new Intent(getContext(), LuckySignWebActivity.class));
                mActivity.overridePendingTransition(R.anim.fade_enter_exit, R.anim.fade_enter_exit);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        canAnimCloud = false;
                        twoLevelHeader.finishTwoLevel();
                        ivCloudLeft.setTranslationX(0f);
                        ivCloudRight.setTranslationX(0f);
                    }
                }, 700);
            }
        });
        // Returns false so the scroll view still handles the touch; any down or up arms tab
        // syncing again after a tab-driven scroll.
        nedSrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //手指接触屏幕时标记为可滚动
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    tagFlag = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    tagFlag = true;
                }
                return false;
            }
        });

        //scroll 到一定阈值显示顶部tab
        nedSrollView.setCallbacks(new CustomScrollView.Callbacks() {
            @Override
            public void onScrollChanged(int x, int scrollY, int oldx, int oldy) {
                // With bannerHeight 600, scrolling to 650 shows the tabs and shadow and scrolling
                // back to 550 hides them; in between only the flag prevents repeat calls.
                if (scrollY < bannerHeight) {
                    if (scrollChanged) {
                        scrollChanged = false;
                        tabHome.setVisibility(View.GONE);
                        viewShadowUp.setVisibility(View.GONE);
                    }
                } else {
                    if (!scrollChanged) {
                        scrollChanged = true;
                        tabHome.setVisibility(View.VISIBLE);
                        viewShadowUp.setVisibility(View.VISIBLE);
                    }
                }
                // The indicator is checked after every scroll step, whether the tabs are visible
                // or not.
                scrollRefreshTab(nedSrollView);
            }

        });

        tabHome.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Disarms syncing so the smooth scroll does not move the indicator while passing
                // other sections.
                tagFlag = false;
                int position = tab.getPosition();
                canScrollTo(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                tagFlag = false;
                int position = tab.getPosition();
                // Reselecting highlights the tab again and repeats the scroll, so a tab tapped
                // after scrolling away jumps back to its section.
                tabHome.setSelectedTabView(position);
                canScrollTo(position);
            }
        });
    }

    /**
     * Scrolls so the section's top sits just under the pinned tabs: a section at 1200 with a 100
     * px tab bar gives 1100. Any position outside 0 to 8 keeps 0 and scrolls to the top.
     */
    private void canScrollTo(int position) {
        int targetY = 0;
        switch (position) {
            case 0:
                targetY = rlHappiness.getTop() - tabHome.getMeasuredHeight();
                break;
            case 1:
                targetY = llRecommend.getTop() - tabHome.getMeasuredHeight();
                break;
            case 2:
                targetY = llHappinessSport.getTop() - tabHome.getMeasuredHeight();
                break;
            case 3:
                targetY = llPriHousekeeper.getTop() - tabHome.getMeasuredHeight();
                break;
            case 4:
                targetY = llPriHealth.getTop() - tabHome.getMeasuredHeight();
                break;
            case 5:
                targetY = llPriTravel.getTop() - tabHome.getMeasuredHeight();
                break;
            case 6:
                targetY = llPriLaywer.getTop() - tabHome.getMeasuredHeight();
                break;
            case 7:
                targetY = llPriCollection.getTop() - tabHome.getMeasuredHeight();
                break;
            case 8:
                targetY = llPriCompany.getTop() - tabHome.getMeasuredHeight();
                break;
        }
        nedSrollView.smoothScrollTo(0, targetY);
    }

    /**
     * Tests the sections from last to first and picks the first whose top minus the tab height is
     * at or above nothing more than scrollY; for tops 1000 and 1500 with a 100 px bar, scrollY
     * 1450 selects the earlier section. Above the first section nothing changes.
     */
    private void scrollRefreshTab(CustomScrollView scrollView) {
        if (scrollView != null) {
            int scrollY = scrollView.getScrollY();
            //当滚动超过组件区域时联动样式

            if (scrollY >= llPriCompany.getTop() - tabHome.getMeasuredHeight()) {
                refreshContentTabFlag(8);
            } else if (scrollY >= llPriCollection.getTop() - tabHome.getMeasuredHeight()) {
                refreshContentTabFlag(7);
            } else if (scrollY >= llPriLaywer.getTop() - tabHome.getMeasuredHeight()) {
                refreshContentTabFlag(6);
            } else if (scrollY >= llPriTravel.getTop() - tabHome.getMeasuredHeight()) {
                refreshContentTabFlag(5);
            } else if (scrollY >= llPriHealth.getTop() - tabHome.getMeasuredHeight()) {
                refreshContentTabFlag(4);
            } else if (scrollY >= llPriHousekeeper.getTop() - tabHome.getMeasuredHeight()) {
                refreshContentTabFlag(3);
            } else if (scrollY >= llHappinessSport.getTop() - tabHome.getMeasuredHeight()) {
                refreshContentTabFlag(2);
            } else if (scrollY >= llRecommend.getTop() - tabHome.getMeasuredHeight()) {
                refreshContentTabFlag(1);
            } else if (scrollY >= rlHappiness.getTop() - tabHome.getMeasuredHeight()) {
                refreshContentTabFlag(0);
            }
        }
    }

    /**
     * The lock is taken even when syncing is disarmed, so a section entered during a tab-driven
     * scroll does not move the indicator again until the scroll reaches another section.
     */
    private void refreshContentTabFlag(int currentTagIndex) {
        if (lastTagIndex != currentTagIndex) {
            content2NavigateFlagInnerLock = false;
        }

        if (!content2NavigateFlagInnerLock) {
            content2NavigateFlagInnerLock = true;
            if (tagFlag) {
                tabHome.setScrollPosition(currentTagIndex, 0f, true);
            }

        }
        lastTagIndex = currentTagIndex;
    }

    /**
     * A non-empty list replaces the pages and drops the placeholder background, with looping and
     * dots only for two or more pages. A null or empty result clears the pages and shows the
     * placeholder image.
     */
    @Override
    public void bannerSuccess(BannerEntity entity) {
        if (entity != null && entity.getMainBannerList() != null && entity.getMainBannerList().size() != 0) {
            bannerEntity = entity;
            banner.setBackgroundResource(0);
            if (entity.getMainBannerList().size() <= 1) {
                mCanLoop = false;
            } else {
                mCanLoop = true;
            }
            banner.setPages(bannerHolderCreator, entity.getMainBannerList()).setPointViewVisible(mCanLoop).setCanLoop(mCanLoop);
        } else {
            banner.setPages(bannerHolderCreator, null);
            banner.setBackgroundResource(R.mipmap.banner_placeholder);
        }
    }

    @Override
    public void bannerFail(String msg) {
    }

    /**
     * Null, missing or empty results return early and keep the ads already shown; otherwise the
     * container is rebuilt.
     */
    @Override
    public void advSuccess(AdvertiseEntity entity) {

        if (entity == null)
            return;
        List<AdvertiseEntity.MainAdvertListBean> advList = entity.getMainAdvertList();
        if (advList == null)
            return;
        if (advList.isEmpty()) {
            return;
        }
        llAdvertising.removeAllViews();

        // Keeps only the last two entries: with five ads, indices 0 to 2 are removed from the list
        // returned by getMainAdvertList, leaving 3 and 4.
        if (advList.size() > 2) {
            advList.subList(0, advList.size() - 2).clear();
        }
        for (final AdvertiseEntity.MainAdvertListBean bean : advList) {
            View view = mActivity.getLayoutInflater().inflate(R.layout.item_advertising, llAdvertising, false);

            ImageView ivAdvPl = (ImageView) view.findViewById(R.id.iv_adv_pl);

            //该字段为空 表示为私有服务，不显示获取数据相关，并显示pl
            String privateServiceId = bean.getPrivateServiceId();
            // When the private service id is empty, only the pl marker is shown, and no image,
            // title or timing is bound.
            if (TextUtils.isEmpty(privateServiceId)) {
                ivAdvPl.setVisibility(View.VISIBLE);
            } else {
                ivAdvPl.setVisibility(View.GONE);

                MyApplication.getGlideUtils().loadTopRoundImage(mActivity, (int) getResources().getDimension(R.dimen.width_theme_margin_2), bean.getAdvertUrl(), (ImageView) view.findViewById(R.id.iv_pic));
                ((TextView) view.findViewById(R.id.adv_title)).setText(bean.getAdvertContent());
                TextView tvBook = ((TextView) view.findViewById(R.id.tv_book));
                String serviceType = bean.getServiceType();
                serviceType=serviceType==null?"":serviceType;
                // Type "1" hides the booking label and shows the long-term text; "2" keeps the
                // label with the same text; "3" shows campaign timing; any other type hides the
                // label and shows the long-term text.
                if (serviceType.equals("1")) {
                    tvBook.setVisibility(View.GONE);
                    ((TextView) view.findViewById(R.id.adv_detail)).setText(getResources().getString(R.string.longtimeactivity));
                } else if (serviceType.equals("2")) {
                    ((TextView) view.findViewById(R.id.adv_detail)).setText(getResources().getString(R.string.longtimeactivity));
                } else if (serviceType.equals("3")) {
                    // For type "3" the extra code must be present, as its start, end and current
                    // times feed the timing text.
                    String campaignStartTime = bean.getExtraCode().getCampaignStartTime();
                    String campaignEndTime = bean.getExtraCode().getCampaignEndTime();
                    String timeExplain = StringUtils.getReasonableTimeStringBuilder(bean.getExtraCode().getCurrentTime(), campaignStartTime, campaignEndTime).toString();
                    // An ended campaign hides the booking label; a running one gets its start date
                    // in front, such as the formatted start date, a space, then the running text.
                    if (timeExplain.equals(getResources().getString(R.string.active_end))) {
                        tvBook.setVisibility(View.GONE);
                    } else if (timeExplain.equals(getString(R.string.running))) {
                        String doCampaignStartTime = DateUtils.dateToString_cyMd(DateUtils.stringToDate(campaignStartTime));
                        timeExplain = doCampaignStartTime + " " + timeExplain;
                    }
                    ((TextView) view.findViewById(R.id.adv_detail)).setText(timeExplain);
                } else {
                    tvBook.setVisibility(View.GONE);
                    ((TextView) view.findViewById(R.id.adv_detail)).setText(getResources().getString(R.string.longtimeactivity));
                }
            }
            // Every ad, including the pl-only ones, routes its click through jumpToDetails with a
            // null type turned into an empty one.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String serviceType = bean.getServiceType();
                    serviceType=serviceType==null?"":serviceType;
                    jumpToDetails(serviceType, bean.getSkipUrl(), bean.getPrivateServiceId(), bean.getServiceCode(), bean.getServiceName());
                }
            });
            llAdvertising.addView(view);
        }
    }

    @Override
    public void advFail(String msg) {
    }

    /**
     * Ends the header refresh with the request outcome, so the header shows success or failure.
     */
    @Override
    public void closeRefresh(boolean success) {
        srlHome.finishRefresh(success);
    }

    /**
     * Applies the same service-type rules as the ads to one service card, with an image as the
     * booking mark and the start date parsed in year-month-day form.
     */
    private void setEnjoyTabDataView(View view, List<TotalEnjoyEnity.MainPrivateServiceListBean.EnjoyListBean> enjoyList, int i) {

        ((TextView) view.findViewById(R.id.tv_homeTab_title)).setText(enjoyList.get(i).getServiceName());
        ImageView ivBook =(ImageView) view.findViewById(R.id.iv_book);
        TextView tvHomeTabTime =((TextView) view.findViewById(R.id.tv_homeTab_time));
        MyApplication.getGlideUtils().loadRoundImage(mActivity, (int) getResources().getDimension(R.dimen.width_theme_margin_2),
                enjoyList.get(i).getSmallImage(), (ImageView) view.findViewById(R.id.iv_tab_pic));
        String serviceType =enjoyList.get(i).getServiceType();
        serviceType=serviceType==null?"":serviceType;
        if (serviceType.equals("1")) {
            ivBook.setVisibility(View.GONE);
            tvHomeTabTime.setText(getResources().getString(R.string.longtimeactivity));
        } else if (serviceType.equals("2")) {
            tvHomeTabTime.setText(getResources().getString(R.string.longtimeactivity));
        } else if (serviceType.equals("3")) {
            String timeExplain = StringUtils.getReasonableTimeStringBuilder(enjoyList.get(i).getCurrentTime(), enjoyList.get(i).getCampaignStartTime(), enjoyList.get(i).getCampaignEndTime()).toString();
            if (timeExplain.equals(getResources().getString(R.string.active_end))) {
                ivBook.setVisibility(View.GONE);
            } else if (timeExplain.equals(getString(R.string.running))) {
                Date date = DateUtils.stringToDate_y_M_d(enjoyList.get(i).getCampaignStartTime());
                String doCampaignStartTime = DateUtils.dateToString_cyMd(date);
                timeExplain = doCampaignStartTime + " " + timeExplain;
            }
            tvHomeTabTime.setText(timeExplain);
        } else {
            ivBook.setVisibility(View.GONE);
            tvHomeTabTime.setText(getResources().getString(R.string.longtimeactivity));
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appending an empty string turns the private service id into text; the service
                // type is passed as it is, and a null type matches no branch in jumpToDetails.
                jumpToDetails(enjoyList.get(i).getServiceType(),enjoyList.get(i).getSkipUrl(),enjoyList.get(i).getPrivateServiceId()+"",
                        enjoyList.get(i).getServiceCode(),enjoyList. get(i).getServiceName());
            }
        });
    }

    //5个tab数据成功回调
    @Override
    public void getEnjoyTabDataSuccess(TotalEnjoyEnity enjoyEnity) {
        // Null results are ignored; each of the five lists fills its own container in the order
        // health, travel, lawyer, collection and company.
        if (enjoyEnity == null) return;
        TotalEnjoyEnity.MainPrivateServiceListBean tabBean = enjoyEnity.getMainPrivateServiceList();
        if (tabBean == null) return;

        List<TotalEnjoyEnity.MainPrivateServiceListBean.EnjoyListBean> fitnessRegimenList = tabBean.getFitnessRegimenList(); //健康与健身
        List<TotalEnjoyEnity.MainPrivateServiceListBean.EnjoyListBean> cureAndTravelList = tabBean.getCureAndTravelList(); //医疗与旅行
        List<TotalEnjoyEnity.MainPrivateServiceListBean.EnjoyListBean> legalAdviceList = tabBean.getLegalAdviceList(); //法律建议
        List<TotalEnjoyEnity.MainPrivateServiceListBean.EnjoyListBean> artCollectionList = tabBean.getArtCollectionList();//艺术与收藏
        List<TotalEnjoyEnity.MainPrivateServiceListBean.EnjoyListBean> corporateConsultantList = tabBean.getCorporateConsultantList();//公司顾问


        addEnjoyView(fitnessRegimenList, llPriHealthList, tabBean);
        addEnjoyView(cureAndTravelList, llPriTravelList, tabBean);
        addEnjoyView(legalAdviceList, llPriLaywerList, tabBean);
        addEnjoyView(artCollectionList, llPriCollectionList, tabBean);
        addEnjoyView(corporateConsultantList, llPriCompanyList, tabBean);


    }

    /**
     * A null or empty list leaves the container's current cards untouched; otherwise it is cleared
     * and gets one card per entry, in list order.
     */
    private void addEnjoyView(List<TotalEnjoyEnity.MainPrivateServiceListBean.EnjoyListBean> enjoyList, LinearLayout linearLayout, TotalEnjoyEnity.MainPrivateServiceListBean tabBean) {
        if (enjoyList != null && enjoyList.size() > 0) {
            linearLayout.removeAllViews();
            for (int i = 0; i < enjoyList.size(); i++) {
                View view = mActivity.getLayoutInflater().inflate(R.layout.item_hometab, linearLayout, false);
                setEnjoyTabDataView(view, enjoyList, i);

                linearLayout.addView(view);
            }
        }
    }

    @Override
    public void getEnjoyTabDataFail(TotalEnjoyEnity enjoyEnity) {
    }

    /**
     * Public entry point so the host can refresh the step area.
     */
    public void refreshStepCount() {
        updateSteps();
    }

    /**
     * Maps the AQI to a colour and label in bands 0–50, 51–100, 101–150, 151–200, 201–300 and
     * above 300; for example 120 gives orange and the mild label. A negative AQI leaves the label
     * as it was, while the temperature still gets the °C suffix.
     */
    @Override
    public void getCityWeatherSuccess(CityWeatherEntity model) {
        if (model != null && model.getLiveWeather() != null) {
            String tem = model.getLiveWeather().getTmp();
            int aqi = model.getLiveWeather().getAqi();
            tvTemperature.setText(tem + "°C");
            if (aqi >= 0 && aqi <= 50) {
                tvApiLevel.setTextColor(getResources().getColor(R.color.weather_level_green));
                tvApiLevel.setText(getResources().getString(R.string.ample));
            } else if (aqi > 50 && aqi <= 100) {
                tvApiLevel.setTextColor(getResources().getColor(R.color.weather_level_yellow));
                tvApiLevel.setText(getResources().getString(R.string.fine));
            } else if (aqi > 100 && aqi <= 150) {
                tvApiLevel.setTextColor(getResources().getColor(R.color.weather_level_orange));
                tvApiLevel.setText(getResources().getString(R.string.mild));
            } else if (aqi > 150 && aqi <= 200) {
                tvApiLevel.setTextColor(getResources().getColor(R.color.weather_level_darkorange));
                tvApiLevel.setText(getResources().getString(R.string.moderate));
            } else if (aqi > 200 && aqi <= 300) {
                tvApiLevel.setTextColor(getResources().getColor(R.color.weather_level_purple));
                tvApiLevel.setText(getResources().getString(R.string.heavy));
            } else if (aqi > 300) {
                tvApiLevel.setTextColor(getResources().getColor(R.color.weather_level_brown));
                tvApiLevel.setText(getResources().getString(R.string.serious));
            }

        }
    }

    /**
     * Clears the weather fields; only response code "02" shows the server's error message as a
     * toast.
     */
    @Override
    public void getCityWeatherFail(BaseResponseEntity<CityWeatherEntity> data) {
        tvTemperature.setText("");
        tvApiLevel.setText("");
        if (data.getRespCode().equals("02")) {
            ToastUtils.showToastShot(data.getData().getErrorMsg());
        }
    }

    /**
     * A network failure clears the weather fields without any message.
     */
    @Override
    public void getCityWeatherNetFail(String defaultPageCode) {
        tvTemperature.setText("");
        tvApiLevel.setText("");
    }


    /**
     * Null results are ignored; the new list reference is kept so later item clicks index into the
     * same list the adapter shows.
     */
    @Override
    public void getHappinessDateSuccess(HappinessDateEntity happinessDateEntity) {
        if (happinessDateEntity == null || happinessDateEntity.getHappyAppointmentList() == null)
            return;
        happinessDate = happinessDateEntity;
        happyAppointmentList = happinessDateEntity.getHappyAppointmentList();
        dateWithHappinessAdapter.setNewData(happyAppointmentList);
        dateWithHappinessAdapter.notifyDataSetChanged();
    }

    @Override
    public void getHappinessDateDail(String msg) {
    }


    /**
     * Posts one task that runs after delayShow and drops the results if the view has already been
     * destroyed. The banner is applied only when its request succeeded; every other callback
     * handles a null result itself.
     */
    @Override
    public void refreshData(BannerEntity bannerEntity, AdvertiseEntity advEntity, TotalEnjoyEnity enjoyEnity, CityWeatherEntity cityWeatherEntity, HappinessDateEntity happinessDateEntity,Boolean bannerSuccess) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) return;
                if (bannerSuccess) bannerSuccess(bannerEntity);
                advSuccess(advEntity);
                getEnjoyTabDataSuccess(enjoyEnity);
                getCityWeatherSuccess(cityWeatherEntity);
                getHappinessDateSuccess(happinessDateEntity);
            }
        }, delayShow);
    }

    /**
     * Names of five or more characters show their first three followed by "..."; a four-character
     * name is shown whole.
     */
    @Override
    public void setWeatherCity(String locationCityName) {
        if (locationCityName.length() >= 5) {
            tvCityName.setText(locationCityName.substring(0, 3) + "...");
        } else {
            tvCityName.setText(locationCityName);
        }
    }

    /**
     * Supplies the presenter the base class attaches to this view.
     */
    @Override
    protected HomeFragmentPresenter createPresenter() {
        return new HomeFragmentPresenter();
    }


    /**
     * Unregisters from EventBus, which initView registered, before unbinding the views that event
     * handlers would touch.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    /**
     * The section titles and their check buttons open the same list screen with a type code:
     * health 5, travel 2, lawyer 3, collection 4, company 1 and housekeeper 6.
     */
    @OnClick({R.id.tv_prihealth, R.id.tv_pritravel, R.id.tv_prilawyer, R.id.tv_pricollection,
            R.id.tv_priconpany,
            R.id.bt_check_health, R.id.bt_check_travel, R.id.bt_check_laywer, R.id.bt_check_collection, R.id.bt_check_company,
            R.id.iv_prihousekeeper, R.id.rl_location, R.id.home_title_search, R.id.ll_voice, R.id.tv_seeall, R.id.rl_towardshappiness})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_prihealth: //健康与健身
                startActivityWithData(mActivity, "type", 5, PriEnjoyActivity.class);
                break;
            case R.id.tv_pritravel: //医疗与旅行
                startActivityWithData(mActivity, "type", 2, PriEnjoyActivity.class);
                break;
            case R.id.tv_prilawyer: //法律建议
                startActivityWithData(mActivity, "type", 3, PriEnjoyActivity.class);
                break;
            case R.id.tv_pricollection: //艺术与收藏
                startActivityWithData(mActivity, "type", 4, PriEnjoyActivity.class);
                break;
            case R.id.tv_priconpany: //公司顾问
                startActivityWithData(mActivity, "type", 1, PriEnjoyActivity.class);
                break;
            case R.id.bt_check_health: //健康与健身
                startActivityWithData(mActivity, "type", 5, PriEnjoyActivity.class);
                break;
            case R.id.bt_check_travel: //医疗与旅行
                startActivityWithData(mActivity, "type", 2, PriEnjoyActivity.class);
                break;
            case R.id.bt_check_laywer: //法律建议
                startActivityWithData(mActivity, "type", 3, PriEnjoyActivity.class);
                break;
            case R.id.bt_check_collection: //艺术与收藏
                startActivityWithData(mActivity, "type", 4, PriEnjoyActivity.class);
                break;
            case R.id.bt_check_company://公司顾问
                startActivityWithData(mActivity, "type", 1, PriEnjoyActivity.class);
                break;
            case R.id.tv_seeall: //查看全部
                // Does nothing until appointment data has arrived with its see-more URL.
                if (happinessDate != null)
                    WebViewActServiceActivity.openActivity(getActivity(), "", happinessDate.getSeeMoreUrl(), "", "6", "", "");
                break;
            case R.id.iv_prihousekeeper: //个人服务管家
                startActivityWithData(mActivity, "type", 6, PriEnjoyActivity.class);
                break;
            case R.id.rl_towardshappiness:  //走向幸福
                if (ButtonUtils.isFastDoubleClick(R.id.rl_towardshappiness, 1000)) return;         //防重
                // The jump tag is set before updateSteps posts its sticky event, and the rank
                // screen opens only if the login check passes.
                Const.commonConstEntity.setJumpTag("towardsHappiness");
                updateSteps();
                if (LoginUtil.isLogining(getActivity(), uri, R.mipmap.default_photo, loginWay, Const.setting))
                    startActivity(mActivity, StepRankActivity.class);
                break;
            case R.id.rl_location: //主页天气

                //防重
                if (!MathUtils.isEqual(llTitle.getAlpha(), 0)&&!ButtonUtils.isFastDoubleClick(R.id.rl_location, 1000)) {
                    Intent intent = new Intent(mActivity, CityWeatherActivity.class);
                    intent.putExtra("longitude", longitude);
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("cityCode", cityCode);
                    intent.putExtra("city", locationCityName);
                    startActivity(intent);
                    // The old weather is cleared 100 ms after launch, so it does not linger once
                    // the new city's data comes back through the weather event.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tvTemperature.setText("");
                            tvApiLevel.setText("");
                        }
                    }, 100);
                }
                break;
            case R.id.home_title_search://顶边tab 搜索
                if (!MathUtils.isEqual(llTitle.getAlpha(), 0)){
                    startActivity(new Intent(mActivity, SearchActivity.class).putExtra("key",""));
                }
                break;
            case R.id.ll_voice: //语音
                if (!MathUtils.isEqual(llTitle.getAlpha(), 0)){
                    startActivity(mActivity, VoiceActivity.class);
                    // The grey tint marks the mike as pressed until onResume clears it.
                    iv_mike.setColorFilter(getResources().getColor(R.color.text_666));
                }

                break;
            default:
                break;
        }
    }

    /**
     * Opens the given screen with a single int extra under the given key.
     */
    private void startActivityWithData(Activity activity, String key, int value, Class<?> cla) {
        Intent intent = new Intent(activity, cla);
        intent.putExtra(key, value);
        startActivity(intent);
    }


    /**
     * A location fix replaces the city fields, saves the located state in preferences and passes
     * the city to the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(LocationEvent locationEvent) {
        locationCityName = locationEvent.getCityName();
        longitude = locationEvent.getLongitude();
        latitude = locationEvent.getLatitude();
        cityCode = locationEvent.getCityCode();
        isLocation = true;
        MyApplication.getSpApp().putIsLocation(true);
        mvpPresenter.dealWithCityInfo(isLocation, locationCityName, latitude, longitude, cityCode);
    }

    /**
     * A city picked from the list replaces the city fields with isLocation false; unlike a
     * location fix, nothing is written to preferences here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSelectItem(CityListEntity.CityDataBean.CityArrBean cityArrBean) {
        locationCityName = cityArrBean.getCityCn();
        latitude = cityArrBean.getLatitude();
        longitude = cityArrBean.getLongitude();
        cityCode = cityArrBean.getCityId();
        isLocation = false;
        mvpPresenter.dealWithCityInfo(isLocation, locationCityName, latitude, longitude, cityCode);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getWeatherData(WeatherEvent event){
        String tem = event.getTemperature();
        String weatherLevel = event.getWeatherLevel();
        int weatherlevelColor = event.getTvWeatherLevelColor();
        if (!TextUtils.isEmpty(tem)) {
            tvTemperature.setText(tem + "°C");
        } else {
            tvTemperature.setText("");
        }
        if (!TextUtils.isEmpty(weatherLevel)) {
            tvApiLevel.setText(weatherLevel);
            tvApiLevel.setTextColor(weatherlevelColor);
        } else {
            tvApiLevel.setText("");
        }
    }

    /**
     * When logged in, it asks the host to refresh steps and prints the count with no decimals, so
     * 1234.6 shows as 1235; otherwise it shows the logged-out panel. The sticky "PUSH_STEPS" event
     * is posted on every call.
     */
    private void updateSteps() {
        if (Const.commonConstEntity.getREQUEST_LOGIN_OK()) {
            parentActivity.getShowStep();
            tvSetps.setText(String.format("%.0f", Float.valueOf(Const.commonConstEntity.getSTEP_COUNT())));
            rlStepUnlogin.setVisibility(View.GONE);
            rlStepLogin.setVisibility(View.VISIBLE);
        } else {
            rlStepUnlogin.setVisibility(View.VISIBLE);
            rlStepLogin.setVisibility(View.GONE);
        }
        EventBus.getDefault().postSticky("PUSH_STEPS");
    }

    /**
     * Opens the item's detail page with id and topic appended as query parameters: a detail URL D
     * with id 7 and topic Tea becomes D?id=7&topic=Tea.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        WebViewActServiceActivity.openActivity(mActivity, happyAppointmentList.get(position).getTopic(), happyAppointmentList.get(position).getDetailUrl() + "?id=" + happyAppointmentList.get(position).getId() + "&topic=" + happyAppointmentList.get(position).getTopic(), happyAppointmentList.get(position).getId(), "6", "", "");
    }


    /**
     * Maps the private-list ids "0" to "5" onto list-screen type codes 6 down to 1, so "2" gives
     * 4.
     */
    private void processingJumpLocations(String jumpPos) {
        if (jumpPos.equals("0")) {
            jumpPostion = 6;
        } else if (jumpPos.equals("1")) {
            jumpPostion = 5;
        } else if (jumpPos.equals("2")) {
            jumpPostion = 4;
        } else if (jumpPos.equals("3")) {
            jumpPostion = 3;
        } else if (jumpPos.equals("4")) {
            jumpPostion = 2;
        } else if (jumpPos.equals("5")) {
            jumpPostion = 1;
        }
    }

    /**
     * Skipped on a first install. Otherwise a saved place restores its name with saved coordinates
     * when both exist, else the saved city code; with no saved place the default city and code are
     * used.
     */
    private void dealWithCityData() {
        if (!firstInstall) {
            if (!TextUtils.isEmpty(MyApplication.getSpApp().getLocationPlace())) {
                locationCityName = MyApplication.getSpApp().getLocationPlace();
                if (!TextUtils.isEmpty(MyApplication.getSpApp().getLongtitude()) && !TextUtils.isEmpty(MyApplication.getSpApp().getLatitude())) {
                    latitude = MyApplication.getSpApp().getLatitude();
                    longitude = MyApplication.getSpApp().getLongtitude();
                } else {
                    cityCode = MyApplication.getSpApp().getCityCode();
                }
            } else {
                locationCityName = getResources().getString(R.string.defaultcity);
                cityCode = getResources().getString(R.string.defaultCityCode);
            }
            // Shortened the same way as in setWeatherCity.
            if (locationCityName.length() >= 5) {
                tvCityName.setText(locationCityName.substring(0, 3) + "...");
            } else {
                tvCityName.setText(locationCityName);
            }
        }
    }

    /**
     * The list scrolls horizontally with fixed-size items, and its adapter starts on an empty
     * list.
     */
    private void initHappyList() {
        happyAppointmentList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvHappiness.setHasFixedSize(true);
        rvHappiness.setLayoutManager(linearLayoutManager);
        dateWithHappinessAdapter = new DateWithHappinessAdapter(R.layout.item_rv_happiness, happyAppointmentList, mActivity);
        rvHappiness.setAdapter(dateWithHappinessAdapter);
        dateWithHappinessAdapter.setOnItemClickListener(this);
    }


    /**
     * Adds one tab per title in pointText, so tab positions line up with the section order.
     */
    private void initAnchorPoint() {
        pointText = new String[]{getResources().getString(R.string.datewithhappiness),
                getResources().getString(R.string.recommend),
                getResources().getString(R.string.towardshappiness),
                getResources().getString(R.string.personalizedCustomization),
                getResources().getString(R.string.healthandWellness),
                getResources().getString(R.string.medicalTravel),
                getResources().getString(R.string.legalAdvice),
                getResources().getString(R.string.artCollection),
                getResources().getString(R.string.companyConsultant)};

        for (int i = 0; i < pointText.length; i++) {
            tabHome.addTab(tabHome.newTab().setText(pointText[i]));
        }
    }

    /**
     * Measures the title and tab area with unspecified specs to get natural heights before layout.
     * A 400 px banner, 120 px title, 200 px tab area and 100 px pinned tabs give 400 + 120 + 200 -
     * 100 = 620. Both layout-param heights must be explicit pixel sizes, because MATCH_PARENT and
     * WRAP_CONTENT are negative constants.
     */
    private void measureHeight() {
        ViewGroup.LayoutParams bannerParams = banner.getLayoutParams();
        ViewGroup.LayoutParams tabHomeParams = tabHome.getLayoutParams();
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        llTitle.measure(w, h);
        llPritabs.measure(w, h);
        //先计算标题栏和tab固定住的情况
        bannerHeight = bannerParams.height + llTitle.getMeasuredHeight() + llPritabs.getMeasuredHeight() - tabHomeParams.height;

    }

    //根据服务类型跳转到对应页面
    private void jumpToDetails(String serviceType, String skipUrl, String privateServiceId, String serviceCode, String serviceName) {
        // Types 1, 2, 3, 4, 5 and 7 open the web page with an empty title; types 6 and any other
        // type do nothing.
        if ("1".equals(serviceType) || "2".equals(serviceType) || "3".equals(serviceType) || "4".equals(serviceType) || "5".equals(serviceType) || "7".equals(serviceType)) {
            WebViewActServiceActivity.openActivity(mActivity, "", skipUrl, privateServiceId, serviceType, serviceCode, serviceName);
        }  else if ("8".equals(serviceType)) {

            // Type 8 checks for app-defined schemes: the happy list opens its configured URL as
            // type "6", the private list opens the list screen, and any other URL opens as a web
            // page titled with the service name.
            if (StringUtils.containString(skipUrl, "happiness://happyList")) {
                WebViewActServiceActivity.openActivity(getActivity(), serviceName, Const.commonConstEntity.getHappyList(), "", "6", "", "");
            } else if (StringUtils.containString(skipUrl, "happiness://privateList")) {
                // Takes everything after "id=", so a skip URL ending in "id=2" gives "2" and list
                // type 4.
                String jumpPos = skipUrl.substring(skipUrl.indexOf("id=") + 3, skipUrl.length());
                processingJumpLocations(jumpPos);
                startActivityWithData(mActivity, "type", jumpPostion, PriEnjoyActivity.class);
            } else {
                WebViewActServiceActivity.openActivity(mActivity, serviceName, skipUrl, privateServiceId, serviceType, serviceCode, serviceName);
            }
        }
    }

    //进入页面 判断是否是第一次 或者是否日期变化了
    private void twoLevelEffect() {
        // The cloud sizes are computed first so the header listener has them. When not a first
        // install and the saved date differs from today, a first-view refresh runs, so the header
        // shows at most once a day. Today's date is then saved.
        getTwoLevelData();
        String nowDate = DateUtils.dateToString_y_M_d(new Date());
        if (!firstInstall && !nowDate.equalsIgnoreCase(MyApplication.getSpApp().getOldDate())) {
            prhHeader.setFirstView();
            srlHome.autoRefresh(600, 500, 1, false);
        }
        MyApplication.getSpApp().setOldDate(nowDate);
        srlHome.setEnableRefresh(true);
        // Hides a header area the height of the second-floor image and places the refresh layout
        // below the status bar through its top margin.
        srlHome.hideOtherViewHeight((int) getResources().getDimension(R.dimen.dimen_378));
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) srlHome.getLayoutParams();
        lp.setMargins(0, ImmersionBar.getStatusBarHeight(mActivity), 0, 0);
    }


}
