/*
 * Shows the details of one reservation. The record id comes from the launching intent. initViews
 * wires the click handlers and gives the four supplement labels a common width, and initData asks
 * the presenter to load the record. The presenter answers through detailsSuccess, through
 * detailsFail, or through deatilsNetFai. detailsSuccess keeps the reservation, user and agent
 * beans in fields and fills the header, user, status, agent and supplement sections. The two
 * failure callbacks show an error view. The click handlers read state that detailsSuccess fills
 * in: the stored reservation bean and the agent phone text. onReload repeats the request.
 */
package com.norretia.hot.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.dialog.listener.OnBtnClickL;
import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.base.MVPBaseActivity;
import com.norretia.hot.model.entity.MyActiveDetailsEntity;
import com.norretia.hot.model.entity.MyReservationDeatailEntity;
import com.norretia.hot.presenter.ReservationDetailPresenter;
import com.norretia.hot.presenter.view.ReservationDetailView;
import com.norretia.hot.util.ToastUtils;
import com.norretia.hot.widget.AlignTextView;
import com.norretia.hot.widget.dialog.CustomDialog;
import com.tendcloud.tenddata.TCAgent;

/**
 * Acts as the view side of ReservationDetailPresenter. The presenter calls back into the view
 * methods below once the request started by initData finishes.
 */
