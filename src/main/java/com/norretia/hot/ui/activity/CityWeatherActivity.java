/*
 * Shows one city's current weather, its forecast and a paged list of local services beneath, all
 * in a single RecyclerView whose header holds the weather views. The city comes from the launching
 * intent's extras, or later from an EventBus city-selection event. initData asks the presenter for
 * both data sets, using "longitude,latitude" with type "1" when both coordinates are present, and
 * the city code with type "2" otherwise. Results come back through the CityWeatherView callbacks,
 * which fill the header, choose the background and post a WeatherEvent. The shared fields isTop
 * and color link the touch and scroll listeners: one decides whether swipe-back is allowed, the
 * other fades the title bar toward the weather's color.
 */
package com.norretia.hot.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.adapter.FutureWeatherAdapter;
import com.norretia.hot.adapter.LocalServiceAdapter;
import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.base.MVPBaseActivity;
import com.norretia.hot.eventbus.WeatherEvent;
import com.norretia.hot.model.entity.CityListEntity;
import com.norretia.hot.model.entity.CityWeatherEntity;
import com.norretia.hot.model.entity.LocalServiceEntity;
import com.norretia.hot.presenter.CityWeatherpresenter;
import com.norretia.hot.presenter.view.CityWeatherView;
import com.norretia.hot.util.ButtonUtils;
import com.norretia.hot.util.ToastUtils;
import com.norretia.hot.widget.CustomLoadMoreView;
import com.norretia.hot.widget.NoPaddingTextView;
import com.tendcloud.tenddata.TCAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own view for the presenter, and also the load-more and item-click listener
 * for the local service adapter.
 */
