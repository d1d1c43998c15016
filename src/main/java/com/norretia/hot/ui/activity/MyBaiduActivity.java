/*
 * Shows one location on an embedded Baidu map and offers to start driving navigation to it in an
 * installed external map app. The coordinates and a title arrive as intent string extras.
 * initViews parses them, places a marker, centers the map and starts a reverse geocode whose
 * listener later fills the address text and the address field used in the navigation URIs. Tapping
 * the bottom button collects which of the two listed map packages are installed, hides the address
 * panel and shows a selection dialog whose positions index into that same list.
 */
package com.norretia.hot.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.norretia.hot.R;
import com.norretia.hot.base.BaseActivity;
import com.norretia.hot.model.MarketEntity;
import com.norretia.hot.util.OpenLocalMapUtil;
import com.norretia.hot.widget.dialog.SelectDialog;
import com.tendcloud.tenddata.TCAgent;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class MyBaiduActivity extends BaseActivity implements BaiduMap.OnMapLoadedCallback {

    @BindView(R.id.bmapView)
    TextureMapView bmapView;
    @BindView(R.id.rl_relativelayout)
    LinearLayout rlRelativelayout;
    @BindView(R.id.iv_mapback)
    RelativeLayout ivMapback;
    private GeoCoder geoCoder;
    private BaiduMap mBaiduMap;
    private MapStatus ms;
    /**
     * Boxed so that they stay null when an extra is missing or empty; they are filled only from
     * the parsed slatitude and slongitude strings.
     */
    private Double latitude, longitude;
    private String slongitude, slatitude;
    @BindView(R.id.tv_baidu_detail)
    TextView tvBaiduDetail;
    @BindView(R.id.tv_baidu_address)
    TextView tvBaiduAddress;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    /**
     * Set only by the reverse-geocode callback, so it holds the formatted address once that
     * asynchronous result has arrived.
     */
    private String address,addTitle;
    private SelectDialog dialog;
    /**
     * Rebuilt on each bottom-button tap by getFilterInstallMaps; its order matches the names shown
     * in the dialog, so a clicked position selects an entry here.
     */
    private List<MarketEntity> marketEntities;
    private String BAIDUPAKGE = "com.baidu.BaiduMap";
    private String GAODEPAKGE = "com.autonavi.minimap";
    /**
     * The order of this list fixes the order of the installed apps in marketEntities and so in the
     * dialog.
     */
    private ArrayList<String> maplist = new ArrayList<>();
    private View popupView;
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidu);
        mImmersionBar
                .fitsSystemWindows(false)
                .transparentBar()
                .keyboardEnable(false)
                .statusBarDarkFont(true)
                .init();
        ButterKnife.bind(this);
        initViews();
    }


    /**
     * The map view follows the activity lifecycle, so each callback is forwarded to it; the
     * TCAgent calls pair page start and end for the same page label.
     */
    @Override
    protected void onResume() {
        super.onResume();
        bmapView.onResume();
        TCAgent.onPageStart(this, "我的地图");
    }

    @Override
    protected void onPause() {
        super.onPause();
        bmapView.onPause();
        TCAgent.onPageEnd(this, "我的地图");
    }

    private void initViews() {
        // Moves the back button below the status bar, because the immersion bar makes the bar
        // transparent and the content is drawn under it.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ivMapback.getLayoutParams());
        int leftMargin = (int) getResources().getDimension(R.dimen.width_theme_margin_10);
        lp.setMargins(leftMargin,
                getStatusBarHeight(this), 0, 0);
        ivMapback.setLayoutParams(lp);
        slongitude = getIntent().getStringExtra("longitude");
        slatitude = getIntent().getStringExtra("latitude");
        addTitle=getIntent().getStringExtra("addTitle");
        tvBaiduDetail.setText(addTitle);
        // Only non-empty extras are parsed, so latitude and longitude keep null when an extra is
        // absent.
        if (!TextUtils.isEmpty(slongitude)) {
            longitude = Double.parseDouble(slongitude);
        }
        if (!TextUtils.isEmpty(slatitude)) {
            latitude = Double.parseDouble(slatitude);
        }
        marketEntities=new ArrayList<>();
        maplist.add(BAIDUPAKGE);
        maplist.add(GAODEPAKGE);
        // Measuring with a zero spec (unspecified) gives the panel a measured height before
        // layout, which onMapLoaded reads to place the scale bar.
        llAddress.measure(0,0);
        llAddress.getMeasuredHeight();

        geoCoder = GeoCoder.newInstance();
        mBaiduMap = bmapView.getMap();
        // The listener is set before the request so that the asynchronous reverse-geocode result
        // has a receiver.
        geoCoder.setOnGetGeoCodeResultListener(listener);
        mBaiduMap.setOnMapLoadedCallback(this);
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(latitude, longitude)));

        bmapView.showZoomControls(false);
        // hide the map logo / zoom controls child
        View child = bmapView.getChildAt(1);
        // Only an ImageView or ZoomControls child is hidden; INVISIBLE keeps its space in the map
        // layout.
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }

        bmapView.showScaleControl(true);

        LatLng point = new LatLng(latitude, longitude);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.mapicon2);
        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
        mBaiduMap.addOverlay(option);
        // Centers on the same point as the marker at zoom level 15 and animates the camera to it.
        ms = new MapStatus.Builder().target(new LatLng(latitude, longitude)).zoom(15).build();
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));


    }

    OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            if (geoCodeResult != null && geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {

            }
            if (geoCodeResult != null) {
                tvBaiduAddress.setText(geoCodeResult.getAddress());
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            // An error result is not used to fill the address.
            if (reverseGeoCodeResult != null && reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                return;
            }
            if (reverseGeoCodeResult != null) {
                // The address-detail text is written first and is then replaced by the formatted
                // address when that one is non-empty, so the formatted address wins and the detail
                // serves as a fallback.
                if (!TextUtils.isEmpty(reverseGeoCodeResult.getAddressDetail().toString())) {
                    tvBaiduAddress.setText(reverseGeoCodeResult.getAddressDetail().toString());
                }
                if (!TextUtils.isEmpty(reverseGeoCodeResult.getAddress())) {
                    tvBaiduAddress.setText(reverseGeoCodeResult.getAddress());
                }
                // Assigned even when empty, so address mirrors the latest successful result.
                address=reverseGeoCodeResult.getAddress();

            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the geocoder and the map view together with the activity.
        geoCoder.destroy();
        bmapView.onDestroy();
    }

    @Override
    public void onMapLoaded() {
        // Puts the scale bar above the address panel; for example a 1600 px map with a 300 px
        // panel gives the point (100, 1600 - 300 - 200 = 1100).
        int measuredMaoHeight=bmapView.getMeasuredHeight();
        int measuredAddHeight=llAddress.getMeasuredHeight();

        bmapView.setScaleControlPosition(new Point(100,
                measuredMaoHeight-measuredAddHeight-200));
    }


    @OnClick({R.id.tv_bottom,R.id.iv_mapback})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.tv_bottom:
                getFilterInstallMaps(this,maplist);
                // The panel is hidden while the dialog is open; both the cancel button and a
                // dialog cancel make it visible again.
                llAddress.setVisibility(View.INVISIBLE);
                pickHeadImg();
                break;
            case R.id.iv_mapback:
                finish();
                break;
        }
    }

    private void getFilterInstallMaps(Context context, ArrayList<String> pkgs) {
        // Cleared first, so an early return leaves an empty list instead of stale entries.
        marketEntities.clear();
        if (context == null || pkgs == null || pkgs.size() == 0) {
            return;
        }
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        int installCount = packageInfos.size();
        int desCount = pkgs.size();
        // The outer loop runs over the wanted packages, so results follow maplist order, and the
        // break keeps at most one entry per package. If only GAODEPAKGE is installed, the list
        // holds just that entry at index 0.
        for (int i = 0; i < desCount; i++) {
            for (int j = 0; j < installCount; j++) {
                String source = "";
                String des = pkgs.get(i);
                PackageInfo info = packageInfos.get(j);
                try {
                    source = info.packageName;
                } catch (Exception e) {

                }
                if (!TextUtils.isEmpty(source) && source.equals(des)) {
                    MarketEntity marketEntity = new MarketEntity();
                    marketEntity.setAppName(info.applicationInfo.loadLabel(getPackageManager()).toString());
                    marketEntity.setAppIcon(info.applicationInfo.loadIcon(getPackageManager()));
                    marketEntity.setPackageName(info.packageName);
                    marketEntity.setVersionCode(info.versionCode);
                    marketEntity.setVersionName(info.versionName);
                    marketEntities.add(marketEntity);
                    break;
                }
            }
        }
    }

    private void pickHeadImg() {
        ArrayList<String> arrayList = new ArrayList<>();
        // Each entity's package equals exactly one of the two constants, so each entity adds one
        // name at the same index as its entity, keeping dialog positions aligned with
        // marketEntities.
        for (int i = 0; i < marketEntities.size(); i++) {
            if (marketEntities.get(i).getPackageName().contains(BAIDUPAKGE)) {
                arrayList.add(marketEntities.get(i).getAppName());
            }
            if (marketEntities.get(i).getPackageName().contains(GAODEPAKGE)){
                arrayList.add(marketEntities.get(i).getAppName());
            }
        }

        showDialog(new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = null;
                // The choice is made by comparing the entity's package name at the clicked
                // position.
                if (BAIDUPAKGE.equals(marketEntities.get(position).getPackageName())) {
                    try {
                        // Intent.getIntent parses the URI string; on a URISyntaxException the
                        // intent stays null.
                        intent = Intent.getIntent("intent://map/direction?" +
                                "location="+String.valueOf(latitude)+","+String.valueOf(longitude)+ //中心点坐标
                                "&origin=我的位置" + //起点名称
                                "&destination="+address + //终点地址
                                "&mode=driving&" +   //导航路线方式
                                "src=yourCompanyName|yourAppName#Intent;scheme=bdapp;" +
                                "package=com.baidu.BaiduMap;end");
                    } catch (URISyntaxException e) {
                        //不处理
                    }
                }else if (GAODEPAKGE.equals(marketEntities.get(position).getPackageName())){
                    try {
                       // The coordinates are converted through OpenLocalMapUtil.bdToGaoDe, and
                       // element 0 is used as dlat and element 1 as dlon.
                       double[] latlng=OpenLocalMapUtil.bdToGaoDe(latitude, longitude);
                        intent = Intent.getIntent("androidamap://route?sourceApplication=示例应用"+
                                "&sname=我的位置"+
                                "&dlat="+latlng[0]+
                                "&dlon="+latlng[1]+
                                "&dname="+address+
                                "&dev=0"+
                                "&m=0"+
                                "&t=0");
                    } catch (URISyntaxException e) {
                        //不处理
                    }
                }
                startActivity(intent); //启动调用
            }
        }, new SelectDialog.SelectDialogCancelListener() {
            @Override
            public void onCancelClick(View v) {
              llAddress.setVisibility(View.VISIBLE);

            }
        }, arrayList);

    }

    /**
     * The dialog is built only on the first call; later calls reuse that instance and do not hand
     * it their listeners or names. It is shown only while the activity is not finishing.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, SelectDialog.SelectDialogCancelListener mlistener, ArrayList<String> names) {
        if (dialog == null) {
            dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle,
                    listener, mlistener, names);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    llAddress.setVisibility(View.VISIBLE);
                }
            });
        }
        if (!isFinishing()) {
            dialog.show();
        }
        return dialog;

    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns its pixel size, or 0
     * when the resource id is not found.
     */
    private int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
