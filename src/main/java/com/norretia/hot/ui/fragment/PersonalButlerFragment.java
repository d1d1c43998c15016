/*
 * Shows the logged-in user's butler service cards, loaded once when the view is created. initView
 * takes the swipe-back helper from the host activity and asks PersonButlerPresenter for data using
 * the stored login's party id. The success callback hands the list and the helper to the card
 * view. Each failure callback shows the error view only while no data is held.
 */
package com.norretia.hot.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.norretia.hot.R;
import com.norretia.hot.base.MVPBaseFragment;
import com.norretia.hot.common.Const;
import com.norretia.hot.model.entity.PersonButlerEntity;
import com.norretia.hot.presenter.PersonButlerPresenter;
import com.norretia.hot.presenter.view.PersonButlerView;
import com.norretia.hot.ui.activity.PersonalButlerActivity;
import com.norretia.hot.widget.PersonalCardScorllView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人管家页
 */

public class PersonalButlerFragment extends MVPBaseFragment<PersonButlerView, PersonButlerPresenter> implements PersonButlerView {

    /**
     * The success callback replaces this list outright, so it becomes null when the response has
     * no list.
     */
    private List<PersonButlerEntity.PrivateServiceListBean> allData=new ArrayList<>();
    @BindView(R.id.personalcard_view) PersonalCardScorllView personalcardView;
    @BindView(R.id.viewPagerContainer)
    RelativeLayout viewPagerContainer;
    Unbinder unbinder;

    private BGASwipeBackHelper mSwipeBackHelper;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a non-null root, inflate attaches the layout to the new LinearLayout and returns
        // that LinearLayout, so the fragment's root view is this wrapper rather than the layout's
        // own root.
        View view = inflater.inflate(R.layout.fragment_personbutler, new LinearLayout(getActivity()));
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (!isImmersionBarEnabled())
            initImmersionBar();
    }
    private void initView(){
        // Requires the host to be a PersonalButlerActivity; any other host fails here with
        // ClassCastException.
        PersonalButlerActivity parentActivity = (PersonalButlerActivity) getActivity();
        mSwipeBackHelper = parentActivity.getBgaSwipeBackHelper(); //拿到父类活动的侧滑事件，用于scro在卡片上的时候，值能在卡片部分进行滑动，其他部分滑动返回按钮
        // Assumes Const already holds a login response with data, since the party id is read from
        // it without checks.
        mvpPresenter.getPersonButlerData(Const.commonConstEntity.getCheckLoginResponseEntity().getData().getPartyId());
    }

    @Override
    protected PersonButlerPresenter createPresenter() {
        return new PersonButlerPresenter();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start and places the error view inside viewPagerContainer.
        addErrorView(viewPagerContainer, 0);
    }

    @Override
    public void getPersonButlerSuccess(PersonButlerEntity personButlerEntity) {

        allData = personButlerEntity.getPrivateServiceList();

        if (allData!=null&&allData.size()>0) {
            personalcardView.setPersonalData(allData,mSwipeBackHelper);  //设置卡片数据
        }
        if (allData == null || allData.size() <= 0) {
            showErrorView("9");
        }
    }

    @Override
    public void getPersonButlerFail(PersonButlerEntity data) {
        // allData starts as an empty list, so a failure before any success always shows the error
        // view.
        if (allData == null || allData.size() <= 0) {
            showErrorView("2");
        }
    }

    @Override
    public void getPersonButlerNetFail(String defaultPageCode) {

        if (allData == null || allData.size() <= 0) {
        showErrorView(defaultPageCode);
        errorView.setBtnText(getString(R.string.reload));
        }
    }

    @Override
    public void netFailOnError() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
