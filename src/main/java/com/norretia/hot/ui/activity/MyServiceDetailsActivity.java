/*
 * Shows the details of one of the user's services: review status, service group, the applicant's
 * masked phone and document number, and agent data when there is an agent. onCreate binds the
 * views, reads crmId and serviceCode from the intent and asks the presenter to load; the presenter
 * then calls one of the three view methods. Success fills the screen and keeps the entity for the
 * name click. Failures and a missing service info show an error page, and onReload repeats the
 * request.
 */
package com.norretia.hot.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.socks.library.KLog;
import com.norretia.hot.R;
import com.norretia.hot.base.MVPBaseActivity;
import com.norretia.hot.common.Const;
import com.norretia.hot.model.entity.MyServiceDetailsEntity;
import com.norretia.hot.presenter.MyServiceDetailsPresenter;
import com.norretia.hot.presenter.view.MyServiceDetailsView;
import com.norretia.hot.util.GoToCallUtils;

import java.util.List;

/**
 * 我的服务详情
 */
public class MyServiceDetailsActivity extends MVPBaseActivity<MyServiceDetailsView, MyServiceDetailsPresenter> implements MyServiceDetailsView {

    /**
     * Bound by ButterKnife in onCreate and released through unbinder in onDestroy.
     */
    @BindView(R.id.fl_myServDetaback)
    FrameLayout flMyServDetaback;
    @BindView(R.id.tv_serviceDetName)
    TextView tv_serviceDetName;
    @BindView(R.id.iv_servDetaType)
    ImageView iv_servDetaType;
    @BindView(R.id.tv_servDetaType)
    TextView tv_servDetaType;
    @BindView(R.id.iv_serviceStatus)
    ImageView iv_serviceStatus;
    @BindView(R.id.tv_serviceStatus)
    TextView tv_serviceStatus;
    @BindView(R.id.tv_reviewTime)
    TextView tv_reviewTime;
    @BindView(R.id.tv_userName)
    TextView tv_userName;
    @BindView(R.id.tv_userSex)
    TextView tv_userSex;
    @BindView(R.id.tv_userPhone)
    TextView tv_userPhone;
    @BindView(R.id.tv_userDoucmentType)
    TextView tv_userDoucmentType;
    @BindView(R.id.tv_userDoucmentNum)
    TextView tv_userDoucmentNum;
    @BindView(R.id.tv_agentName)
    TextView tv_agentName;
    @BindView(R.id.tv_agentPhone)
    TextView tv_agentPhone;
    @BindView(R.id.tv_agentCompany)
    TextView tv_agentCompany;
    @BindView(R.id.tv_agentRank)
    TextView tv_agentRank;
    @BindView(R.id.tv_agentHonor)
    TextView tv_agentHonor;
    @BindView(R.id.ll_agentDetails)
    LinearLayout ll_agentDetails;
    @BindView(R.id.ll_myServiceDetalis)
    LinearLayout ll_myServiceDetails;

    private final  int REQUEST_CALL_PHONE =1;

    /**
     * Empty until initViews replaces them with the intent extras, which are null if those extras
     * are absent.
     */
    private String crmId = "";
    private String serviceCode = "";