public class CityWeatherActivity extends MVPBaseActivity<CityWeatherView, CityWeatherpresenter> implements CityWeatherView, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_cityName)
    TextView tvCityName;
    @BindView(R.id.rv_local_service)
    RecyclerView rvLocalService;
    @BindView(R.id.rl_title)
    LinearLayout rlTitle;
    @BindView(R.id.rl_bg)
    RelativeLayout rlBg;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.view_bottom)
    View viewBottom;
    /**
     * Looked up in the header by getHeaderView and measured once in initViews to derive
     * rlWeatherDetailHeight.
     */
    private RelativeLayout rlWeatherDetail;//当前天气


    private FutureWeatherAdapter futureWeatherAdapter;
    private TextView tvNumAqi;
    private TextView tvWeatherLevel;
    private RecyclerView rvFutureWeather;
    private NoPaddingTextView tvTemperature;
    private NoPaddingTextView tvWeatherDescribe;
    private TextView tvTemInterval;
    private TextView windLevel;
    private TextView tvDressingindex;
    private View viewLine;
    private View viewLine2;
    private ImageView ivArrowDown;
    private LinearLayout llLocalService;
    private View viewSpace;

    /**
     * Backs futureWeatherAdapter; once a response arrives it references the response's own
     * forecast list, which clearData later empties.
     */
    private List<CityWeatherEntity.ForectWeatherBean> forectWeather;

    /**
     * True when the forecast list can no longer scroll left, i.e. it sits at its first item.
     * Written by the scroll listener and read by the touch listener. Until the first onScrolled
     * call it keeps its default of false.
     */
    private boolean isTop;
    /**
     * Scroll distance over which the title bar goes from transparent to fully colored: the weather
     * detail block's height plus the title bar's height.
     */
    private int rlWeatherDetailHeight;

    /**
     * Holds the AQI band's color and label between responses; a value outside every band leaves
     * the previous values in place.
     */
    private int tvWeatherLevelColor;
    private LocalServiceAdapter localServiceAdapter;
    private List<LocalServiceEntity.CommendLocalPriSerBean> commendLocalPriSer;
    /**
     * Location string "longitude,latitude" sent to the presenter when both coordinates are
     * present.
     */
    private String lAL;
    private String latitude, longitude;
    private String weatherlevel;

    private String city;
    private String cityCode;
    /**
     * One-based page index: initData resets it to 1 and each load-more request adds one.
     * getLocalServiceSuccess checks it to tell the first page from later pages.
     */
    private int pageNu;
    /**
     * Holds every page received so far. This list is handed to the adapter, and onItemClick
     * indexes into it.
     */
    private List<LocalServiceEntity.CommendLocalPriSerBean> allCommendLocalPriSer = new ArrayList<>();
    private int pageSize = 10;
    /**
     * Color resource for the title bar; judgeBackground sets it and the list's scroll listener
     * reads it.
     */
    private int color = R.color.weather_title_clearday;

    @Override
    protected void initImmersionBar() {
        // A transparent status bar that does not fit system windows lets the background image show
        // behind it.
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarColor(R.color.transparent)
                .statusBarDarkFont(false)
                .keyboardEnable(true)
                .init();
    }

    @Override
    protected CityWeatherpresenter createPresenter() {
        return new CityWeatherpresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citywhether);
        // Binding must come first because initListener uses rvLocalService. initViews must run
        // before initData, since it reads the location extras and creates the header views that
        // clearData writes to.
        ButterKnife.bind(this);
        initListener();
        initViews();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page-tracking start here is paired with the end call in onPause.
        TCAgent.onPageStart(this, "天气详情");

    }

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "天气详情");
    }

    private void initData() {
        //本地生活服务数据
        pageNu = 1;
        // Blanks the header and empties both lists before the new requests, so data from a
        // previous city is not shown while loading.
        clearData();
        // Both coordinates must be non-empty to use them; e.g. longitude "116.4" and latitude
        // "39.9" give lAL "116.4,39.9" with type "1". If either is empty, the city code is sent
        // with type "2".
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            lAL = longitude + "," + latitude;
            mvpPresenter.getCommendLocalPri(lAL, pageNu, pageSize);
            mvpPresenter.getCityWeather(lAL, "1");
        } else {
            mvpPresenter.getCommendLocalPri(cityCode, pageNu, pageSize);
            mvpPresenter.getCityWeather(cityCode, "2");
        }
    }

    private void initViews() {
        // Registration is needed for getSelectItem to receive city events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        ImmersionBar.with(this).titleBar(rlTitle).init();
        //设置地址
        Bundle extras = getIntent().getExtras();
        city = extras.getString("city");
        tvCityName.setText(city);
        longitude = extras.getString("longitude");
        latitude = extras.getString("latitude");
        cityCode = extras.getString("cityCode");

        //本地生活数据
        commendLocalPriSer = new ArrayList<>();
        //未来天气数据
        forectWeather = new ArrayList<>();

        localServiceAdapter = new LocalServiceAdapter(R.layout.item_hometab, commendLocalPriSer, this);
        //添加头布局
        View view = getHeaderView();
        // Nothing has been laid out yet, so getHeight would return 0. An UNSPECIFIED spec lets
        // each view report the size it wants.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        rlWeatherDetail.measure(w, h);
        rlTitle.measure(w, h);
        //脱离布局 距离顶部的距离
        rlWeatherDetailHeight = rlWeatherDetail.getMeasuredHeight() + rlTitle.getMeasuredHeight();
        localServiceAdapter.addHeaderView(view);
        localServiceAdapter.setLoadMoreView(new CustomLoadMoreView().setBackgroud(R.color.white_f5));
        rvLocalService.setHasFixedSize(true);
        rvLocalService.setLayoutManager(new LinearLayoutManager(this));
        rvLocalService.setAdapter(localServiceAdapter);
        rvLocalService.setNestedScrollingEnabled(false);

        rvLocalService.setHasFixedSize(true);
        localServiceAdapter.setEnableLoadMore(true);
        // Passing the RecyclerView lets the adapter call onLoadMoreRequested once the list is
        // scrolled to its end.
        localServiceAdapter.setOnLoadMoreListener(this, rvLocalService);
        localServiceAdapter.setOnItemClickListener(this);
        //判断横向滚动的rv滑动到哪里  把问题转化到 横向rv滑动到顶部
        judgeCanScrollBack();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Forecast days run side by side in the header, separate from the vertical service list.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvFutureWeather.setHasFixedSize(true);
        rvFutureWeather.setLayoutManager(linearLayoutManager);
        futureWeatherAdapter = new FutureWeatherAdapter(R.layout.item_whether_detail, forectWeather, this);
        rvFutureWeather.setAdapter(futureWeatherAdapter);
    }

    //判断横向rv能否继续向左滑动，可以就禁用侧滑返回功能
    private void judgeCanScrollBack() {
        // On DOWN and MOVE, swipe-back is allowed only while the forecast list is at its start, so
        // a leftward drag inside the list scrolls the list instead of closing the screen. UP
        // always re-enables it for gestures elsewhere. Returning false leaves the touch to the
        // RecyclerView.
        rvFutureWeather.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (isTop) {
                            mSwipeBackHelper.setSwipeBackEnable(true);
                        } else {
                            mSwipeBackHelper.setSwipeBackEnable(false);
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (isTop) {
                            mSwipeBackHelper.setSwipeBackEnable(true);
                        } else {
                            mSwipeBackHelper.setSwipeBackEnable(false);
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        mSwipeBackHelper.setSwipeBackEnable(true);
                        break;
                }
                return false;
            }
        });

        rvFutureWeather.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollHorizontally(-1) is false only when the list cannot move further toward
                // its start.
                if (!recyclerView.canScrollHorizontally(-1)) {
                    isTop = true;
                } else {
                    isTop = false;
                }
            }
        });
    }

    private void initListener() {
        // Recolors the title bar on every scroll of the service list, from the distance computed
        // by getDistanceToTop.
        rvLocalService.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //动态改变颜色值
                int y = getDistanceToTop();

                //和rl浮动的高度比较
                if (y <= rlWeatherDetailHeight) {
                    //改变透明度
                    //计算比例
                    BigDecimal alpha = BigDecimal.valueOf((double) y / (double) rlWeatherDetailHeight);
                    rlTitle.setBackgroundColor(ColorUtils.blendARGB(0, ContextCompat.getColor(mActivity, color), alpha.floatValue()));

                } else {
                    // Past the threshold the title bar keeps the full weather color with ratio 1.
                    rlTitle.setBackgroundColor(ColorUtils.blendARGB(0, ContextCompat.getColor(mActivity, color), 1f));
                }
            }
        });
    }

    @Override
    public void getLocalServiceSuccess(BaseResponseEntity<LocalServiceEntity> model) {
        // Always holds the page just received, which may be null, while allCommendLocalPriSer
        // keeps the running total.
        commendLocalPriSer = model.getData().getCommendLocalPriSer();
        // pageNu is 1 only after initData, which has already run clearData and hidden the service
        // section. On a null page the section therefore stays hidden and load-more ends.
        if (pageNu == 1) {
            allCommendLocalPriSer.clear();
            localServiceAdapter.setNewData(allCommendLocalPriSer);
            if (commendLocalPriSer != null) {
                allCommendLocalPriSer.addAll(commendLocalPriSer);
            }
            if (commendLocalPriSer == null) {
                localServiceAdapter.loadMoreEnd(true);
            } else {
                //没有本地生活服务时 隐藏本地生活标题和分割线
                if (commendLocalPriSer.size() == 0) {
                    llLocalService.setVisibility(View.GONE);
                    viewSpace.setVisibility(View.GONE);
                    viewBottom.setVisibility(View.GONE);
                } else {
                    llLocalService.setVisibility(View.VISIBLE);
                    viewSpace.setVisibility(View.VISIBLE);
                    viewBottom.setVisibility(View.VISIBLE);
                }
                // With pageSize 10, a first page of 7 items is the last one and ends load-more;
                // exactly 10 items completes it, so scrolling to the end asks for page 2.
                if (commendLocalPriSer.size() < pageSize) {
                    localServiceAdapter.loadMoreEnd(true);
                } else {
                    localServiceAdapter.loadMoreComplete();
                }
            }
        } else {
            // Later pages: null or 0 items ends with true, 1 to 9 items ends with false, and 10
            // items completes so another page can be requested. For example, page 2 with 4 items
            // calls loadMoreEnd(false).
            if (commendLocalPriSer == null) {
                localServiceAdapter.loadMoreEnd(true);
            } else {
                allCommendLocalPriSer.addAll(commendLocalPriSer);
                localServiceAdapter.setNewData(allCommendLocalPriSer);
                if (commendLocalPriSer.size() == 0) {
                    localServiceAdapter.loadMoreEnd(true);
                } else if (commendLocalPriSer.size() < pageSize && commendLocalPriSer.size() > 0) {
                    localServiceAdapter.loadMoreEnd(false);
                } else {
                    localServiceAdapter.loadMoreComplete();
                }

            }
        }
    }

    /**
     * Does nothing: the lists and the load-more footer stay as they were.
     */
    @Override
    public void getLocailServiceFail(BaseResponseEntity<LocalServiceEntity> data) {
    }

    @Override
    public void getCityWeatherSuccess(BaseResponseEntity<CityWeatherEntity> model) {
        // Every value below is read from the response's live weather part; getForectWeather
        // supplies the list of days.
        String temperature = model.getData().getLiveWeather().getTmp();
        tvTemperature.getTextView().setText(temperature);
        String weatherDescribe = model.getData().getLiveWeather().getCond_txt();
        int weatherDescribeCode = model.getData().getLiveWeather().getCond_code();

        tvWeatherDescribe.getTextView().setText(weatherDescribe);
        //根据天气描述的code 判断什么天气显示什么背景
        judgeBackground(weatherDescribeCode);
        String temMax = model.getData().getLiveWeather().getTmp_max();
        String temMin = model.getData().getLiveWeather().getTmp_min();
        // For example, min "12" and max "20" give "12°C～20°C".
        String temInterval = temMin + "\u00B0" + "C" + "～" + temMax + "\u00B0" + "C";
        tvTemInterval.setText(temInterval);
        String wind = model.getData().getLiveWeather().getWind_sc();
        // "0" shows the calm-wind string; any other value, e.g. "3", is followed by the level
        // string.
        if (wind.equals("0")) {
            windLevel.setText(getResources().getString(R.string.calmwind));
        } else {
            windLevel.setText(wind + getResources().getString(R.string.level));
        }
        String dressingIndex = model.getData().getLiveWeather().getFlu();
        tvDressingindex.setText(dressingIndex);
        int aqi = model.getData().getLiveWeather().getAqi();
        tvNumAqi.setText("" + aqi);
        //判断污染程度

        if (aqi >= 0 && aqi <= 50) {
            tvWeatherLevelColor = getResources().getColor(R.color.weather_level_green);
            weatherlevel = getResources().getString(R.string.ample);
        } else if (aqi > 50 && aqi <= 100) {
            tvWeatherLevelColor = getResources().getColor(R.color.weather_level_yellow);
            weatherlevel = getResources().getString(R.string.fine);
        } else if (aqi > 100 && aqi <= 150) {
            tvWeatherLevelColor = getResources().getColor(R.color.weather_level_orange);
            weatherlevel = getResources().getString(R.string.mild);
        } else if (aqi > 150 && aqi <= 200) {
            tvWeatherLevelColor = getResources().getColor(R.color.weather_level_darkorange);
            weatherlevel = getResources().getString(R.string.moderate);
        } else if (aqi > 200 && aqi <= 300) {
            tvWeatherLevelColor = getResources().getColor(R.color.weather_level_purple);
            weatherlevel = getResources().getString(R.string.heavy);
        } else if (aqi > 300) {
            tvWeatherLevelColor = getResources().getColor(R.color.weather_level_brown);
            weatherlevel = getResources().getString(R.string.serious);
        }
        tvWeatherLevel.setText(weatherlevel);
        tvWeatherLevel.setTextColor(tvWeatherLevelColor);
        //发送EventBus
        EventBus.getDefault().post(new WeatherEvent(temperature, weatherlevel, tvWeatherLevelColor));

        // The first forecast entry is dropped before display, and the adapter is then reset to the
        // shortened list.
        forectWeather = model.getData().getForectWeather();
        //移除当天天气
        forectWeather.remove(0);
        futureWeatherAdapter.setNewData(forectWeather);
        futureWeatherAdapter.notifyDataSetChanged();

    }


    /**
     * 根据请求的code 判断显示什么背景
     */
    private void judgeBackground(int weatherDescribeCode) {
        switch (weatherDescribeCode) {
            case 100:
            case 900:
                ivBg.setImageResource(R.mipmap.bg_clearday);
                viewLine.setBackgroundColor(getResources().getColor(R.color.line_clearday));
                viewLine2.setBackgroundColor(getResources().getColor(R.color.line_clearday));
                color = R.color.weather_title_clearday;
                break;
            case 101:
            case 102:
            case 103:
                ivBg.setImageResource(R.mipmap.bg_cloudy);
                viewLine.setBackgroundColor(getResources().getColor(R.color.line_clearday));
                viewLine2.setBackgroundColor(getResources().getColor(R.color.line_clearday));
                color = R.color.weather_title_cloudy;
                break;
            case 104:
            case 901:
                ivBg.setImageResource(R.mipmap.bg_overcast);
                viewLine.setBackgroundColor(getResources().getColor(R.color.line_overcast));
                viewLine2.setBackgroundColor(getResources().getColor(R.color.line_overcast));
                color = R.color.weather_title_overcast;
                break;
            case 200:
            case 201:
            case 202:
            case 203:
            case 204:
            case 205:
            case 206:
            case 207:
            case 208:
            case 209:
            case 210:
            case 211:
            case 212:
            case 213:
                ivBg.setImageResource(R.mipmap.bg_wind);
                viewLine.setBackgroundColor(getResources().getColor(R.color.line_wind));
                viewLine2.setBackgroundColor(getResources().getColor(R.color.line_wind));
                color = R.color.weather_title_wind;
                break;
            case 300:
            case 301:
            case 302:
            case 303:
            case 304:
            case 305:
            case 306:
            case 307:
            case 308:
            case 309:
            case 310:
            case 311:
            case 312:
            case 313:
            case 314:
            case 315:
            case 316:
            case 317:
            case 318:
            case 399:
                ivBg.setImageResource(R.mipmap.bg_rain);
                viewLine.setBackgroundColor(getResources().getColor(R.color.line_rain));
                viewLine2.setBackgroundColor(getResources().getColor(R.color.line_rain));
                color = R.color.weather_title_rain;
                break;
            case 400:
            case 401:
            case 402:
            case 403:
            case 408:
            case 409:
            case 410:
            case 499:
                ivBg.setImageResource(R.mipmap.bg_snow);
                viewLine.setBackgroundColor(getResources().getColor(R.color.line_snow));
                viewLine2.setBackgroundColor(getResources().getColor(R.color.line_snow));
                color = R.color.weather_title_snow;
                break;
            case 404:
            case 405:
            case 406:
            case 407:
                ivBg.setImageResource(R.mipmap.bg_rainandsnow);
                viewLine.setBackgroundColor(getResources().getColor(R.color.line_rainandsnow));
                viewLine2.setBackgroundColor(getResources().getColor(R.color.line_rainandsnow));
                color = R.color.weather_title_rainandsnow;
                break;
            case 500:
            case 501:
            case 509:
            case 510:
            case 514:
            case 515:
                ivBg.setImageResource(R.mipmap.bg_fog);
                viewLine.setBackgroundColor(getResources().getColor(R.color.line_fog));
                viewLine2.setBackgroundColor(getResources().getColor(R.color.line_fog));
                color = R.color.weather_title_fog;
                break;
            case 502:
            case 511:
            case 512:
            case 513:
                ivBg.setImageResource(R.mipmap.bg_haze);
                viewLine.setBackgroundColor(getResources().getColor(R.color.line_haze));
                viewLine2.setBackgroundColor(getResources().getColor(R.color.line_haze));
                color = R.color.weather_title_haze;
                break;
            case 503:
            case 504:
            case 507:
            case 508:
                ivBg.setImageResource(R.mipmap.bg_sandstorm);
                viewLine.setBackgroundColor(getResources().getColor(R.color.line_sandstorme));
                viewLine2.setBackgroundColor(getResources().getColor(R.color.line_sandstorme));
                color = R.color.weather_title_sandstorme;
                break;
            // Any unlisted code, including the 0 that clearData passes, uses the same assets as
            // the fog group.
            default:
                ivBg.setImageResource(R.mipmap.bg_fog);
                viewLine.setBackgroundColor(getResources().getColor(R.color.line_fog));
                viewLine2.setBackgroundColor(getResources().getColor(R.color.line_fog));
                color = R.color.weather_title_fog;
                break;
        }
    }

    /**
     * Wipes the screen, including the service list even if that request succeeded, and shows the
     * server's message only when the response code is "02".
     */
    @Override
    public void getCityWeatherFail(BaseResponseEntity<CityWeatherEntity> data) {
        clearData();
        if (data.getRespCode().equals("02")) {
            ToastUtils.showToastShot(data.getData().getErrorMsg());
        }
        //发送EventBus
        EventBus.getDefault().post(new WeatherEvent("", "", 0));
    }


    @Override
    public void getCityWeatherNetFail(String defaultPageCode) {
        clearData();
        //发送EventBus
        EventBus.getDefault().post(new WeatherEvent("", "", 0));
    }

    /**
     * Resets every header field and the background (via code 0), empties both lists and hides the
     * service section. A non-empty first page shows the section again.
     */
    private void clearData() {
        tvTemperature.getTextView().setText("");
        tvWeatherDescribe.getTextView().setText("");
        tvWeatherLevel.setText("");
        judgeBackground(0);
        tvTemInterval.setText("");
        windLevel.setText("");
        tvDressingindex.setText("");
        tvNumAqi.setText("");
        // These lists are the very objects the adapters were given, so they are cleared in place
        // and then set again.
        if (forectWeather != null) {
            forectWeather.clear();
            futureWeatherAdapter.setNewData(forectWeather);
            futureWeatherAdapter.notifyDataSetChanged();
        }
        if (allCommendLocalPriSer != null) {
            allCommendLocalPriSer.clear();
            localServiceAdapter.setNewData(allCommendLocalPriSer);
            localServiceAdapter.notifyDataSetChanged();
            llLocalService.setVisibility(View.GONE);
            viewSpace.setVisibility(View.GONE);
            viewBottom.setVisibility(View.GONE);
        }
    }


    /**
     * Back closes the screen. The city row opens the city search screen unless ButtonUtils reports
     * a fast double click.
     */
    @OnClick({R.id.rl_cityname, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_cityname:
                if (!ButtonUtils.isFastDoubleClick(R.id.rl_towardshappiness, 1000)) {
                    startActivity(this, SearchCityListActivity.class);
                }
                break;

        }
    }

    //滑动加载更多
    @Override
    public void onLoadMoreRequested() {
        // Only the service list pages; weather is not requested again. The location choice matches
        // initData, and lAL is rebuilt from the current coordinates.
        pageNu++;
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            lAL = longitude + "," + latitude;
            mvpPresenter.getCommendLocalPri(lAL, pageNu, pageSize);
        } else {
            mvpPresenter.getCommendLocalPri(cityCode, pageNu, pageSize);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes allCommendLocalPriSer, the list that holds every loaded page.
        String serviceType = allCommendLocalPriSer.get(position).getServiceType();
        String skipUrl = allCommendLocalPriSer.get(position).getSkipUrl();
        String serviceCode = allCommendLocalPriSer.get(position).getServiceCode();
        String serviceName = allCommendLocalPriSer.get(position).getServiceName();
        // Concatenating with "" turns the id into the string openActivity expects.
        String serviceId = allCommendLocalPriSer.get(position).getPrivateServiceId() + "";
        // Only service types "1" to "5" open the web view; a tap on any other type does nothing.
        if (serviceType.equals("3")||serviceType.equals("2")||serviceType.equals("1")||serviceType.equals("4")||serviceType.equals("5")) {
            WebViewActServiceActivity.openActivity(this, "", skipUrl, serviceId, serviceType,serviceCode,serviceName);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSelectItem(CityListEntity.CityDataBean.CityArrBean cityArrBean) {
        city = cityArrBean.getCityCn();
        latitude = cityArrBean.getLatitude();
        longitude = cityArrBean.getLongitude();
        cityCode = cityArrBean.getCityId();
        doWithCityInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews, so events stop once the activity is gone.
        EventBus.getDefault().unregister(this);
    }

    private void doWithCityInfo() {
        //存放当前选中的城市信息
        MyApplication.getSpApp().putLocationPlace(city);
        if (city.length() >= 5) {
            tvCityName.setText(city.substring(0, 3) + "...");
        } else {
            tvCityName.setText(city);
        }
        tvCityName.setText(city);
        // Coordinates and city code are stored exclusively: with both coordinates present the code
        // is stored empty, otherwise both coordinates are stored empty.
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            MyApplication.getSpApp().putLongtitude(longitude);
            MyApplication.getSpApp().putLatitude(latitude);
            MyApplication.getSpApp().setCityCode("");
        } else {
            MyApplication.getSpApp().putLongtitude("");
            MyApplication.getSpApp().putLatitude("");
            MyApplication.getSpApp().setCityCode(cityCode);
        }
        // Reloads from page 1 with the new location, clearing the old city's data first.
        initData();

    }

    /**
     * Inflates with the list's parent only for layout parameters, without attaching (false), since
     * the adapter adds it as a header. It assigns every header field, so it must run before
     * anything else reads them.
     */
    private View getHeaderView() {
        View view = getLayoutInflater().inflate(R.layout.hv_citywhether, (ViewGroup) rvLocalService.getParent(), false);
        rlWeatherDetail = (RelativeLayout) view.findViewById(R.id.rl_weather_detail);

        tvNumAqi = (TextView) view.findViewById(R.id.tv_num_aqi);
        tvWeatherLevel = (TextView) view.findViewById(R.id.tv_weather_level);
        rvFutureWeather = (RecyclerView) view.findViewById(R.id.rv_future_weather);

        tvTemperature = (NoPaddingTextView) view.findViewById(R.id.tv_temperature);
        tvWeatherDescribe = (NoPaddingTextView) view.findViewById(R.id.tv_weather_describe);
        tvTemInterval = (TextView) view.findViewById(R.id.tv_tem_interval);


        windLevel = (TextView) view.findViewById(R.id.wind_level);
        tvDressingindex = (TextView) view.findViewById(R.id.tv_dressingindex);

        viewLine = view.findViewById(R.id.view_line);
        viewLine2 = view.findViewById(R.id.view_line2);
        ivArrowDown = (ImageView) view.findViewById(R.id.iv_arrow_down);

        viewSpace = view.findViewById(R.id.view_space);
        llLocalService = (LinearLayout) view.findViewById(R.id.ll_local_service);

        return view;
    }

    /**
     * Sized lazily to the adapter's header count. It caches each header's height when that header
     * is the first visible row, so the distance can still count the header after it has scrolled
     * away.
     */
    Integer[] headerHeightArray;

    /**
     * 获取RecyclerView滚动的高度
     */
    private int getDistanceToTop() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) rvLocalService.getLayoutManager();
        //找到第一个可见的view
        int pos = layoutManager.findFirstVisibleItemPosition();

        View firstVisiableChildView = layoutManager.findViewByPosition(pos);
        int itemHeight = firstVisiableChildView.getHeight();

        int headerCount = localServiceAdapter.getHeaderLayoutCount();
        if (headerCount > 0) {
            if (headerHeightArray == null) {
                headerHeightArray = new Integer[headerCount];
            }
            // Only header positions are cached. The first scroll starts with the header at
            // position 0, so index 0 is filled before any later position needs it.
            if (pos < headerCount) {
                View headerView_i = layoutManager.findViewByPosition(pos);
                headerHeightArray[pos] = headerView_i.getHeight();
            }
        }
        int distance;
        if (pos == 0) {
            // With pos 0 the product is 0, so the result is just how far the header's top has
            // moved above the list, e.g. top −200 gives 200.
            distance = (pos) * itemHeight - firstVisiableChildView.getTop();
        } else {
            //头布局已滑出时加上第一个头布局的高度
            int allHeaderHeight = 0;
            allHeaderHeight += headerHeightArray[0];
            distance = (pos) * itemHeight - firstVisiableChildView.getTop() + allHeaderHeight;
        }
        return distance;
    }


}
