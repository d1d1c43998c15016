/*
 * Lets the user pick a weather city from an indexed full list under three header sections (hot
 * cities, recent history and current location), then posts the choice as a CityArrBean over
 * EventBus and closes. The full list is parsed from a JSON string in app preferences, and the
 * presenter can replace it through getInitDatas. History lives in searchHistory, oldest first, and
 * is saved as JSON after every change. It is copied newest first into resultHistory, which the
 * history header shows. Location uses a Baidu LocationClient that the presenter configures, and
 * the location header reads name and coordinates from the shared Const.commonConstEntity, which
 * initView blanks first.
 */
package com.norretia.hot.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.flyco.dialog.listener.OnBtnClickL;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.socks.library.KLog;
import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.adapter.CityHistoryAdapter;
import com.norretia.hot.adapter.CityHotAdapter;
import com.norretia.hot.adapter.CityLocationAdapter;
import com.norretia.hot.adapter.SearchCityListAdapter;
import com.norretia.hot.base.MVPBaseActivity;
import com.norretia.hot.common.Const;
import com.norretia.hot.model.entity.CityListEntity;
import com.norretia.hot.model.entity.SearchMidEntity;
import com.norretia.hot.model.entity.TurnOffEntity;
import com.norretia.hot.presenter.SearchCityListPresenter;
import com.norretia.hot.presenter.view.SearchCityListView;
import com.norretia.hot.util.NetUtils;
import com.norretia.hot.util.NotificationUtil;
import com.norretia.hot.widget.dialog.CustomDialog;
import com.norretia.hot.widget.indexable.IndexableLayout;
import com.norretia.hot.widget.indexable.adapter.IndexableAdapter;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also acts as the callback target for the location, history and hot-city header adapters, so
 * clicks in every header end up in methods of this class.
 */
public class SearchCityListActivity extends MVPBaseActivity<SearchCityListView, SearchCityListPresenter> implements SearchCityListView, CityLocationAdapter.OnPlayClickListener, CityHistoryAdapter.HistoryCityClickListener, CityHotAdapter.HotCityClickListener {

    @BindView(R.id.indexableLayout)
    IndexableLayout indexableLayout;
    @BindView(R.id.ll_content)
    LinearLayout llContent;

    private CityLocationAdapter mBannerLocationAdapter;
    private CityHotAdapter mBannerHotAdapter;
    private SearchCityListAdapter mSearchCityListAdapter;
    private CityHistoryAdapter mCityHistoryAdapter;
    /**
     * Entry shown in the location header; it is rebuilt from Const.commonConstEntity whenever the
     * location may have changed, then pushed with updateData.
     */
    private CityListEntity.CityDataBean.CityArrBean cityArrBean;
    /**
     * Filled by the presenter's setHotCityData in initAdapter; the position passed to
     * onHotCityClick indexes this list.
     */
    private List<CityListEntity.CityDataBean.CityArrBean> hotcity=new ArrayList<>();
    /**
     * Oldest entry first; saveHistory trims it to three after adding a new city. initAdapter may
     * replace the list object with one parsed from preferences.
     */
    private List<CityListEntity.CityDataBean.CityArrBean> searchHistory=new ArrayList<>();
    /**
     * Reversed copy of searchHistory, newest first. The same list object is handed to
     * CityHistoryAdapter, so it is refilled with clear and addAll rather than reassigned.
     */
    private List<CityListEntity.CityDataBean.CityArrBean> resultHistory=new ArrayList<>();

    /**
     * Holds a single empty string and is passed to all three header adapters.
     */
    private List<String> bannerList;
    private List<CityListEntity.CityDataBean.CityArrBean> mAllCities = new ArrayList<>();
    /**
     * Set by the duplicate scan in saveHistory and cleared there once the duplicate has been
     * moved.
     */
    private boolean isRepeat;
    /**
     * isFirstMaix chooses between asking for permission and showing the settings dialog.
     * isFirstLocation lets only the first "1" location event refresh the header.
     */
    private boolean isFirstMaix = true, isFirstLocation = true;