    /**
     * Null until the first successful load; the service name click is ignored while it is null.
     */
    private MyServiceDetailsEntity serviceDetailsEntity;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_service_details);
        // Binding must come before initData, since the presenter callbacks write to these views.
        unbinder = ButterKnife.bind(this);
        initViews();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Called on every start, not once, and after onCreate has already asked the presenter for
        // data.
        addErrorView(ll_myServiceDetails, 1);
    }

    private void initViews() {
        // Runs before initData in onCreate, so the request uses these values.
        crmId = getIntent().getStringExtra("crmId");
        serviceCode = getIntent().getStringExtra("serviceCode");
    }

    @OnClick({R.id.fl_myServDetaback, R.id.tv_serviceDetName})
    protected void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_myServDetaback:
                finish();
                break;
            case R.id.tv_serviceDetName:
                //进入服务详情
                if (serviceDetailsEntity != null && serviceDetailsEntity.getServiceInfo() != null) {
                    MyServiceDetailsEntity.ServiceInfoBean bean = serviceDetailsEntity.getServiceInfo();
                    WebViewActServiceActivity.openActivity(mActivity,"",bean.getSkipUrl(), bean.getPrivateServiceId(),
                            bean.getServiceType(),bean.getServiceCode(), bean.getServiceName());
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in onCreate.
        unbinder.unbind();
    }

    private void initData() {
        // Also called by onReload, so a retry sends the same crmId and serviceCode again.
        mvpPresenter.getMyServiceDetails(crmId, serviceCode);
    }

    @Override
    protected MyServiceDetailsPresenter createPresenter() {
        return new MyServiceDetailsPresenter();
    }

    @Override
    public void getMyServiceDetailsSuccess(final MyServiceDetailsEntity entity) {
        // Stored even when service info is missing, and in that case the name click still does
        // nothing.
        serviceDetailsEntity = entity;
        MyServiceDetailsEntity.ServiceInfoBean serviceInfoBean = entity.getServiceInfo();
        if (serviceInfoBean != null) {
            MyServiceDetailsEntity.UserInfoBean userInfoBean = entity.getUserInfo();
            String serviceStatus = serviceInfoBean.getServiceStatus();
            // Only the three status constants change the status text and icon; any other value
            // leaves them as the layout set them.
            if (serviceStatus.equals(Const.Face.MyServiceUnderReview)) {
                tv_serviceStatus.setText(R.string.underreview);
                iv_serviceStatus.setImageResource(R.mipmap.underreview);
            } else if (serviceStatus.equals(Const.Face.MyServiceReviewSuccess)) {
                tv_serviceStatus.setText(R.string.reviewsuccess);
                iv_serviceStatus.setImageResource(R.mipmap.reviewsuccess);
            } else if (serviceStatus.equals(Const.Face.MyServiceReviewFail)) {
                tv_serviceStatus.setText(R.string.reviewfail);
                iv_serviceStatus.setImageResource(R.mipmap.reviewfail);
            }
            tv_serviceDetName.setText(serviceInfoBean.getServiceName());
            String groupType = serviceInfoBean.getGroupType();
            // Group types "1" to "6" each pick a label and icon; any other value leaves the type
            // views unchanged.
            switch (groupType) {
                case "1":
                    tv_servDetaType.setText(R.string.pricompany);
                    iv_servDetaType.setImageResource(R.mipmap.pricompang);
                    break;
                case "2":
                    tv_servDetaType.setText(R.string.pritravel);
                    iv_servDetaType.setImageResource(R.mipmap.pritravel);
                    break;
                case "3":
                    tv_servDetaType.setText(R.string.prilawer);
                    iv_servDetaType.setImageResource(R.mipmap.prilawyer);
                    break;
                case "4":
                    tv_servDetaType.setText(R.string.pricollection);
                    iv_servDetaType.setImageResource(R.mipmap.pricollection);
                    break;
                case "5":
                    tv_servDetaType.setText(R.string.prihealth);
                    iv_servDetaType.setImageResource(R.mipmap.prihealth);
                    break;
                case "6":
                    tv_servDetaType.setText(R.string.prihousekeeper);
                    iv_servDetaType.setImageResource(R.mipmap.prihousekeeper);
                    break;
            }
            tv_reviewTime.setText(serviceInfoBean.getServiceTime());
            tv_userName.setText(userInfoBean.getUserName());
            String sex = userInfoBean.getUserSex();
            // "M" shows the boy string; every other value, including an empty one, shows the girl
            // string.
            if (sex.equals("M")) {
                tv_userSex.setText(R.string.boy);
            } else {
                tv_userSex.setText(R.string.girl);
            }
            // Masks the middle four digits of an eleven-digit run, so "13812345678" becomes
            // "138****5678"; a number without such a run is shown unchanged.
            String usrePhone = userInfoBean.getUserMobileNo().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            tv_userPhone.setText(usrePhone);
            String userDocumentType = userInfoBean.getUserCertiType();
            if (userDocumentType.equals("0")) {
                tv_userDoucmentType.setText(R.string.cardId);
            } else {
                tv_userDoucmentType.setText(R.string.cardId);
            }
            String userDocumentNum =  userInfoBean.getUserCertiNo();
            // Keeps the first and last characters and stars the rest, so "ABCDE" becomes "A***E".
            // One or two characters stay as they are, and an empty number gives an empty text.
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < userDocumentNum.length(); i++) {
                if (i != 0 && (i != userDocumentNum.length() - 1)) {
                    stringBuffer.append("*");
                } else {
                    stringBuffer.append(userDocumentNum.substring(i,i+1));
                }
                KLog.e("ssss","链接"+stringBuffer.toString());
            }
            tv_userDoucmentNum.setText(stringBuffer.toString());
            // Agent sign "1" shows the agent block; any other value hides it and leaves its fields
            // unset.
            String isAgent = serviceInfoBean.getAgentSign();
            if (isAgent.equals("1")) {
                ll_agentDetails.setVisibility(View.VISIBLE);
                MyServiceDetailsEntity.AgentInfoBean agentInfoBean = entity.getAgentInfo();
                tv_agentName.setText(agentInfoBean.getAgentName());
                tv_agentPhone.setText(agentInfoBean.getAgentMobileNo());
                // The tap passes the agent's number to GoToCallUtils.getPhoneDialog, with this
                // activity as context.
                tv_agentPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoToCallUtils.getPhoneDialog(MyServiceDetailsActivity.this, agentInfoBean.getAgentMobileNo());
                    }
                });
                tv_agentRank.setText(agentInfoBean.getPositionName());
                List<String> rankLists = agentInfoBean.getHonorList();
                StringBuilder rankBuilder = new StringBuilder();
                // Joins the honors one per line with no trailing newline: ["A", "B"] gives "A\nB",
                // and an empty list gives an empty text.
                for (int i=0;i<rankLists.size();i++) {
                    if (i == rankLists.size()-1) {
                        rankBuilder.append(rankLists.get(i));
                    } else {
                        rankBuilder.append(rankLists.get(i)+"\n");
                    }
                }
                tv_agentHonor.setText(rankBuilder.toString());
                tv_agentCompany.setText(agentInfoBean.getComName());
            } else {
                ll_agentDetails.setVisibility(View.GONE);
            }
        } else {
            // A response without service info is shown as error page "9".
            showErrorView("9");
        }
    }

    @Override
    public void getMyServiceDetailsFail(MyServiceDetailsEntity entity) {
        // A server-side failure always shows error page "2", whatever entity comes back.
        showErrorView("2");
    }

    @Override
    public void getMyServiceDeatilsNetFai(String defaultPageCode) {
        // Shows the page code that NetErrorTools chose in the presenter.
        showErrorView(defaultPageCode);
    }

    @Override
    public void onReload() {
        // A retry from the error page repeats the same request.
        initData();
    }
}
