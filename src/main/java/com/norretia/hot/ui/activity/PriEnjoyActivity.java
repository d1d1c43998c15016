/*
 * Shows a category screen whose single ViewPager page, a PriEnjoyFragment, lists items for one of
 * six service types. The type is chosen either from an inline grid or from a drop-down popup grid.
 * The incoming "type" extra (default 6) is turned into a grid index by setPotiFromType. Every
 * later selection turns the index back into a type with setTypeFromPoti and passes it to the
 * fragment through setinitDataType. selectPosition is the shared state that both grid adapters,
 * the collapsed title and the fragment follow, while the fragment reports touches back through
 * RecycleScrollBack to close the popup and restore list scrolling.
 */
package com.norretia.hot.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.socks.library.KLog;
import com.norretia.hot.R;
import com.norretia.hot.adapter.EnjoyTypeAdapter;
import com.norretia.hot.adapter.PagerFragmentAdapter;
import com.norretia.hot.base.BaseActivity;
import com.norretia.hot.model.entity.EnjoyEnity;
import com.norretia.hot.ui.fragment.PriEnjoyFragment;
import com.norretia.hot.util.AppBarLayoutStateChangeListener;
import com.norretia.hot.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ describe:私人享受
 **/
public class PriEnjoyActivity extends BaseActivity implements PriEnjoyFragment.CallBack{


    @BindView(R.id.abl_enjoy)
    AppBarLayout abl_enjoy;
    @BindView(R.id.ll_enjoyTypeTitle)
    LinearLayout ll_enjoyTypeTitle;
    @BindView(R.id.tv_enjoyTypeString)
    TextView tv_enjoyTypeString;
    @BindView(R.id.gv_enjoyType)
    MyGridView gv_enjoyType;
    @BindView(R.id.view_down)
    View view_down;
    /**
     * Index into mTypes, 0 to 5, shared by both grids and the collapsed title; it stays 0 unless
     * setPotiFromType maps the intent type to another index.
     */
    private int selectPosition = 0;
    @BindView(R.id.ll_enjoy)
    LinearLayout ll_enjoy;

