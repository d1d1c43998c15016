/*
 * Shows the user's reservations as four tabbed pages in a ViewPager, each a
 * ReservationRyerFragment given a different "type" argument. The pager adapter is built lazily,
 * and only once login is known: onStart does it when the shared login flag is set, onOthers when
 * LoginUtil.isLogining returns true, and Event when a UserInfoEntity arrives with code "1". A null
 * mfpAdapter marks the pager as not yet built. Which tab opens is decided by the shared
 * RESERVE_TAG string in Const.commonConstEntity, which a ReservationTypeEvent can change. EventBus
 * registration made in initViews is paired with unregistration in onDestroyView.
 */
package com.norretia.hot.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.adapter.TabFragmentPagerAdapter;
import com.norretia.hot.base.BaseFragment;
import com.norretia.hot.common.Const;
import com.norretia.hot.eventbus.ReservationTypeEvent;
import com.norretia.hot.model.entity.UserInfoEntity;
import com.norretia.hot.util.LoginUtil;
import com.norretia.hot.widget.tablayout.TabLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReservationFragment extends BaseFragment {
    @BindView(R.id.ll_myreservationTitle)
    LinearLayout llMyreservationTitle;
    @BindView(R.id.tablayout_reservation)
    TabLayout tablayoutReservation;
    @BindView(R.id.vp_reservation)
    ViewPager vpReservation;
    @BindView(R.id.ll_container)
    RelativeLayout llContainer;

    /**
     * Stays null until the pager is set up, and each set-up path checks it so the adapter is built
     * only once per view; onDestroyView resets it so a new view gets a new adapter.
     */
    private FragmentPagerAdapter mfpAdapter;
    /**
     * The four child pages. Their order in mFViews must match mFTabs and the indexes used in
     * setViewPagerItemShow.
     */
    private ReservationRyerFragment activetotalFragment;
    private ReservationRyerFragment activeauditFragment;
    private ReservationRyerFragment activesucessFragment;
    private ReservationRyerFragment activeerrorFragment;
    /**
     * Cleared in initViews before refilling, so recreating the view does not add the pages twice.
     */
    private ArrayList<Fragment> mFViews = new ArrayList<Fragment>();

    /**
     * One title per page, in the same order as mFViews.
     */
    private String[] mFTabs = {"全部", "预订中", "已预订", "预订失败"};
    private String type;
    /**
     * Captured in initViews together with loginWay and passed to LoginUtil.isLogining in onOthers.
     */
    private String uri;
    private int loginWay;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reservation, null);
        unbinder = ButterKnife.bind(this, view);
        // ImmersionBar adjusts the title bar so it sits below a transparent status bar.
        ImmersionBar.setTitleBar(getActivity(), llMyreservationTitle);
        initViews();
        return view;
    }


    private void initViews() {
        // Runs on every onCreateView; the matching unregister is in onDestroyView, so both calls
        // must stay in these two callbacks.
        EventBus.getDefault().register(this);
        uri = LoginUtil.SetHeadUri(getActivity(), R.mipmap.default_photo);
        //登录方式
        loginWay = MyApplication.getSpApp().getLoginWay();

        // The first page gets an empty filter and each other page a fixed code; the child sends
        // its filter to the presenter unchanged.
        activetotalFragment = getReservationFragItemFrag("");
        activeauditFragment = getReservationFragItemFrag("821350000");
        activesucessFragment = getReservationFragItemFrag("821350001");
        activeerrorFragment = getReservationFragItemFrag("821350002");

        mFViews.clear();
        mFViews.add(activetotalFragment);
        mFViews.add(activeauditFragment);
        mFViews.add(activesucessFragment);
        mFViews.add(activeerrorFragment);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Gives the base class's error view llContainer as its host before showErrorView or
        // hideErrorView below use it.
        addErrorView(llContainer,0);
        // When logged out, shows error page "10" and stops any spinning refresh on all four pages.
        // The pager is left unbuilt, so the children are not attached yet.
        if (!Const.commonConstEntity.getREQUEST_LOGIN_OK()) {
            showErrorView("10");
            activetotalFragment.colseRefresh();
            activeauditFragment.colseRefresh();
            activesucessFragment.colseRefresh();
            activeerrorFragment.colseRefresh();
        }else {
            hideErrorView();
            // A later onStart with the pager already built only hides the error view.
            if (mfpAdapter == null) {
                mfpAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), mFTabs, mFViews);
                // With four pages, a limit of 4 keeps every page alive, so switching tabs does not
                // destroy a page's loaded rows.
                vpReservation.setOffscreenPageLimit(4);
                // The current item is set after the adapter is attached, as in onOthers and Event.
                vpReservation.setAdapter(mfpAdapter);
                // Picks the opening tab from the shared tag, for example "tv_booking" opens index
                // 1.
                setViewPagerItemShow(Const.commonConstEntity.getRESERVE_TAG());
                tablayoutReservation.setupWithViewPager(vpReservation);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming shown again, clears the shared jump tag and acts on the first child whose
        // user-visible hint is set, checked in the order audit, success, error, total. That
        // child's refresh is stopped and then restarted only if switchRefreshData finds it logged
        // in, idle and empty.
        if (!hidden) {
            Const.commonConstEntity.setJumpTag("");
            if (activeauditFragment.getUserVisibleHint()) {
                activeauditFragment.colseRefresh();
                activeauditFragment.switchRefreshData();
            } else if (activesucessFragment.getUserVisibleHint()) {
                activesucessFragment.colseRefresh();
                activesucessFragment.switchRefreshData();
            } else if (activeerrorFragment.getUserVisibleHint()) {
                activeerrorFragment.colseRefresh();
                activeerrorFragment.switchRefreshData();
            } else if (activetotalFragment.getUserVisibleHint()) {
                activetotalFragment.colseRefresh();
                activetotalFragment.switchRefreshData();
            }
        }
    }


    /**
     * Packs the filter under the "type" key, which ReservationRyerFragment reads in onCreateView.
     * A child made without these arguments cannot read its filter.
     */
    private ReservationRyerFragment getReservationFragItemFrag(String type) {
        ReservationRyerFragment reservationFragment = new ReservationRyerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        reservationFragment.setArguments(bundle);
        return reservationFragment;
    }

    @Override
    public void onOthers(String tag) {
        super.onOthers(tag);
        // Builds the pager only if the login check succeeds; otherwise the current screen is left
        // as it is.
        if (LoginUtil.isLogining(getActivity(), uri,R.mipmap.default_photo, loginWay, Const.setting)) {
            hideErrorView();
            if (mfpAdapter == null) {
                mfpAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), mFTabs, mFViews);
                vpReservation.setOffscreenPageLimit(4);
                vpReservation.setAdapter(mfpAdapter);
                setViewPagerItemShow(Const.commonConstEntity.getRESERVE_TAG());
                tablayoutReservation.setupWithViewPager(vpReservation);
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Lets the next onStart or login event build a fresh adapter for the new view instead of
        // skipping set-up.
        mfpAdapter = null;
        unbinder.unbind();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(UserInfoEntity eventMsg) {
        if (eventMsg.getCode().equals("1")) {
            hideErrorView();
            if (mfpAdapter == null) {
                mfpAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), mFTabs, mFViews);
                vpReservation.setOffscreenPageLimit(4);
                vpReservation.setAdapter(mfpAdapter);
                setViewPagerItemShow(Const.commonConstEntity.getRESERVE_TAG());
                tablayoutReservation.setupWithViewPager(vpReservation);
            } else {
                setViewPagerItemShow(Const.commonConstEntity.getRESERVE_TAG());
            }
            if (activeauditFragment.getUserVisibleHint()) {
                activeauditFragment.loginRefreshData();
            } else {
                activeauditFragment.setFirstLoad(true);
            }
            if (activesucessFragment.getUserVisibleHint()) {
                activesucessFragment.loginRefreshData();
            } else {
                activesucessFragment.setFirstLoad(true);
            }
            if (activeerrorFragment.getUserVisibleHint()) {
                activeerrorFragment.loginRefreshData();
            } else {
                activeerrorFragment.setFirstLoad(true);
            }
            if (activetotalFragment.getUserVisibleHint()) {
                activetotalFragment.loginRefreshData();
            } else {
                activetotalFragment.setFirstLoad(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getType(ReservationTypeEvent reservationTypeEvent) {
        // The tag is stored in the shared constant, not only applied, so a pager built later by
        // onStart, onOthers or Event opens on the same tab.
        Const.commonConstEntity.setRESERVE_TAG(reservationTypeEvent.getType());
        setViewPagerItemShow(Const.commonConstEntity.getRESERVE_TAG());
    }

    /**
     * 跳转到选中的TA
     */
    private void setViewPagerItemShow(String type) {
        // Maps a tag to a page index from 0 to 3, for example "tv_book_fail" gives 3, the last
        // tab. Any other tag leaves the current page unchanged.
        switch (type) {
            case "tv_book_my":
                vpReservation.setCurrentItem(0);
                break;
            case "tv_booking":
                vpReservation.setCurrentItem(1);
                break;
            case "tv_booked":
                vpReservation.setCurrentItem(2);
                break;
            case "tv_book_fail":
                vpReservation.setCurrentItem(3);
                break;
            default:
                break;
        }
    }

}
