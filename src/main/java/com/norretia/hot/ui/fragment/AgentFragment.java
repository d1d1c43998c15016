/*
 * Shows a refreshable list of agents fetched through an AgentPresenter, and lets the user dial a
 * listed number after confirming in a dialog. A pull-to-refresh, or an automatic refresh the first
 * time the page is both created and visible, calls initData, which asks the presenter for data.
 * The presenter answers through the AgentView callbacks, which end the refresh and either fill the
 * adapter or show an error view. The "agent" argument decides whether an empty result also reveals
 * the customer-service call bar, and every call request goes through callPhone.
 */
package com.norretia.hot.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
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

import com.flyco.dialog.listener.OnBtnClickL;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norretia.hot.R;
import com.norretia.hot.adapter.AgentAdapter;
import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.base.MVPBaseFragment;
import com.norretia.hot.model.entity.AgentEntity;
import com.norretia.hot.presenter.AgentPresenter;
import com.norretia.hot.presenter.view.AgentView;
import com.norretia.hot.widget.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class AgentFragment extends MVPBaseFragment<AgentView, AgentPresenter> implements AgentView, AgentAdapter.CallBack {

    private static final String TAG = "AgentFragment";

    @BindView(R.id.ll_agent)
    LinearLayout llAgent;
    @BindView(R.id.rv_agent)
    RecyclerView rvAgent;
    @BindView(R.id.rl_callCS)
    RelativeLayout rlCallCS;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    Unbinder unbinder;
    @BindView(R.id.srl_agent)
    SmartRefreshLayout srlAgent;
    private List<AgentEntity.AgentListBean> agentList;
    private AgentAdapter agentAdapter;
    /**
     * True only between view creation and the first visible moment, so the first automatic refresh
     * fires once, whether visibility arrives during onCreateView or later through
     * setUserVisibleHint.
     */
    private boolean isFirstLoad = false;
    /**
     * Copied from the "agent" argument in onCreateView; when non-empty, an empty agent list shows
     * the call bar instead of hiding it.
     */
    private String webToAgent;

    /**
     * Stores the message under the "agent" key that onCreateView reads back; a fragment created
     * without these arguments would fail there, because getArguments would return null.
     */
    public static final AgentFragment newInstance(String message) {
        AgentFragment fragment = new AgentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("agent", message);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agent, null);
        unbinder = ButterKnife.bind(this, view);
        webToAgent = getArguments().getString("agent");
        initView();
        isFirstLoad = true;
        // If the page is already visible the refresh starts now; otherwise isFirstLoad stays true
        // and setUserVisibleHint starts it later.
        if (getUserVisibleHint()) {
            srlAgent.autoRefresh();
            isFirstLoad = false;
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (!isImmersionBarEnabled()) {
            initImmersionBar();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView runs, isFirstLoad is still false, so this branch never touches the
        // not-yet-bound srlAgent.
        if (isFirstLoad && isVisibleToUser) {
            srlAgent.autoRefresh();
            isFirstLoad = false;
        }
        // Ends the refresh state each time the page becomes visible; the null check covers calls
        // made before the view is bound or after ButterKnife unbinds it.
        if (isVisibleToUser && srlAgent != null) {
            srlAgent.finishRefresh();
        }
    }

    private void initView() {
        // The adapter starts with this empty list, and later results replace it through
        // setNewData.
        agentList = new ArrayList<>();
        agentAdapter = new AgentAdapter(R.layout.rv_item_agent, agentList);
        agentAdapter.setCallBack(this);

        rvAgent.setHasFixedSize(true);
        rvAgent.setAdapter(agentAdapter);

        srlAgent.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
            }
        });
    }

    @Override
    protected void initData() {
        mvpPresenter.getAgentData();
    }

    @Override
    public void onStart() {
        super.onStart();
        addErrorView(llAgent, 0);
    }

    @Override
    protected AgentPresenter createPresenter() {
        return new AgentPresenter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the flag stops setUserVisibleHint from calling autoRefresh on a refresh layout
        // that unbind has just cleared.
        isFirstLoad = false;
        unbinder.unbind();
    }

    /**
     * =====================AgentView===========================================================
     */
    @Override
    public void getAgentDataSuccess(BaseResponseEntity<AgentEntity> model) {
        srlAgent.finishRefresh(true);
        // The field is replaced by the response list, which may be null; the failure callbacks
        // read it to decide whether anything is already on screen.
        agentList = model.getData().getAgentList();
        if (agentList != null && agentList.size() > 0) {
            agentAdapter.setNewData(agentList);
            agentAdapter.notifyDataSetChanged();
        } else {
            // For an empty or null result with a non-empty argument, the call bar is shown and the
            // tip text is selected; otherwise the bar is hidden, and each case shows its own error
            // view.
            if (!TextUtils.isEmpty(webToAgent)) {
                rlCallCS.setVisibility(View.VISIBLE);
                tvTips.setSelected(true);
                showErrorView("12");
            } else {
                rlCallCS.setVisibility(View.GONE);
                showErrorView("9");
            }
        }
    }

    @Override
    public void getAgentDataFail(BaseResponseEntity<AgentEntity> data) {
        srlAgent.finishRefresh(false);
        // The error view appears only when no earlier success left items in agentList, so a failed
        // refresh keeps a populated list visible.
        if (agentList == null || agentList.size() <= 0) {
            showErrorView("2");
        }
    }

    @Override
    public void getAgentNetFail(String msg) {
        srlAgent.finishRefresh(false);
        if (agentList == null || agentList.size() <= 0) {
            showErrorView(msg);
            // Network failures also relabel the error view's button to the reload text.
            errorView.setBtnText(getString(R.string.reload));
        }
    }

    @Override
    public void getAgentError(@NonNull Throwable e) {
        // Only stops the refresh; no error view is shown for this case.
        srlAgent.finishRefresh();
    }

    /**
     * ==============================Callback==========================
     */
    @Override
    public void goToCall(String phone) {
        // Both adapter callbacks ignore null or empty numbers and otherwise open the same
        // confirmation dialog.
        if (!TextUtils.isEmpty(phone)) {
            callPhone(phone);
        }
    }

    @Override
    public void goToCallNumber(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            callPhone(phone);
        }
    }

    /**
     * ===================================callPhone================================================
     */
    private void callPhone(final String phone) {
        // The dialog shows the number as its content with cancel and call buttons, and touching
        // outside it does not close it.
        final CustomDialog qlDialog = new CustomDialog(getActivity());
        qlDialog.setTitle(getActivity().getResources().getString(R.string.call_phone))
                .setBtnNum(2)
                .setBtnText(getActivity().getResources().getString(R.string.cancel), getActivity().getResources().getString(R.string.call))
                .setContentIsShow(true)
                .setContent(phone)
                .setContentColor(mContext.getResources().getColor(R.color.text_666))
                .show();
        qlDialog.setCanceledOnTouchOutside(false);
        qlDialog.setOnBtnClickL(new OnBtnClickL() {
                                    @Override
                                    public void onBtnClick() {
                                        qlDialog.dismiss();
                                    }
                                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // ACTION_DIAL only opens the dialer with the number filled in.
                        // resolveActivity skips the launch when no app can handle it, and the
                        // dialog closes either way.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                            mContext.startActivity(intent);
                        }
                        qlDialog.superDismiss();
                    }
                });
    }

    @Override
    public void onOthers(String tag) {
        super.onOthers(tag);
        // Whatever the tag, after the base handling this opens the call dialog for a fixed number.
        callPhone("4001234567");
    }

    @OnClick(R.id.iv_close)
    public void onViewClicked(View view) {
        // Hides the call bar only; the list or error view underneath is left as it is.
        rlCallCS.setVisibility(View.GONE);
    }
}
