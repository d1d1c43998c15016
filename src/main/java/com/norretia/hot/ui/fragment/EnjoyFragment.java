/*
 * Shows six service-list pages in a ViewPager with linked tabs. Each page is a PriCompanyFragment
 * that differs only by the "type" argument, 1 to 6, which it passes to its own data request. The
 * fragment subscribes to EventBus string events to switch the message icon between its two images.
 * Each time it is shown again, it clears Const.JumpTag and asks the presenter for the message
 * status. Registration in onCreateView is paired with unregistration in onDestroyView, so each
 * view lifetime holds exactly one subscription.
 */
package com.norretia.hot.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.adapter.TabFragmentPagerAdapter;
import com.norretia.hot.base.MVPBaseFragment;
import com.norretia.hot.common.Const;
import com.norretia.hot.presenter.EnjoyPresent;
import com.norretia.hot.presenter.view.EnjoyFragmentView;
import com.norretia.hot.ui.activity.MyMessagesActivity;
import com.norretia.hot.ui.activity.SearchActivity;
import com.norretia.hot.util.CommonRequestUtil;
import com.norretia.hot.util.LoginUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EnjoyFragment extends MVPBaseFragment<EnjoyFragmentView, EnjoyPresent> {


    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.iv_msg)
    ImageView ivMsg;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.tablayout_enjoy)
    TabLayout tablayoutEnjoy;
    @BindView(R.id.vp_enjoy)
    ViewPager vpEnjoy;
    @BindView(R.id.coorlayout)
    CoordinatorLayout coorlayout;
    @BindView(R.id.AppBarLayout)
    AppBarLayout AppBarLayout;
    @BindView(R.id.show_view)
    TextView showView;

    /**
     * All six pages share one class and differ only in the type put into their arguments.
     */
    private PriCompanyFragment priCompanyFragment, priTravelFragment, priArtFragment, priLawFragment, priHouseKeeperFragment, priHealthFragment;
    /**
     * The adapter receives both mFViews and mFTabs, so the page added at each position lines up
     * with the title at the same index in mFTabs.
     */
    private ArrayList<Fragment> mFViews = new ArrayList<Fragment>();
    private FragmentPagerAdapter mfpAdapter;
    private String[] mFTabs;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected EnjoyPresent createPresenter() {
        return new EnjoyPresent();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the switch back to shown does work; hiding does nothing beyond the super call.
        if(!hidden){
            Const.JumpTag = "";
            CommonRequestUtil.getMsgStatus(mvpPresenter);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enjoy, null);
        unbinder = ButterKnife.bind(this, view);
        //注册EventBus
        EventBus.getDefault().register(this);
        autoJumpLogin=false;
        initViews();
        return view;
    }

    /**
     * Delivery is on the main thread, so the ImageView can be changed directly. Every String
     * posted on the default bus reaches this method, and any value other than the two spot keys is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msgRedSpot(String showRedSpot) {
        if ("show_spot".equals(showRedSpot)) {
            ivMsg.setImageResource(R.mipmap.has_message);
        } else if ("hide_spot".equals(showRedSpot)) {
            ivMsg.setImageResource(R.mipmap.no_message);
        }
    }

    private void initViews() {
        // 初始化viewpager相关指定
        mFTabs = new String[]{getString(R.string.enterprise), getString(R.string.tarvel), getString(R.string.lawyer), getString(R.string.collection), getString(R.string.health), getString(R.string.houserKeeper)};
        // 初始化viewpager相关指定
        priCompanyFragment = getNewEnjoyFragItemFrag(1);
        // Types run 1 to 6 in the same order the pages are added below.
        priTravelFragment = getNewEnjoyFragItemFrag(2);
        priLawFragment = getNewEnjoyFragItemFrag(3);
        priArtFragment = getNewEnjoyFragItemFrag(4);
        priHealthFragment = getNewEnjoyFragItemFrag(5);
        priHouseKeeperFragment = getNewEnjoyFragItemFrag(6);
        mFViews.add(priCompanyFragment);
        mFViews.add(priTravelFragment);
        mFViews.add(priLawFragment);
        mFViews.add(priArtFragment);
        mFViews.add(priHealthFragment);
        mFViews.add(priHouseKeeperFragment);
        // The adapter uses the child fragment manager, so the pages are tied to this fragment.
        mfpAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), mFTabs, mFViews);
        // With six pages the farthest neighbour is five pages away, so a limit of 6 keeps every
        // page attached once created and none is destroyed while swiping.
        vpEnjoy.setOffscreenPageLimit(6);
        vpEnjoy.setAdapter(mfpAdapter);
        // 将tablayout与viewpager关联
        tablayoutEnjoy.setupWithViewPager(vpEnjoy);

        // The spacer view is given the status bar height so the title content below it is not
        // drawn under the status bar.
        ViewGroup.LayoutParams layoutParams = showView.getLayoutParams();
        layoutParams.height = ImmersionBar.getStatusBarHeight(getActivity());
        showView.setLayoutParams(layoutParams);
    }

    /**
     * Packs the type into the arguments Bundle under "type", which the page reads back in its
     * onCreateView; arguments stay with the fragment if it is recreated.
     */
    private PriCompanyFragment getNewEnjoyFragItemFrag(int type) {
        PriCompanyFragment priCompanyFragment = new PriCompanyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        priCompanyFragment.setArguments(bundle);
        return priCompanyFragment;
    }

    /**
     * Unregistration happens in onDestroyView, matching registration in onCreateView, so a
     * recreated view registers this fragment again only after it was unregistered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Unregistering before unbind stops events from reaching msgRedSpot after unbind has cleared
     * the bound views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @OnClick({R.id.tv_search, R.id.iv_msg})
    public void onViewClicked(View view) {
        // The tag is reset on every click and set to "Message" only for the message icon, before
        // the login check runs.
        Const.JumpTag = "";
        switch (view.getId()) {
            case R.id.tv_search:
                // Search opens with an empty "key" extra.
                startActivity(new Intent(mActivity, SearchActivity.class).putExtra("key",""));
                break;
            case R.id.iv_msg:
                Const.JumpTag = "Message";
                // The message screen opens only when LoginUtil.isLogining returns true; otherwise
                // no activity is started here.
                if(LoginUtil.isLogining(getActivity(), LoginUtil.SetHeadUri(getActivity(), R.mipmap.default_photo), R.mipmap.default_photo, MyApplication.spApp.getLoginWay(), Const.setting)){
                    startActivity(mActivity, MyMessagesActivity.class);
                }
                break;
        }
    }
}