public class ReservationDetailActivity extends MVPBaseActivity<ReservationDetailView, ReservationDetailPresenter>
        implements ReservationDetailView
{
    @BindView(R.id.iv_myServDetaback)
    ImageView ivMyServDetaback;
    @BindView(R.id.fl_myServDetaback)
    FrameLayout flMyServDetaback;
    @BindView(R.id.rl_myServiceDeatailsTitle)
    RelativeLayout rlMyServiceDeatailsTitle;
    @BindView(R.id.ll_enjoyTitle)
    LinearLayout llEnjoyTitle;
    @BindView(R.id.iv_head_pic)
    ImageView ivHeadPic;
    @BindView(R.id.tv_head_title)
    TextView tvHeadTitle;
    @BindView(R.id.tv_head_time)
    TextView tvHeadTime;
    @BindView(R.id.tv_head_location)
    TextView tvHeadLocation;
    @BindView(R.id.head)
    RelativeLayout head;
    @BindView(R.id.tv_reviewTime)
    TextView tvReviewTime;
    @BindView(R.id.tv_userName)
    TextView tvUserName;
    @BindView(R.id.tv_userSex)
    TextView tvUserSex;
    @BindView(R.id.tv_userPhone)
    TextView tvUserPhone;
    @BindView(R.id.tv_agentName)
    TextView tvAgentName;
    @BindView(R.id.tv_agentPhone)
    TextView tvAgentPhone;
    @BindView(R.id.tv_agentRank)
    TextView tvAgentRank;
    @BindView(R.id.tv_agentHonor)
    TextView tvAgentHonor;
    @BindView(R.id.ll_agentDetails)
    RelativeLayout llAgentDetails;
    @BindView(R.id.tv_reservation_state)
    TextView tvReservationState;//预定状态
    @BindView(R.id.iv_reservation_phone)
    ImageView ivReservationPhone;//拨打客服电话
    @BindView(R.id.tv_apply_time)
    TextView tvApplyTime;//预定时间
    @BindView(R.id.location)
    ImageView location;
    @BindView(R.id.agentweb_view)
    View agentwebView;
    @BindView(R.id.supplement_view)
    View supplementView;
    @BindView(R.id.tv_supplement_data)
    TextView tvSupplementData;
    @BindView(R.id.tv_supplement_number)
    TextView tvSupplementNumber;
    @BindView(R.id.tv_supplement_address)
    TextView tvSupplementAddress;
    @BindView(R.id.tv_supplement_note)
    TextView tvSupplementNote;
    @BindView(R.id.ll_supplementinfo)
    RelativeLayout llSupplementinfo;
    @BindView(R.id.ll_supplement_data)
    LinearLayout llSupplementData;
    @BindView(R.id.ll_supplement_number)
    LinearLayout llSupplementNumber;
    @BindView(R.id.ll_supplement_address)
    LinearLayout llSupplementAddress;
    @BindView(R.id.ll_supplement_note)
    LinearLayout llSupplementNote;
    @BindView(R.id.tv_sup_data)
    AlignTextView tvSupData;
    @BindView(R.id.tv_sup_number)
    AlignTextView tvSupNumber;
    @BindView(R.id.tv_sup_address)
    AlignTextView tvSupAddress;
    @BindView(R.id.tv_sup_nute)
    AlignTextView tvSupNute;


    private MyActiveDetailsEntity myActiveDetailsEntity;

    /**
     * initViews replaces this default with the "serviceCrmRecordId" intent extra before initData
     * sends it to the presenter. getStringExtra yields null when that extra is absent, so the
     * presenter may receive null rather than this empty string.
     */
    private String serviceCrmRecordId = "";
    /**
     * Holds the reservation address from the latest successful load. It is only read inside
     * detailsSuccess to choose the header layout.
     */
    private String address;

    /**
     * These stay null until detailsSuccess runs. The click handlers on the header and the location
     * text test this bean for null.
     */
    MyReservationDeatailEntity.ReservationInfoBean reservationInfo;
    /**
     * This is set only when the response carries an agent. When a later response has no agent, the
     * field keeps its earlier value and only the agent views are hidden.
     */
    MyReservationDeatailEntity.AgentInfoBean agentInfo;
    MyReservationDeatailEntity.UserInfoBean userInfo;



    /**
     * The order matters. The layout must be set before ButterKnife.bind can find the views.
     * initViews must run before initData, because it reads the record id that initData sends.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_detail);
        ButterKnife.bind(this);
        initViews();
        initData();
    }

    @Override
    protected ReservationDetailPresenter createPresenter() {
        return new ReservationDetailPresenter();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    /**
     * The page start here and the page end in onPause use the same page name, so TCAgent can pair
     * them for each visit.
     */
    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "我的预定详情");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPageEnd(this, "我的预定详情");
    }

    private void initViews() {

        serviceCrmRecordId=getIntent().getStringExtra("serviceCrmRecordId");

        //跳转地图页面
        tvHeadLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before detailsSuccess has run are ignored. After loading, the map opens
                // only when both coordinates are non-empty; otherwise a toast is shown.
                if (reservationInfo == null) {
                    return;
                }
                if (!TextUtils.isEmpty(reservationInfo.getLongitude())&&!TextUtils.isEmpty(reservationInfo.getLatitude())){
                    Intent intent = new Intent(ReservationDetailActivity.this, MyBaiduActivity.class);
                    intent.putExtra("longitude",reservationInfo.getLongitude());
                    intent.putExtra("latitude",reservationInfo.getLatitude());
                    intent.putExtra("addTitle",reservationInfo.getAddress());
                    startActivity(intent);
                }else {
                    ToastUtils.showToastShot(getResources().getString(R.string.null_baidu));
                }
            }
        });

        //拨打客服电话
        ivReservationPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing while the agent phone text is empty. Otherwise it asks for
                // confirmation through a dialog instead of dialling straight away.
                if (!TextUtils.isEmpty(tvAgentPhone.getText().toString())) {
                    callPhone();
                }
            }
        });

        //跳转详情页
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the location handler, this ignores taps made before the details have
                // loaded.
                if (reservationInfo == null) {
                    return;
                }
                WebViewActServiceActivity.openActivity(mActivity,
                        "",
                        reservationInfo.getSkipUrl(),
                        reservationInfo.getPrivateServiceId(),
                        reservationInfo.getServiceType(),
                        reservationInfo.getServiceCode(),
                        reservationInfo.getServiceName());
            }
        });

        // measure(0, 0) passes UNSPECIFIED specs, so the result is the natural width of
        // tvApplyTime with the text it has at this point. detailsSuccess later changes that text,
        // but the width is not measured again.
        tvApplyTime.measure(0, 0);
        int measuredWidth = tvApplyTime.getMeasuredWidth();
        // Each label gets exactly that width, so the four supplement captions line up in a column
        // as wide as the apply-time caption. The cast works only while these labels sit directly
        // in a LinearLayout; any other parent makes it throw ClassCastException.
        LinearLayout.LayoutParams linearParamsData = (LinearLayout.LayoutParams) tvSupData.getLayoutParams();
        linearParamsData.width = measuredWidth;
        tvSupData.setLayoutParams(linearParamsData);
        LinearLayout.LayoutParams linearParamsNumber = (LinearLayout.LayoutParams) tvSupNumber.getLayoutParams();
        linearParamsNumber.width = measuredWidth;
        tvSupNumber.setLayoutParams(linearParamsNumber);
        LinearLayout.LayoutParams linearParamsAddress = (LinearLayout.LayoutParams) tvSupAddress.getLayoutParams();
        linearParamsAddress.width = measuredWidth;
        tvSupAddress.setLayoutParams(linearParamsAddress);
        LinearLayout.LayoutParams linearParamsNote = (LinearLayout.LayoutParams) tvSupNute.getLayoutParams();
        linearParamsNote.width = measuredWidth;
        tvSupNute.setLayoutParams(linearParamsNote);

    }

    private  void initData(){
        // Loads asynchronously through the presenter. Results arrive later in detailsSuccess,
        // detailsFail or deatilsNetFai, not as a return value.
        mvpPresenter.getMyReservationDetails(serviceCrmRecordId);
    }

    /**
     *  重新加载
     */
    @Override
    public void onReload() {
        // Repeats the same request with the same record id, for example after an error view has
        // been shown.
        initData();
    }

    @Override
    public void detailsSuccess(MyReservationDeatailEntity data) {
        // reservationInfo and userInfo are dereferenced below without a null check, so a
        // successful response must carry both beans.
        reservationInfo=data.getReservationInfo();
        userInfo=data.getUserInfo();

        /**
         * 加载图片 头部
         */
        MyApplication.getGlideUtils().loadRoundImage(this, (int) MyApplication.getContext().getResources().getDimension(R.dimen.width_theme_margin_2),reservationInfo.getBannerMediaUrl(), ivHeadPic);
        tvHeadTitle.setText(reservationInfo.getServiceName());

        // An empty campaign start time shows the fallback string R.string.longtimeactivity
        // instead. The time row is then made visible in either case.
        if (!TextUtils.isEmpty(reservationInfo.getCampaignStartTime())){
            tvHeadTime.setText(reservationInfo.getCampaignStartTime());
        }else {
            tvHeadTime.setText(getResources().getString(R.string.longtimeactivity));
        }
        tvHeadTime.setVisibility(View.VISIBLE);

        address =reservationInfo.getAddress();

        // With no address, the location text and pin are hidden and the time text moves to bottom
        // gravity. With an address, both are shown and the time is centred. For example, an
        // address of "" gives GONE, GONE and Gravity.BOTTOM.
        if (TextUtils.isEmpty(address)){
            tvHeadLocation.setVisibility(View.GONE);
            location.setVisibility(View.GONE);
            tvHeadTime.setGravity(Gravity.BOTTOM);
        }else {
            tvHeadLocation.setVisibility(View.VISIBLE);
            location.setVisibility(View.VISIBLE);
            tvHeadTime.setGravity(Gravity.CENTER);
            tvHeadLocation.setText(reservationInfo.getAddress());
        }

        if (!TextUtils.isEmpty(reservationInfo.getAddress())){
            tvHeadLocation.setVisibility(View.VISIBLE);
            location.setVisibility(View.VISIBLE);
            tvHeadLocation.setText(reservationInfo.getAddress());
        }else {
            tvHeadLocation.setVisibility(View.GONE);
            location.setVisibility(View.GONE);
        }

        /**
         * 加载用户信息
         */
        tvUserName.setText(userInfo.getUserName());
        // tv_userSex holds the mobile number and tv_userPhone the certificate number; the layout
        // labels the two rows so.
        tvUserSex.setText(userInfo.getUserMobileNo());
        tvUserPhone.setText(userInfo.getUserCertiNo());
        /**
         * 加载预定状态
         */
        switch (reservationInfo.getServiceStatus()){
            case "821350000":
                tvReservationState.setText(getResources().getString(R.string.booking));//预定中
                tvApplyTime.setText(getResources().getString(R.string.beapply_time));
                tvReviewTime.setText(reservationInfo.getApplicationTime());
                break;
            case "821350001":
                tvReservationState.setText(getResources().getString(R.string.booked));//已预定
                tvApplyTime.setText(getResources().getString(R.string.besure_time));
                tvReviewTime.setText(reservationInfo.getAuditingTime());
                break;
            case "821350002":
                tvReservationState.setText(getResources().getString(R.string.book_fail));//预定失败
                tvApplyTime.setText(getResources().getString(R.string.besure_time));
                tvReviewTime.setText(reservationInfo.getAuditingTime());
                break;
            case "":
                break;
            default:
        }
        /**
         * 加载客服信息
         */
        if (data.getAgentInfo()!=null) {
            agentwebView.setVisibility(View.VISIBLE);
            llAgentDetails.setVisibility(View.VISIBLE);

            agentInfo =data.getAgentInfo();
            tvAgentName.setText(agentInfo.getAgentName());
            // The dial icon appears only when the agent has a mobile number. Its click handler
            // also checks the text that is set just below.
            if (!TextUtils.isEmpty(agentInfo.getMobileNo())){
                ivReservationPhone.setVisibility(View.VISIBLE);
            }else {
                ivReservationPhone.setVisibility(View.GONE);
            }
            tvAgentPhone.setText(agentInfo.getMobileNo());
            tvAgentRank.setText(agentInfo.getPositionName());
            tvAgentHonor.setText(agentInfo.getComName());

        }else {
            agentwebView.setVisibility(View.GONE);
            llAgentDetails.setVisibility(View.GONE);
        }

        /**
         * 附加信息
         */
        if (TextUtils.isEmpty(reservationInfo.getJoinDate())&&
                TextUtils.isEmpty(reservationInfo.getServiceCity())&&
                TextUtils.isEmpty(reservationInfo.getPersonNumber())&&
                TextUtils.isEmpty(reservationInfo.getServiceRemark())){
            supplementView.setVisibility(View.GONE);
            llSupplementinfo.setVisibility(View.GONE);
        }else {
            supplementView.setVisibility(View.VISIBLE);
            llSupplementinfo.setVisibility(View.VISIBLE);

            // For example, a join date with an empty person count, city and remark shows the block
            // and just the date row.
            if (!TextUtils.isEmpty(reservationInfo.getJoinDate())){
                llSupplementData.setVisibility(View.VISIBLE);
                tvSupplementData.setText(reservationInfo.getJoinDate());
            }
            if (!TextUtils.isEmpty(reservationInfo.getPersonNumber())){
                llSupplementNumber.setVisibility(View.VISIBLE);
                tvSupplementNumber.setText(reservationInfo.getPersonNumber());
            }
            if (!TextUtils.isEmpty(reservationInfo.getServiceCity())){
                llSupplementAddress.setVisibility(View.VISIBLE);
                tvSupplementAddress.setText(reservationInfo.getServiceCity());
            }
            if (!TextUtils.isEmpty(reservationInfo.getServiceRemark())){
                llSupplementNote.setVisibility(View.VISIBLE);
                tvSupplementNote.setText(reservationInfo.getServiceRemark());
            }
        }

    }

    @Override
    public void detailsFail(MyReservationDeatailEntity data) {
        // The response passed in is not read here. The error view is shown with the code "2".
        showErrorView("2");
    }

    @Override
    public void deatilsNetFai(String defaultPageCode) {
        //没有数据以及数据请求失败的状态、页面展示
        showErrorView(defaultPageCode);
    }

    /**
     * 拨打客服电话
     */
    private void callPhone() {
        // The dialog shows the number currently in tvAgentPhone, with a cancel button first and a
        // call button second.
        final CustomDialog qlDialog = new CustomDialog(this);
        qlDialog.setTitle(getResources().getString(R.string.call_phone))
                .setBtnNum(2)
                .setBtnText(getResources().getString(R.string.cancel),
                        getResources().getString(R.string.call))
                .setContentIsShow(true)
                .setContent(tvAgentPhone.getText().toString())
                .setContentColor(getResources().getColor(R.color.text_666))
                .show();
        // Touching outside does not close the dialog, so it closes only through one of its two
        // buttons.
        qlDialog.setCanceledOnTouchOutside(false);
        qlDialog.setOnBtnClickL(new OnBtnClickL() {

            @Override
            public void onBtnClick() {
                // 关闭
                qlDialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {// 打开电话
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself. The resolveActivity check skips startActivity when no app can
                // handle the intent, which would otherwise throw ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tvAgentPhone.getText().toString()));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    mContext.startActivity(intent);
                }
                // The dialog closes after the call button whether or not a dialer was found.
                qlDialog.superDismiss();
            }
        });
    }

    /**
     * The back frame closes this screen. The click is routed through the listener that the
     * ViewBinding class attaches.
     */
    @OnClick(R.id.fl_myServDetaback)
    public void onViewClicked() {
        finish();
    }

}