    private List<EnjoyEnity.PrivateServiceListBean> allData = new ArrayList<>();
    private List<EnjoyEnity.PrivateServiceListBean> onePageData;
    private EnjoyEnity.PrivateServiceListBean bean;
    private ArrayList<Fragment> fragments;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @BindView(R.id.ll_enjoylinear)
    LinearLayout ll_enjoylinear;
    @BindView(R.id.rl_app)
    View view;
    @BindView(R.id.ll_enjoyType)
    LinearLayout ll_enjoyType;
    private PriEnjoyFragment priEnjoyFragment;
    private PagerFragmentAdapter pagerAdapter;
    private int type;
    private LinearLayoutManager linearLayoutManager;
    private View popupView;
    private PopupWindow popupWindow;
    private String[] mTypes;
    private MyGridView gv_pupup;
    private EnjoyTypeAdapter enjoyTypeAdapter;
    private EnjoyTypeAdapter enjoyTypeAdapterone;
    private Animation mPopOpenAnimation;
    private Animation mPopCloseAnimation;
    /**
     * Set false when the popup close animation starts and true when it ends; RecycleScrollBack
     * checks it so a touch does not restart the close animation midway.
     */
    private boolean isAnimationEnd = true;//判断动画执行结束？
    /**
     * Last refresh state read from the fragment, consulted before switching type from the inline
     * grid.
     */
    private RefreshState refreshState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enjoy);
        ButterKnife.bind(this);
        // A missing extra falls back to 6, which setPotiFromType maps to index 0.
        type = getIntent().getIntExtra("type",6);
        // initviews must run before initPopuWindow, because the popup adapter is built from mTypes
        // and the popup listeners call into the fragment that initviews creates.
        initviews();
        initPopuWindow();//初始化popupwindow

    }

    /**
     * Maps the type id to its grid index, the inverse of setTypeFromPoti: for example type 1 gives
     * index 5 and type 5 gives index 1. A type outside 1 to 6 matches no case, so selectPosition
     * keeps its current value.
     */
    private void setPotiFromType() {
        switch (type) {
            case 1:
                selectPosition = 5;
                break;
            case 2:
                selectPosition = 2;
                break;
            case 3:
                selectPosition = 3;
                break;
            case 4:
                selectPosition = 4;
                break;
            case 5:
                selectPosition = 1;
                break;
            case 6:
                selectPosition = 0;
                break;
        }
    }
    /**
     * 根据选中的下标setType
     */
    private void setTypeFromPoti() {
        // Each index maps back to the type that setPotiFromType read it from, so index 5 yields
        // type 1; an index outside 0 to 5 leaves type unchanged.
        switch (selectPosition) {
            case 0://个性化定制
                type = 6;
                break;
            case 1://健康养生
                type = 5;
                break;
            case 2://医事旅行
                type = 2;
                break;
            case 3://法律咨询
                type = 3;
                break;
            case 4://艺术收藏
                type = 4;
                break;
            case 5://企业顾问
                type = 1;
                break;
        }
    }

    /**
     * 设置viewpager
     */
    private void setViewPagerViews() {
        // Only one fragment is created; switching type reloads it through setinitDataType instead
        // of adding pages.
        fragments = new ArrayList<>();
        priEnjoyFragment = new PriEnjoyFragment();
        Bundle bundle = new Bundle();
        // The fragment receives the starting type as an argument under the key "type".
        bundle.putInt("type",type);
        priEnjoyFragment.setArguments(bundle);// 设置参数
        priEnjoyFragment.setCallBack(this);
        fragments.add(priEnjoyFragment);
        pagerAdapter = new PagerFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    protected void initviews() {
            //初始化gridview数据
        mTypes = new String[]{
                getString(R.string.personalizedCustomization),
                getString(R.string.healthandWellness),
                getString(R.string.medicalTravel),
                getString(R.string.legalAdvice),
                getString(R.string.artCollection),
                getString(R.string.companyConsultant)};

        enjoyTypeAdapterone = new EnjoyTypeAdapter(mTypes, this);
        gv_enjoyType.setAdapter(enjoyTypeAdapterone);
        // The index has to be derived from the intent type before the adapter is told which cell
        // to highlight.
        setPotiFromType();
        enjoyTypeAdapterone.setSelection(selectPosition);
        enjoyTypeAdapterone.notifyDataSetChanged();
        //设置viewpager
        setViewPagerViews();

        gv_enjoyType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                KLog.e("前一个选中的下标  "+selectPosition+"    当前要选中的下标  "+position);
                // Clicking the already selected cell does nothing.
                if (selectPosition != position) {
                    //判断当前的刷新状态，如果不是刷新状态则 true ，替换数据改变下标 false 无反应
                    refreshState = priEnjoyFragment.getRefreshState();
                    KLog.e("前一个选中  刷新的状态"+String.valueOf(refreshState));
                    // A switch is ignored while the fragment is in any state other than None, so a
                    // click during a refresh or load is dropped rather than queued.
                    if(refreshState == RefreshState.None) {//没有刷新状态，意味着滑动不会造成多次请求数据
                        selectPosition = position;//更换选中的下标
                        enjoyTypeAdapterone.setSelection(selectPosition);//选中该下标
                        enjoyTypeAdapterone.notifyDataSetChanged();
                        // The new index is converted to a type id before the fragment reloads with
                        // it.
                        setTypeFromPoti();
                        //设置当前下标的数据
                        priEnjoyFragment.setinitDataType(type);
                    }
                }
            }
        });

        // The title row over the collapsed bar is shown only in the fully collapsed state;
        // expanded and intermediate both hide it along with view_down.
        abl_enjoy.addOnOffsetChangedListener(new AppBarLayoutStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                switch (state) {
                    case EXPANDED://展开
                        if (ll_enjoyTypeTitle.getVisibility() == View.VISIBLE) {
                            ll_enjoyTypeTitle.setVisibility(View.GONE);
                        }
                        view_down.setVisibility(View.GONE);

                        break;
                    case COLLAPSED://折叠
                        if (ll_enjoyTypeTitle.getVisibility() == View.GONE) {
                            ll_enjoyTypeTitle.setVisibility(View.VISIBLE);
                            // view_down is made visible here only when the title row was hidden
                            // before this collapse.
                            view_down.setVisibility(View.VISIBLE);
                        }
                        //设置选中的下标
                        tv_enjoyTypeString.setText(mTypes[selectPosition]);
                        break;
                    case INTERMEDIATE://中间状态
                            if(ll_enjoyTypeTitle.getVisibility() == View.VISIBLE) {
                                ll_enjoyTypeTitle.setVisibility(View.GONE);
                            }
                        view_down.setVisibility(View.GONE);

                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the popup from outliving its activity window.
        if(popupWindow != null&&popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the popup without animation, then finishes the activity directly.
        if(popupWindow != null&&popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        finish();
    }

    @OnClick({R.id.iv_enjoyBack, R.id.iv_enjoySearch, R.id.ll_alltype})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            //返回按钮
            case R.id.iv_enjoyBack:
                if(popupWindow != null&&popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                finish();
                break;
            //搜索
            case R.id.iv_enjoySearch:
                // Search starts with an empty key.
                startActivity(new Intent(this,SearchActivity.class).putExtra("key",""));
                break;
            case R.id.ll_alltype:
                if(popupWindow != null) {
                    //设置enjoytypeadapter的默认选中
                    enjoyTypeAdapter.setSelection(selectPosition);
                    enjoyTypeAdapter.notifyDataSetChanged();
                    //根据popupwindow是否显示 设置动画执行情况
                    if(popupWindow.isShowing()) {
                        // Closing goes through the animation; its end listener performs the actual
                        // dismiss.
                        popupView.startAnimation(mPopCloseAnimation);
                    }else {
                        popupView.startAnimation(mPopOpenAnimation);
                        // showAsDropDown anchors the popup below the title row.
                        popupWindow.showAsDropDown(ll_enjoyTypeTitle);
                    }
                }
                break;

        }
    }

    /**
     * 初始化popupWindow
     */
    private void initPopuWindow() {
        // The null guard makes the setup run once; onCreate is the only caller in this class.
        if (popupWindow == null) {
            popupView = View.inflate(this, R.layout.enjoytype, null);
            KLog.e("");
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Clears any animation left on popupView when the window goes away, including
                    // after the direct dismisses that skip the close animation.
                    popupView.clearAnimation();//动画执行结束必须要清空动画
                }
            });
            gv_pupup = (MyGridView) popupView.findViewById(R.id.gv_enjoyType);
            enjoyTypeAdapter = new EnjoyTypeAdapter(mTypes, this);

            //设置popupwindow显示和隐藏的动画
            mPopOpenAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, -1f,
                    Animation.RELATIVE_TO_SELF, 0f);
            // The open animation slides the popup down from one full height above its place to its
            // place over 200 ms.
            mPopOpenAnimation.setDuration(200);

            // The close animation slides up by 1.1 times its own height, a bit beyond fully
            // hidden, at a constant rate over 200 ms.
            mPopCloseAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, -1.1f);
            mPopCloseAnimation.setDuration(200);
            mPopCloseAnimation.setInterpolator(new LinearInterpolator());


            mPopCloseAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // While closing, the fragment list can neither scroll nor take clicks.
                    isAnimationEnd = false;
                    //设置priEnjoyFragment中的RecyclerView不能滑动，不能点击
                    priEnjoyFragment.setRecScroEnable(false);
                    priEnjoyFragment.setRecClickEnable(isAnimationEnd);
                    KLog.e("消失动画开始执行");
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clicks come back when the animation ends, but scrolling returns only on the
                    // next ACTION_UP seen in RecycleScrollBack.
                    popupWindow.dismiss();//popupwindow隐藏
                    isAnimationEnd = true;
                    priEnjoyFragment.setRecClickEnable(isAnimationEnd);
                    KLog.e("消失动画开始执行           结束");
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                    KLog.e("消失动画开始执行           中国");

                }
            });
            /**
             * popuopwindow消失移动画不停隐藏
             * 0.动画的消失和显示事件为0.2秒
             * 1.当动画执行的时候，让他不能点击和滑动
             * 2.当执行动画结束的时候，让他既可以点击也可以滑动
             * 3.当点击和滑动的时候，需要判断当前动画的执行状况，如果已经结束直接执行点击和滑动事件时间。
             */

            gv_pupup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Unlike the inline grid, this path does not check the fragment's refresh
                    // state, and it dismisses at once without the close animation.
                    if (selectPosition != position) {
                        enjoyTypeAdapter.setSelection(position);
                        enjoyTypeAdapter.notifyDataSetChanged();
                        popupWindow.dismiss();
                        selectPosition = position;
                        // Expanding the app bar brings back the inline grid, whose highlight is
                        // set to the same index next.
                        abl_enjoy.setExpanded(true);
                        enjoyTypeAdapterone.setSelection(position);
                        enjoyTypeAdapterone.notifyDataSetChanged();
                        setTypeFromPoti();
                        //设置当前下标的数据
                        priEnjoyFragment.setinitDataType(type);
                    }
                }
            });

            gv_pupup.setAdapter(enjoyTypeAdapter);
        }

    }

    /**
     * Called by the fragment with its touch events. A press while the popup is open starts the
     * close animation unless one is already running. A release re-enables the list scrolling that
     * the close animation disabled.
     */
    @Override
    public void RecycleScrollBack(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            if(popupWindow != null && popupWindow.isShowing()) {
                if(isAnimationEnd){//如果动画结束执行正常点击事件
                    popupView.startAnimation(mPopCloseAnimation);
                }
            }
        }else if(ev.getAction() == MotionEvent.ACTION_UP){
            priEnjoyFragment.setRecScroEnable(true);
        }
    }
}
