/*
 * Hosts the reservation list as four tabs in a ViewPager, each a MyReservationRyerFragment that
 * gets its status filter as the "type" argument. The parent must be a MyReservationActivity:
 * onAttach reads from it the string that picks the opening tab, and initViews takes its swipe-back
 * helper so swiping back stays enabled only on the first tab. The back icon finishes the activity.
 */
package com.norretia.hot.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.gyf.barlibrary.ImmersionBar;
import com.norretia.hot.R;
import com.norretia.hot.adapter.TabFragmentPagerAdapter;
import com.norretia.hot.base.BaseFragment;
import com.norretia.hot.ui.activity.MyReservationActivity;
import com.norretia.hot.widget.tablayout.TabLayout;

import java.util.ArrayList;

public class MyReservationFragment extends BaseFragment {

    @BindView(R.id.iv_myreservationBack)
    ImageView ivMyreservationBack;
    @BindView(R.id.ll_myreservationTitle)
    LinearLayout llMyreservationTitle;
    @BindView(R.id.vp_reservation)
    ViewPager vpReservation;
    @BindView(R.id.tablayout_reservation)
    TabLayout tablayoutReservation;
    private MyReservationRyerFragment activetotalFragment;
    private MyReservationRyerFragment activeauditFragment;
    private MyReservationRyerFragment activesucessFragment;
    private MyReservationRyerFragment activeerrorFragment;
    /**
     * Order matches mFTabs, and the index is the tab position used by setCurrentItem.
     */
    private ArrayList<Fragment> mFViews = new ArrayList<>();
    private String[] mFTabs = {"全部", "预订中", "已预订", "预订失败"};
    private FragmentPagerAdapter mfpAdapter;

    private String type;
    private BGASwipeBackHelper mSwipeBackHelper;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws if the fragment is attached to any other activity; type is read here so
        // it is ready before onCreateView switches on it.
        final MyReservationActivity parentActivity = (MyReservationActivity) getActivity();
        type = parentActivity.getStrng();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myreservation, null);
        unbinder = ButterKnife.bind(this, view);
        ImmersionBar.setTitleBar(getActivity(), llMyreservationTitle);
        initViews();
        return view;
    }

    private void initViews() {

        // The first tab passes an empty filter; the other three pass their status codes unchanged
        // to the child fragment.
        activetotalFragment = getReservationFragItemFrag("");
        activeauditFragment = getReservationFragItemFrag("821350000");
        activesucessFragment = getReservationFragItemFrag("821350001");
        activeerrorFragment = getReservationFragItemFrag("821350002");
        // mFViews is a field that outlives the view, so clearing it stops a recreated view from
        // adding a second set of tabs.
        mFViews.clear();
        mFViews.add(activetotalFragment);
        mFViews.add(activeauditFragment);
        mFViews.add(activesucessFragment);
        mFViews.add(activeerrorFragment);
        // Uses the child fragment manager, so the tab fragments belong to this fragment.
        mfpAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), mFTabs, mFViews);

        // A limit of 4 keeps every other page alive once created, so switching tabs does not
        // rebuild the three neighbours.
        vpReservation.setOffscreenPageLimit(4);
        vpReservation.setAdapter(mfpAdapter);
        // type must not be null here, since a switch on a null String throws; an unmatched value
        // stays on tab 0, while e.g. "tv_booked" opens the third tab.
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

        tablayoutReservation.setupWithViewPager(vpReservation);
        final MyReservationActivity parentActivity = (MyReservationActivity) getActivity();
        mSwipeBackHelper = parentActivity.getBgaSwipeBackHelper();
        //禁用滑动返回
        vpReservation.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Swipe back is enabled only on page 0, so on later tabs a sideways swipe moves
                // the pager instead of closing the activity.
                mSwipeBackHelper.setSwipeBackEnable(0 == position);
            }
        });
        // The listener fires only on later page changes, so the page chosen by the switch needs
        // this direct call; opening on "tv_booking" disables swipe back at once.
        mSwipeBackHelper.setSwipeBackEnable(0 == vpReservation.getCurrentItem());
    }

    /**
     * Builds a fresh child on each call, with the filter stored under "type" in its arguments.
     */
    private MyReservationRyerFragment getReservationFragItemFrag(String type) {
        MyReservationRyerFragment reservationRyerFragment = new MyReservationRyerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        reservationRyerFragment.setArguments(bundle);
        return reservationRyerFragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();

    }

    @OnClick(R.id.iv_myreservationBack)
    public void onViewClicked() {
        getActivity().finish();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the transparent status bar on every resume.
        ImmersionBar.with(this).statusBarColor(R.color.transparent).init();
    }

}
