/*
 * Hosts the app's four bottom tabs as fragments that are added once and then only shown or hidden,
 * and drives step counting, location and city-list loading through a presenter. onCreate first
 * checks whether a launcher tap reached a task that already has other activities; if so this
 * instance finishes at once and onDestroy only clears that flag. Otherwise it binds views,
 * registers with EventBus, the step-counter sensor and a time and shutdown broadcast receiver,
 * then loads cities, handles a deep link and builds the tabs. Step state lives in
 * Const.commonConstEntity and the app preferences, which the sensor, broadcasts, login events and
 * lifecycle callbacks update before asking the presenter to fetch or push counts.
 */
package com.norretia.hot.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.flyco.dialog.listener.OnBtnClickL;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.socks.library.KLog;
import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.base.MVPBaseActivity;
import com.norretia.hot.common.Const;
import com.norretia.hot.eventbus.LocationEvent;
import com.norretia.hot.external.MyJPushReceiver;
import com.norretia.hot.model.entity.CityListEntity;
import com.norretia.hot.model.entity.UnReadMessageEntity;
import com.norretia.hot.model.entity.UserInfoEntity;
import com.norretia.hot.presenter.SendLoginRecordPresenter;
import com.norretia.hot.presenter.view.SendRecordView;
import com.norretia.hot.ui.fragment.HomeFragment;
import com.norretia.hot.ui.fragment.MyFragment;
import com.norretia.hot.ui.fragment.ReferenceFragment;
import com.norretia.hot.ui.fragment.ReservationFragment;
import com.norretia.hot.util.CommonRequestUtil;
import com.norretia.hot.util.DateUtils;
import com.norretia.hot.util.LoginUtil;
import com.norretia.hot.util.ToastUtils;
import com.norretia.hot.widget.dialog.CustomDialog;
import com.norretia.info.member.thappy.IMSdk;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragmentActivity extends MVPBaseActivity<SendRecordView, SendLoginRecordPresenter> implements SendRecordView, SensorEventListener {

    /**
     * Shown or hidden by msgRedSpot; any flag other than "1" or "0" leaves it as it is.
     */
    @BindView(R.id.iv_red_point)
    ImageView ivRedPoint;
    private FragmentManager fragmentManager;
    /**
     * Must always point at the fragment that is currently visible, because showFragment hides it
     * before showing the next one.
     */
    private Fragment currentFragment;
    private HomeFragment homeFragment;
    private ReferenceFragment referenceFragment;
    private ReservationFragment reservationFragment;
    private MyFragment myFragment;

    @BindView(R.id.tv_home)
    TextView tvHome;
    @BindView(R.id.tv_business)
    TextView tvBusiness;
    @BindView(R.id.tv_order)
    TextView tvOrder;
    @BindView(R.id.tv_mine)
    TextView tvMine;
    @BindView(R.id.ll_tabs)
    LinearLayout llTabs;
    /**
     * currentTab is the selected tab view; nextSelectedTab and nextFragment are filled by
     * switchTab and consumed by refreshViews.
     */
    private View currentTab;
    private View nextSelectedTab;
    private Fragment nextFragment;
    private SensorManager mSensorManager;
    private LocationManager lm;
    private BroadcastReceiver mInfoReceiver;
    /**
     * False until the first onStart has run, so the first-install flag is cleared only on a later
     * start.
     */
    private boolean notFirstStart = false;

    //市列表数据集合
    private List<CityListEntity.CityDataBean.CityArrBean> cityArr = new ArrayList<>();
    /**
     * Holds only the cities of the first group in the response, while cityArr holds all groups.
     */
    private List<CityListEntity.CityDataBean.CityArrBean> mAcityArr = new ArrayList<>();

    //地图集合权限
    private static final int MY_PERMISSIONS_REQUEST_PHONE_LOCATION = 2;
    /**
     * Index 0, fine location, is the only entry whose grant or denial changes behaviour; the
     * others are requested but not acted on.
     */
    private String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    private List<String> mPermissionList = new ArrayList<>();
    private LocationClient mLocationClient = null;
    private BDAbstractLocationListener mLocationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        autoJumpLogin = false;
        // Marked as running in shared state; onDestroy clears it again on the normal path.
        Const.commonConstEntity.setIsRunning(true);
        // Must run before the check below, since it is what sets the icon-open flag.
        judgeIsIconOpen();
        super.onCreate(savedInstanceState);
        // A duplicate launcher start finishes here with no layout, receiver or sensor set up,
        // which is why onDestroy checks the same flag before unregistering anything.
        if (Const.commonConstEntity.getIsIconOpen()){
            finish();
        } else {
            setContentView(R.layout.activity_fragment_main);
            EventBus.getDefault().register(this);
            ButterKnife.bind(this);
            initStepSensor();
            mvpPresenter.getStepCount(true);
            initBroadcastReceiver();
            // Any exception from loading the city list is swallowed so the rest of creation still
            // runs.
            try {
                initCityList();
            } catch (Exception e) {

            }
            urlOpenApp();
            initViews();
            try {
                Thread.sleep(1000);
                // The version check is a plain string comparison: stored "1.4.19" gives '2'
                // against '1' at the first difference, a positive result, so the welcome screen
                // opens and the stored version becomes "1.4.20"; stored "1.4.3" gives '2' against
                // '3', a negative result, so it does not.
                if (MyApplication.getSpApp().getFirstInstall() || 0 < "1.4.20".compareTo(MyApplication.getSpApp().getVersion())) {
                    startActivity(this, WelcomeActivity.class);
                    MyApplication.getSpApp().setVersion("1.4.20");
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // Permissions, and therefore location, are only requested here while the first-install
            // flag is still set.
            if (MyApplication.getSpApp().getFirstInstall()) {
                checkPermession();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        urlOpenApp();
        mvpPresenter.getStepCount(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        CommonRequestUtil.getMsgStatus(mvpPresenter);
        // The first-install flag stays true through the first start and is cleared on the second,
        // so both onCreate checks see it as true during the first launch.
        if (notFirstStart) {
            if (MyApplication.getSpApp().getFirstInstall()) {
                MyApplication.getSpApp().setFirstInstall(false);
            }
        }
        notFirstStart = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msgRedSpot(UnReadMessageEntity model) {
        if (model.getNewMsgFlag().equals("1")) {
            ivRedPoint.setVisibility(View.VISIBLE);
        } else if (model.getNewMsgFlag().equals("0")) {
            ivRedPoint.setVisibility(View.GONE);
        }
    }

    /**
     * Sticky, so a string posted before this activity registered is still delivered; removing it
     * afterwards stops it being delivered again. Strings matching no case are removed as well.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void stickyThing(String eventStr) {
        if ("StartLogin".equals(eventStr)) {
            IMSdk.startLogin(this, LoginUtil.SetHeadUri(this, R.mipmap.default_photo),
                    R.mipmap.default_photo, 1, Const.setting);
            mvpPresenter.pushStepCount();
        } else if ("Notification".equals(eventStr)) {
            MyJPushReceiver.getJumpIntent(mActivity);
        } else if ("PUSH_STEPS".equals(eventStr)) {
            mvpPresenter.pushStepCount();
        }
        EventBus.getDefault().removeStickyEvent(eventStr);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventThings(UserInfoEntity userInfoEntity) {
        switch (Const.commonConstEntity.getJumpTag()) {
            case "Notification":
                MyJPushReceiver.getJumpIntent(mActivity);
                break;
            case "Message":
                startActivity(this, MyMessagesActivity.class);
                break;
        }
        if (!TextUtils.isEmpty(Const.commonConstEntity.getTOKEN())) {
            Const.commonConstEntity.setSERVICE_STEP(0);
            if (TextUtils.isEmpty(MyApplication.getSpApp().getToken())) {
                MyApplication.getSpApp().setToken(Const.commonConstEntity.getTOKEN());
                mvpPresenter.getStepCount(true);
            } else {
                // Making the current cumulative reading the base means steps are counted from this
                // point onward.
                Const.commonConstEntity.setSTEP_COUNT(0);
                MyApplication.getSpApp().setBaseStep(Const.commonConstEntity.getCURRENT_STEP());
                MyApplication.getSpApp().setToken(Const.commonConstEntity.getTOKEN());
                mvpPresenter.getStepCount(false);
            }
        }
    }

    /**
     * The presenter turns the raw cumulative sensor value into the number shown to the user.
     */
    public float getShowStep() {
        return mvpPresenter.getShowStep(Const.commonConstEntity.getCURRENT_STEP());
    }

    @Override
    public void refreshStepCount() {
        homeFragment.refreshStepCount();
    }

    /**
     * Sends the city and coordinates already stored in preferences, with an empty city code.
     */
    @Override
    public void locationSuccess() {
        EventBus.getDefault().post(new LocationEvent(MyApplication.getSpApp().getCity(),
                MyApplication.getSpApp().getLongtitude(),
                MyApplication.getSpApp().getLatitude(),
                ""));
    }

    @Override
    public void locationFailed() {
        ToastUtils.showToastShot(mActivity.getResources().getString(R.string.locationfail));
        EventBus.getDefault().post(new LocationEvent(getResources().getString(R.string.defaultcity), "", "", getResources().getString(R.string.defaultCityCode)));
    }

    @Override
    public void showLocalServiceDialog() {
        CustomDialog qlDialog = new CustomDialog(mActivity);
        qlDialog.setTitle(mActivity.getResources().getString(R.string.opengps))//
                .setBtnNum(2)//
                .setBtnText(mActivity.getResources().getString(R.string.cancel), mActivity.getResources().getString(R.string.goopen))//
                .setContentIsShow(true)//
                .setContent(mActivity.getResources().getString(R.string.opengpstip))//
                .setTitleColor(mContext.getResources().getColor(R.color.text_333))//
                .setContentColor(mContext.getResources().getColor(R.color.text_666))//
                .setBtnTextColor(mContext.getResources().getColor(R.color.theme_text_light), mContext.getResources().getColor(R.color.theme_color_E7453C))//
                .show();
        // Outside taps are disabled so that one of the two buttons always decides what happens
        // next.
        qlDialog.setCanceledOnTouchOutside(false);
        qlDialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        locationFailed();
                        qlDialog.superDismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 887);
                        qlDialog.superDismiss();
                    }
                }
        );
    }


    private void initStepSensor() {
        // TYPE_STEP_COUNTER reports steps accumulated since boot; on devices without it nothing is
        // registered and onSensorChanged never updates CURRENT_STEP.
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor detectorSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (detectorSensor != null) {
            mSensorManager.registerListener(this, detectorSensor, SensorManager.SENSOR_DELAY_FASTEST);
        }
    }

    private void initBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SHUTDOWN);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);

        // Close-system-dialogs broadcasts match no case and are ignored.
        mInfoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                switch (action) {
                    case Intent.ACTION_SHUTDOWN:
                        mvpPresenter.pushStepCount();
                        break;
                    case Intent.ACTION_TIME_CHANGED:
                        mvpPresenter.getStepCount(false);
                        break;
                    // A new day zeroes both counts and takes the current sensor reading as the
                    // base, so the day starts from zero.
                    case Intent.ACTION_DATE_CHANGED:
                        Const.commonConstEntity.setSERVICE_STEP(0);
                        Const.commonConstEntity.setSTEP_COUNT(0);
                        MyApplication.getSpApp().setBaseStep(Const.commonConstEntity.getCURRENT_STEP());
                        mvpPresenter.getStepCount(false);
                        break;
                    case Intent.ACTION_TIME_TICK:
                        // && binds tighter than ||, so counts are fetched when the presenter needs
                        // a request and a step user id is stored, or when no current day is known;
                        // otherwise the minute is checked for a push.
                        if (mvpPresenter.isNeedReqStepCount() && !TextUtils.isEmpty(MyApplication.getSpApp().getStepUserId()) || mvpPresenter.getToDay() == null) {
                            mvpPresenter.getStepCount(true);
                        } else {
                            needPushStep();
                        }
                        break;
                }
            }
        };
        registerReceiver(mInfoReceiver, filter);
    }

    /**
     * Runs once per minute from the time tick and pushes only during the minute that formats as
     * 23:58 in the device's default time zone, ahead of the date-change reset.
     */
    private void needPushStep() {
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        Date date = new Date();
        String time = df.format(date);
        if ("23:58".equals(time)) {
            mvpPresenter.pushStepCount();
        }
    }


    /**
     * 获取城市列表
     *
     * @throws Exception
     */
    private void initCityList() throws Exception {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        // The first call ever records its time, and later calls compare against that stored value.
        // The list is fetched on the very first run, which is then marked done, or when
        // DateUtils.judgmentDate accepts the two times.
        if (TextUtils.isEmpty(MyApplication.getSpApp().getOneDayTime())) {
            MyApplication.getSpApp().setOneDayTime(df.format(new Date()));// new Date()为获取当前系统时间
        }
        String nowTime = df.format(new Date());
        if (!MyApplication.getSpApp().getFirstCityList()) {
            mvpPresenter.setCityList();
            MyApplication.getSpApp().putFirstCityList(true);
        } else if (DateUtils.judgmentDate(nowTime, MyApplication.getSpApp().getOneDayTime())) {
            mvpPresenter.setCityList();
        }
    }

    /**
     * If this activity is the task root, the SDK is initialized. If not, a launcher MAIN intent
     * means other activities already sit below it, so only the icon-open flag is set and onCreate
     * finishes this instance; any other intent initializes the SDK. A null intent in the non-root
     * case does neither.
     */
    private void judgeIsIconOpen() {
        if (isTaskRoot()) {
            IMSdk.SdkInit(this);
            IMSdk.setBaseUrl(Const.commonConstEntity.getSdkBaseUrl());
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction())) {
                    Const.commonConstEntity.setIsIconOpen(true);
                } else {
                    IMSdk.SdkInit(this);
                    IMSdk.setBaseUrl(Const.commonConstEntity.getSdkBaseUrl());
                }
            }
        }
    }

    private void urlOpenApp() {
        Intent intent = getIntent();
        if (intent != null) {
            String intentAction = intent.getAction();
            if (Intent.ACTION_VIEW.equals(intentAction)) {
                String intentString = Uri.decode(intent.getDataString());
                if (intentString == null || !intentString.contains("code=") || !intentString.contains("&id=")
                        || !intentString.contains("&type=") || !intentString.contains("&topic=") || !intentString.contains("url=")) {
                    return;
                }
                String code = intentString.substring(intentString.indexOf("code=") + 5, intentString.indexOf("&id="));
                String id = intentString.substring(intentString.indexOf("id=") + 3, intentString.indexOf("&type="));
                String tag = intentString.substring(intentString.indexOf("type=") + 5, intentString.indexOf("&topic="));
                String url = intentString.substring(intentString.indexOf("url=") + 4);
                // Types 1, 2, 3 and 7 pass the code on, type 4 omits it, type 6 rebuilds the url,
                // and any other type opens nothing.
                switch (tag) {
                    case "1":
                    case "2":
                    case "3":
                    case "7":
                        WebViewActServiceActivity.openActivity(this, "", url, id, tag, code, "");
                        break;
                    case "4":
                        WebViewActServiceActivity.openActivity(this, "", url, id, tag, "", "");
                        break;
                    case "6":
                        // The topic is decoded a second time after Uri.decode; with the example
                        // above the jump url becomes "P?id=B&topic=T".
                        String topic = URLDecoder.decode(intentString.substring(intentString.indexOf("topic=") + 6, intentString.indexOf("&url=")));
                        String jumpUrl = url.indexOf("?") >= 0 ? url.substring(0, url.indexOf("?")) : url;
                        WebViewActServiceActivity.openActivity(this, "", jumpUrl + "?id=" + id + "&topic=" + topic, id, tag, "", "");
                        break;
                }
            }
        }
    }

    /**
     * All four fragments are added in one transaction and all except home are hidden, so tab
     * changes only toggle visibility and each fragment keeps its state. commitNow runs the
     * transaction immediately, so the fragments are attached before onCreate continues.
     */
    private void initViews() {
        tvHome.setSelected(true);
        currentTab = nextSelectedTab = tvHome;
        ImmersionBar.with(this).fitsSystemWindows(false).statusBarColor(R.color.white).init();
        fragmentManager = getSupportFragmentManager();
        homeFragment = new HomeFragment();
        referenceFragment = new ReferenceFragment();
        reservationFragment = new ReservationFragment();
        myFragment = new MyFragment();
        currentFragment = homeFragment;
        fragmentManager.beginTransaction()
                .add(R.id.tab_container, myFragment)
                .add(R.id.tab_container, reservationFragment)
                .add(R.id.tab_container, referenceFragment)
                .add(R.id.tab_container, homeFragment)
                .hide(myFragment)
                .hide(reservationFragment)
                .hide(referenceFragment)
                .show(homeFragment)
                .commitNowAllowingStateLoss();
    }


    @OnClick({R.id.tv_home, R.id.tv_business, R.id.tv_order, R.id.tv_mine})
    public void onViewClicked(View view) {
        // Tapping the tab that is already selected does nothing.
        if (view.getId() != currentTab.getId()) {
            switch (view.getId()) {
                case R.id.tv_home:
                    switchTab("1");
                    break;
                case R.id.tv_business:
                    switchTab("2");
                    break;
                case R.id.tv_order:
                    switchTab("3");
                    break;
                case R.id.tv_mine:
                    switchTab("4");
                    break;
            }
        }
    }

    /**
     * An unknown value leaves nextSelectedTab and nextFragment as they were, which after the
     * previous refresh equal the current ones, so nothing visibly changes.
     */
    public void switchTab(String tab) {
        switch (tab) {
            case "1":
                nextSelectedTab = tvHome;
                nextFragment = homeFragment;
                break;
            case "2":
                nextSelectedTab = tvBusiness;
                nextFragment = referenceFragment;
                break;
            case "3":
                nextSelectedTab = tvOrder;
                nextFragment = reservationFragment;
                break;
            case "4":
                nextSelectedTab = tvMine;
                nextFragment = myFragment;
                break;
        }
        refreshViews();
    }

    private void refreshViews() {
        // The old tab must be deselected before currentTab is overwritten, or it would stay
        // highlighted.
        currentTab.setSelected(false);
        nextSelectedTab.setSelected(true);
        showFragment(nextFragment);
        currentTab = nextSelectedTab;
    }

    public void showFragment(Fragment showFragment) {
        // The allowing-state-loss commit avoids an exception when a tab is switched after the
        // state has been saved.
        getSupportFragmentManager().beginTransaction().hide(currentFragment).show(showFragment).commitAllowingStateLoss();
        currentFragment = showFragment;
    }

    @Override
    protected SendLoginRecordPresenter createPresenter() {
        return new SendLoginRecordPresenter();
    }

    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches the default handling: MyFragment.exit decides what happens, and
        // returning true consumes the key.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                myFragment.exit();
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Counts are pushed every time the activity leaves the foreground, not only when it is
        // destroyed.
        mvpPresenter.pushStepCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A duplicate launcher instance registered nothing, so it only clears the flag. The normal
        // path undoes every registration and resets the shared session state.
        if (Const.commonConstEntity.getIsIconOpen()){
            Const.commonConstEntity.setIsIconOpen(false);
        }else {
            unregisterReceiver(mInfoReceiver);
            mSensorManager.unregisterListener(this);
            IMSdk.unRegister(this);
            Const.commonConstEntity.setIsRunning(false);
            Const.commonConstEntity.setJumpTag("");
            Const.commonConstEntity.setTOKEN("");
            Const.commonConstEntity.setREQUEST_LOGIN_OK(false);
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] is the cumulative count. When CURRENT_STEP held -2, the new reading is stored
        // first, so resetBaseStep sees the fresh value.
        if (Const.commonConstEntity.getCURRENT_STEP() != -2) {
            Const.commonConstEntity.setCURRENT_STEP(event.values[0]);
        } else {
            Const.commonConstEntity.setCURRENT_STEP(event.values[0]);
            mvpPresenter.resetBaseStep();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void getCityListSuccess(CityListEntity data) {
        if (data != null) {
            if (data.getCityData() != null && data.getCityData().size() != 0) {
                KLog.e(data.getCityData().size());
                for (int i = 0; i < data.getCityData().size(); i++) {
                    cityArr.addAll(data.getCityData().get(i).getCityArr());
                }
                mAcityArr.addAll(data.getCityData().get(0).getCityArr());
            }
        }
        Collections.sort(cityArr, new CityComparator());
        KLog.e(cityArr.size());
        MyApplication.getSpApp().setCityListModel(new Gson().toJson(cityArr));
        MyApplication.getSpApp().setCityListAModel(new Gson().toJson(mAcityArr));
    }

    @Override
    public void getCityListFailure() {
        // Retries at once by asking the presenter again, with no delay or count limit in this
        // code.
        mvpPresenter.setCityList();
    }

    public void setNavigationVisible(boolean visible) {
        llTabs.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 初始化百度定位
     */
    private void initLocation() {
        // Order matters: the client is handed to the presenter, the presenter's listener is
        // registered and its options applied, and only then is the client started.
        mLocationClient = new LocationClient(mContext);
        mvpPresenter.setClient(mLocationClient);
        mLocationListener = mvpPresenter.getCusLocationListener();
        mLocationClient.registerLocationListener(mLocationListener);    //注册监听函数
        mvpPresenter.getInitLocationClientOption(mLocationClient);
        mLocationClient.start();
    }

    /**
     * 判断6.0权限
     */
    void checkPermession() {
        KLog.d("tel：checkPermession执行");
        // 检查是否到了6.0.判断是否有允许全选
        if (Build.VERSION.SDK_INT >= 23) {
            mPermissionList.clear();//清空未通过的权限列表
            //逐个判断你要的权限是否已经通过
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(mActivity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);//添加还未授予的权限
                }
            }
            if (mPermissionList.isEmpty()) {//表示权限都已通过
                initLocation();
            } else {
                if (!mPermissionList.contains(permissions[0])) {
                    initLocation();
                }
                //请求权限方法
                String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);//将List转为数组
                ActivityCompat.requestPermissions(this, permissions, MY_PERMISSIONS_REQUEST_PHONE_LOCATION);
            }
        } else {//6.0以下，直接定位
            initLocation();
        }
    }

    /**
     * 6.0动态权限申请结果
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_PHONE_LOCATION: {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        //用户同意使用权限
                        if (permissions[i].equals(this.permissions[0])) {//权限一：位置
                            initLocation();
                        }
                    } else {
                        //用户不同意，按定位失败处理
                        if (permissions[i].equals(this.permissions[0])) {//权限一：位置
                            locationFailed();
                        }
                    }
                }
                break;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 887:
                // Returning from location settings, location starts only if the presenter now
                // reports it enabled; otherwise the default city is reported.
                if (mvpPresenter.isLocationEnabled()) {
                    initLocation();
                } else {
                    locationFailed();
                }
                break;
        }
    }

    /**
     * Orders cities by the first character of the English name only. Collections.sort is stable,
     * so cities sharing an initial keep their response order.
     */
    private class CityComparator implements Comparator<CityListEntity.CityDataBean.CityArrBean> {
        @Override
        public int compare(CityListEntity.CityDataBean.CityArrBean lhs, CityListEntity.CityDataBean.CityArrBean rhs) {
            String a = lhs.getCityEn().substring(0, 1);
            String b = rhs.getCityEn().substring(0, 1);
            int flag = a.compareTo(b);
            return flag;
        }
    }
}