    // 定位相关
    private LocationClient mLocationClient = null;
    private BDAbstractLocationListener mLocationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_city_list);
        // Views must be bound before initView and initAdapter touch indexableLayout.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so the subscriber methods below receive
        // events for the whole life of the activity.
        EventBus.getDefault().register(this);
        // Must run before initAdapter, which builds the location entry from the Const values that
        // initView blanks.
        initView();
        initAdapter();
        //初始化城市列表数据
        mvpPresenter.initCityData();
        // Must come after initAdapter, because it attaches listeners to the adapters created
        // there.
        onlisten();
    }

    @Override
    protected void onStart() {
        super.onStart();
        //判断城市数据是否存在，不存在则显示错误提示
        if (TextUtils.isEmpty(MyApplication.getSpApp().getCityListModel())) {
            addErrorView(indexableLayout, 0);
            showErrorView("9");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "天气城市选择");
        // Runs on every resume, so returning from the system settings screen repeats the
        // permission check. Without a network no location is attempted.
        if (NetUtils.isNetworkAvailable(this)) {
            RequestPermission();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "天气城市选择");
    }

    /**
     * Three outcomes: permission already granted, or API below 23, starts location at once. On API
     * 23 and up, the first time it asks with request code 2. After a denial it shows a dialog that
     * leads to the app settings.
     */
    private void RequestPermission() {
        if (ContextCompat.checkSelfPermission(SearchCityListActivity.this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= 23) {
                // Stays true until onRequestPermissionsResult sees a denial.
                if (isFirstMaix) {
                    //没有权限去申请权限
                    ActivityCompat.requestPermissions(SearchCityListActivity.this,
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
                } else {//判断这个app的授权状态是不是已经被禁用了
                    final CustomDialog qlDialog = new CustomDialog(this);
                    qlDialog.setBtnNum(2)
                            .setBtnText(mContext.getResources().getString(R.string.cancel), mContext.getResources().getString(R.string.toSetting))
                            .setContentIsShow(true)
                            .setTitle(mContext.getResources().getString(R.string.open_permission))
                            .setTitleColor(getResources().getColor(R.color.text_333))
                            .setContent(mContext.getResources().getString(R.string.open_permission_detail))
                            .setBtnTextColor(mContext.getResources().getColor(R.color.theme_text_light), mContext.getResources().getColor(R.color.theme_color_E7453C))
                            .show();
                    // The dialog can only be closed with its two buttons.
                    qlDialog.setCanceledOnTouchOutside(false);
                    qlDialog.setOnBtnClickL(new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            qlDialog.superDismiss();
                            // Cancelling lets the next resume ask through the system prompt again
                            // instead of this dialog.
                            isFirstMaix = true;
                        }
                    }, new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            NotificationUtil.toSetting(SearchCityListActivity.this);
                            qlDialog.superDismiss();
                        }
                    });
                }
            } else {
                initLocation();
            }
        } else {
            initLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result array, from an interrupted request, is treated as not granted.
        if (requestCode == 2 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // 开启位置权限服务
            initLocation();
            // Location starts asynchronously, so this entry carries whatever Const holds at this
            // moment; a later "1" event in getLocation(String) refreshes it.
            cityArrBean = new CityListEntity.CityDataBean.CityArrBean(Const.commonConstEntity.getCityName(), "", Const.commonConstEntity.getCityLong(), Const.commonConstEntity.getCityLat());
            mBannerLocationAdapter.updateData(cityArrBean);
        } else {
            // Any denial or empty result switches later calls of RequestPermission to the settings
            // dialog.
            isFirstMaix = false;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void getLocation() {
        KLog.e("getLocation");
    }

    /**
     * Each call creates a fresh LocationClient and hands it to the presenter, which also provides
     * the listener and the client options.
     */
    private void initLocation() {
        //初始化
        mLocationClient = new LocationClient(mContext);//声明LocationClient类
        mvpPresenter.setClient(mLocationClient);
        //设置监听
        mLocationListener = mvpPresenter.getCusLocationListener();
        mLocationClient.registerLocationListener(mLocationListener);
        // Options are applied before start so the first request uses them.
        mvpPresenter.getInitLocationClientOption(mLocationClient);
        // 开启定位
        mLocationClient.start();

    }

    /**
     * Attaches click handling for the full list, history header and hot header; hot and history
     * clicks land in onHotCityClick and onHistoryCityClick.
     */
    public void onlisten() {
        // 城市列表点击回调
        mSearchCityListAdapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<CityListEntity.CityDataBean.CityArrBean>() {
            @Override
            public void onItemClick(View v, int originalPosition, int currentPosition, CityListEntity.CityDataBean.CityArrBean entity) {
                // Type 2 records the city name and id with blank coordinates.
                saveHistory(entity, 2);
                resultHistory.clear();
                resultHistory.addAll(searchHistory);
                Collections.reverse(resultHistory);
                MyApplication.getSpApp().setSearchCityHistory(new Gson().toJson(searchHistory));
                // Only the name and id are posted, not coordinates, and the activity closes.
                EventBus.getDefault().post(new CityListEntity.CityDataBean.CityArrBean(entity.getCityCn(), entity.getCityId(), "", ""));
                finish();
            }
        });
        // 历史点击回调
        mCityHistoryAdapter.setmHistoryCityClickListener(this);

        //热门点击回调
        mBannerHotAdapter.setmHotCityClickListener(this);
    }

    /**
     * Matches by city name; if several match, the last index wins. A match is removed and re-added
     * at the end without trimming, and a new city is appended and the oldest dropped past three.
     * For example, [A,B,C] plus B gives [A,C,B], and [A,B,C] plus D gives [A,B,C,D], then [B,C,D].
     * Type 1 keeps coordinates with a blank id; any other type keeps the id with blank
     * coordinates.
     */
    private void saveHistory(CityListEntity.CityDataBean.CityArrBean entity, int type) {
        int index = 0;
        for (int i = 0; i < searchHistory.size(); i++) {
            if (searchHistory.get(i).getCityCn().equals(entity.getCityCn())) {
                index = i;
                isRepeat = true;
            }
        }
        // The index defaults to 0, but it is only used when a match set isRepeat.
        if (isRepeat) {
            //包含重复。
            searchHistory.remove(index);
            if (type == 1) {
                searchHistory.add(new CityListEntity.CityDataBean.CityArrBean(entity.getCityCn(), "", entity.getLongitude(), entity.getLatitude()));
            } else {
                searchHistory.add(new CityListEntity.CityDataBean.CityArrBean(entity.getCityCn(), entity.getCityId(), "", ""));
            }
            isRepeat = false;
        } else {
            // 不重复则添加，超过3条时移除最早的一条
            if (type == 1) {
                searchHistory.add(new CityListEntity.CityDataBean.CityArrBean(entity.getCityCn(), "", entity.getLongitude(), entity.getLatitude()));
            } else {
                searchHistory.add(new CityListEntity.CityDataBean.CityArrBean(entity.getCityCn(), entity.getCityId(), "", ""));
            }
            if (searchHistory.size() > 3) {
                searchHistory.remove(0);
            }
        }
    }

    /**
     * Header adapters are added in the order hot, history, location.
     */
    private void initAdapter() {
        mSearchCityListAdapter = new SearchCityListAdapter(this);
        // 为IndexableLayout设置Adapter
        indexableLayout.setAdapter(mSearchCityListAdapter);
        // 设置datas
        mSearchCityListAdapter.setDatas(initDatas());
        indexableLayout.setCompareMode(0);
        indexableLayout.setOverlayStyle_Center();

        //头部布局数据
        bannerList = new ArrayList<>();
        bannerList.add("");
        // 热门城市
        mBannerHotAdapter = new CityHotAdapter(this, getResources().getString(R.string.popular_informate), getResources().getString(R.string.hotcitysearch), bannerList, ((SearchCityListPresenter) mvpPresenter).setHotCityData(this, hotcity));
        indexableLayout.addHeaderAdapter(mBannerHotAdapter);


        //本地读取并初始化历史记录
        if (!TextUtils.isEmpty(MyApplication.getSpApp().getSearchCityHistory())) {
            // Replaces the empty default with the persisted history, kept oldest first.
            searchHistory = new Gson().fromJson(MyApplication.getSpApp().getSearchCityHistory(),
                    new TypeToken<List<CityListEntity.CityDataBean.CityArrBean>>() {
                    }.getType());
        }
        KLog.e(searchHistory.size());
        resultHistory.clear();
        resultHistory.addAll(searchHistory);
        // Reversed so the history header shows the most recent city first.
        Collections.reverse(resultHistory);

        //界面刷新历史记录信息。
        mCityHistoryAdapter = new CityHistoryAdapter(this, getResources().getString(R.string.history), getResources().getString(R.string.historyCity), bannerList, resultHistory);
        indexableLayout.addHeaderAdapter(mCityHistoryAdapter);

        // 实时定位城市
        cityArrBean = new CityListEntity.CityDataBean.CityArrBean(Const.commonConstEntity.getCityName(), "", Const.commonConstEntity.getCityLong(), Const.commonConstEntity.getCityLat());
        // Built from Const values that initView just blanked, so the header starts empty until a
        // location event or a retry updates it.
        mBannerLocationAdapter = new CityLocationAdapter(this, getResources().getString(R.string.renow), null, bannerList, cityArrBean);
        indexableLayout.addHeaderAdapter(mBannerLocationAdapter);
        mBannerLocationAdapter.setOnItemPlayClick(this);
    }

    private void initView() {
        // Clears any city from an earlier visit, so only a new location fix fills these values.
        Const.commonConstEntity.setCityName("");
        Const.commonConstEntity.setCityLong("");
        Const.commonConstEntity.setCityLat("");
        indexableLayout.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected SearchCityListPresenter createPresenter() {
        return new SearchCityListPresenter();
    }

    @OnClick({R.id.ll_back, R.id.ll_city_search, R.id.ll_city_demo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // This click has no action.
            case R.id.ll_city_demo:
                break;
            case R.id.ll_city_search:
                startActivity(this, SearchCityActivity.class);
                break;
        }
    }

    private List<CityListEntity.CityDataBean.CityArrBean> initDatas() {
        // A missing or empty stored string leaves mAllCities as it was.
        if (!TextUtils.isEmpty(MyApplication.getSpApp().getCityListAModel())) {
            mAllCities = new Gson().fromJson(MyApplication.getSpApp().getCityListAModel(),
                    new TypeToken<List<CityListEntity.CityDataBean.CityArrBean>>() {
                    }.getType());
        }
        return mAllCities;
    }

    /**
     * 接收选中的城市并保存到历史记录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHistoryCity(SearchMidEntity midEntity) {
        // Only the name and id are copied, so saveHistory stores the event's city as a type 2
        // entry.
        CityListEntity.CityDataBean.CityArrBean history = new CityListEntity.CityDataBean.CityArrBean();
        history.setCityCn(midEntity.getCityCn());
        history.setCityId(midEntity.getCityId());
        saveHistory(history, 2);

        resultHistory.clear();
        resultHistory.addAll(searchHistory);
        Collections.reverse(resultHistory);
        MyApplication.getSpApp().setSearchCityHistory(new Gson().toJson(searchHistory));
        KLog.e(MyApplication.getSpApp().getSearchCityHistory());
        // finish only schedules closing, so the history adapter update below still runs.
        finish();
        mCityHistoryAdapter.updateData(resultHistory);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getTurn(TurnOffEntity turnOffEntity) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Tapping the location header: when the text reads "GPS定位" nothing happens. Otherwise it shows
     * the locating text and, with a network, either opens the location-services dialog for
     * location type 62 or runs the permission flow. After 500 ms it refreshes the header from
     * Const. With no network it shows the retry text after 500 ms.
     */
    @Override
    public void onItemClick(final TextView textView) {
        KLog.e(textView.getText().toString());
        if (!"GPS定位".equals(textView.getText().toString())) {
            textView.setText(getResources().getString(R.string.locationing));
        } else {
            return;
        }
        if (NetUtils.isNetworkAvailable(this)) {
            if (Const.commonConstEntity.getLocationTyple() == 62) {
                showLocalServiceDialog(textView);
            } else {
                RequestPermission();
                // Whatever Const holds after 500 ms is shown, whether or not a fix has arrived.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cityArrBean = new CityListEntity.CityDataBean.CityArrBean(Const.commonConstEntity.getCityName(), "", Const.commonConstEntity.getCityLong(), Const.commonConstEntity.getCityLat());
                        mBannerLocationAdapter.updateData(cityArrBean);
                    }
                }, 500);
            }
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    textView.setText(getResources().getString(R.string.no_location_agin));
                }
            }, 500);
        }
    }

    @Override
    public void onLocationClick() {
        // Type 1 keeps the coordinates with a blank id, matching the event posted below.
        saveHistory(new CityListEntity.CityDataBean.CityArrBean(Const.commonConstEntity.getCityName(), "", Const.commonConstEntity.getCityLong(), Const.commonConstEntity.getCityLat()), 1);
        resultHistory.clear();
        resultHistory.addAll(searchHistory);
        Collections.reverse(resultHistory);
        MyApplication.getSpApp().setSearchCityHistory(new Gson().toJson(searchHistory));
        EventBus.getDefault().post(new CityListEntity.CityDataBean.CityArrBean(Const.commonConstEntity.getCityName(), "", Const.commonConstEntity.getCityLong(), Const.commonConstEntity.getCityLat()));
        finish();
    }

    @Override
    public void onHistoryCityClick(int position) {
        // position indexes resultHistory, which is newest first, not searchHistory.
        EventBus.getDefault().post(new CityListEntity.CityDataBean.CityArrBean(resultHistory.get(position).getCityCn(), resultHistory.get(position).getCityId(), resultHistory.get(position).getLongitude(), resultHistory.get(position).getLatitude()));
        // Entries in resultHistory are the same objects held in searchHistory, so the clicked
        // entry is found and moved to the newest end. No size trimming is needed.
        if (searchHistory.contains(resultHistory.get(position))) {
            searchHistory.remove(resultHistory.get(position));
            searchHistory.add(resultHistory.get(position));
        }
        resultHistory.clear();
        resultHistory.addAll(searchHistory);
        Collections.reverse(resultHistory);
        MyApplication.getSpApp().setSearchCityHistory(new Gson().toJson(searchHistory));
        finish();
    }

    @Override
    public void onHotCityClick(int position) {
        // position indexes hotcity. The entry is stored as type 2, with id and no coordinates.
        saveHistory(hotcity.get(position), 2);
        resultHistory.clear();
        resultHistory.addAll(searchHistory);
        KLog.e(searchHistory.size());
        Collections.reverse(resultHistory);
        MyApplication.getSpApp().setSearchCityHistory(new Gson().toJson(searchHistory));
        EventBus.getDefault().post(new CityListEntity.CityDataBean.CityArrBean(hotcity.get(position).getCityCn(), hotcity.get(position).getCityId(), "", ""));
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLocation(String location) {
        // Only the first "1" event after opening updates the header; later updates come from
        // clicks or the settings return.
        if ("1".equals(location) && isFirstLocation) {
            cityArrBean = new CityListEntity.CityDataBean.CityArrBean(Const.commonConstEntity.getCityName(), "", Const.commonConstEntity.getCityLong(), Const.commonConstEntity.getCityLat());
            mBannerLocationAdapter.updateData(cityArrBean);
            isFirstLocation = false;
        }
    }

    @Override
    public void getInitDatas(List<CityListEntity.CityDataBean.CityArrBean> allCities) {
        // Replaces the indexed list with the data the presenter delivers.
        mSearchCityListAdapter.setDatas(allCities);
    }

    /**
     * 提示没有定位服务
     */
    public void showLocalServiceDialog(final TextView textView) {
        final CustomDialog qlDialog = new CustomDialog(mActivity);
        qlDialog.setTitle(mActivity.getResources().getString(R.string.opengps)).setBtnNum(2)
                .setBtnText(mActivity.getResources().getString(R.string.cancel), mActivity.getResources().getString(R.string.goopen))
                .setContentIsShow(true).setContent(mActivity.getResources().getString(R.string.opengpstip))
                .setTitleColor(mContext.getResources().getColor(R.color.text_333))
                .setContentColor(mContext.getResources().getColor(R.color.text_666))
                .setBtnTextColor(mContext.getResources().getColor(R.color.theme_text_light), mContext.getResources().getColor(R.color.theme_color_E7453C)).show();
        qlDialog.setCanceledOnTouchOutside(false);
        qlDialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                qlDialog.superDismiss();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        textView.setText(getResources().getString(R.string.no_location_agin));
                    }
                }, 500);
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 887);//回调
                qlDialog.superDismiss();
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 887:
                //如果开启了定位服务
                if (mvpPresenter.isLocationEnabled(this)) {
                    RequestPermission();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cityArrBean = new CityListEntity.CityDataBean.CityArrBean(Const.commonConstEntity.getCityName(), "", Const.commonConstEntity.getCityLong(), Const.commonConstEntity.getCityLat());
                            mBannerLocationAdapter.updateData(cityArrBean);
                        }
                    }, 500);

                } else {
                    cityArrBean = new CityListEntity.CityDataBean.CityArrBean("", "", "", "");
                    mBannerLocationAdapter.updateData(cityArrBean);
                }
                break;
        }
    }


}
