/*
 * Shows a refreshable, paged list of reference items under a header that is rebuilt on each
 * refresh. The header holds hot items, one advert and a list of happy-room items. The presenter
 * drives everything: initData fills the first page and header through refreshHead and onSuccess,
 * loadMore pages through hasMoreDate or noMoreDate, and failures come back through onFail. Item
 * and header clicks go to startDetail, which picks a screen from the advert type and detail URL.
 * Share clicks go through planToShare and come back as showShareDialog. The URL is shared only
 * after the storage permission flow in the companion dispatcher class reaches sharePermissionHave.
 */
package com.norretia.hot.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.dialog.listener.OnBtnClickL;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.adapter.ReferenceMultyAdapter;
import com.norretia.hot.base.MVPBaseFragment;
import com.norretia.hot.common.Const;
import com.norretia.hot.model.entity.ReferenceEntity;
import com.norretia.hot.model.entity.ReferenceHeadEntity;
import com.norretia.hot.model.entity.ShareDataEntity;
import com.norretia.hot.presenter.ReferenceFragmentPresenter;
import com.norretia.hot.presenter.view.ReferenceFragmentView;
import com.norretia.hot.ui.activity.PriEnjoyActivity;
import com.norretia.hot.ui.activity.SearchActivity;
import com.norretia.hot.ui.activity.VoiceActivity;
import com.norretia.hot.ui.activity.WebViewActServiceActivity;
import com.norretia.hot.util.ButtonUtils;
import com.norretia.hot.util.CommonRequestUtil;
import com.norretia.hot.util.DateUtils;
import com.norretia.hot.util.PermissionDialogUtils;
import com.norretia.hot.util.ShareUtils;
import com.norretia.hot.util.ToastUtils;
import com.norretia.hot.widget.CustomLoadMoreView;
import com.norretia.hot.widget.dialog.CustomDialog;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.socialize.media.UMImage;

import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class ReferenceFragment extends MVPBaseFragment<ReferenceFragmentView, ReferenceFragmentPresenter> implements ReferenceFragmentView, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Created in initView with no data; it owns the header view, so refreshHead only edits views
     * inside that header.
     */
    private ReferenceMultyAdapter adapter;
    /**
     * Stays null until the first onSuccess and is replaced by each later success; the click
     * handlers index into it by adapter position.
     */
    private List<ReferenceEntity.ReferenceItemEntity> dataList;
    /**
     * Makes onHiddenChanged trigger its automatic refresh only on the first time the fragment is
     * shown.
     */
    private boolean isFirstLoad = true;

    @BindView(R.id.status)
    View status;
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.iv_mike)
    ImageView iv_mike;
    @BindView(R.id.srl_more)
    SmartRefreshLayout srlMore;
    @BindView(R.id.rv_reference)
    RecyclerView rvReference;
    /**
     * Kept between showShareDialog and sharePermissionHave because the share may run later, after
     * the user answers the permission prompt.
     */
    private ShareDataEntity shareModel;

    // 头布局

    private ImageView ivRestAdv;
    private RelativeLayout rlAdvertise;
    private TextView tvTitleLarge;
    private ImageView ivPicBig;
    private ImageView ivShare;
    private TextView tvAuthor;
    private TextView tvTime;
    private LinearLayout llReFrenceHead;
    private LinearLayout llPopularPart;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is inflated without attaching it, because the fragment manager attaches the
        // returned view itself.
        View thisView = inflater.inflate(R.layout.fragment_reference_layout, container, false);
        unbinder = ButterKnife.bind(this, thisView);
        autoJumpLogin = false;
        // initView has to run before initData, because the presenter's callbacks use the adapter
        // and header views that it creates.
        initView();
        mvpPresenter.initData();
        return thisView;
    }

    private void initView() {
        // The header is inflated with no parent, so its root layout params come from the adapter's
        // header container rather than from a parent.
        View head = mActivity.getLayoutInflater().inflate(R.layout.reference_head, null);
        llPopularPart = head.findViewById(R.id.ll_popular_part);
        ivRestAdv = head.findViewById(R.id.iv_rest_adv);
        rlAdvertise = head.findViewById(R.id.rl_advertise);
        tvTitleLarge = head.findViewById(R.id.tv_title_large);
        ivPicBig = head.findViewById(R.id.iv_pic_big);
        ivShare = head.findViewById(R.id.iv_share);
        tvAuthor = head.findViewById(R.id.tv_autor);
        tvTime = head.findViewById(R.id.tv_time);
        llReFrenceHead = head.findViewById(R.id.ll_reference_head);
        adapter = new ReferenceMultyAdapter(null);
        adapter.addHeaderView(head);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        srlMore.setEnableRefresh(true);
        adapter.setEnableLoadMore(true);

        // Passing the RecyclerView lets the adapter call onLoadMoreRequested when the list scrolls
        // near its end.
        adapter.setOnLoadMoreListener(this, rvReference);
        rvReference.setAdapter(adapter);
        setListener();
    }

    private void setListener() {

        srlMore.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull-to-refresh reloads from the first page; header and list come back through
                // refreshHead and onSuccess.
                mvpPresenter.initData();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mActivity != null) {
                    startDetail(dataList.get(position));
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The double-click guard stops one fast double tap from asking the presenter for
                // two shares.
                if(!ButtonUtils.isFastDoubleClick()){
                    mvpPresenter.planToShare(dataList.get(position));
                }
            }
        });
    }

    private void startDetail(ReferenceEntity.ReferenceItemEntity entity) {

        if(entity != null) {
            // Advert type "4", or an empty type, opens the detail URL in the web view; type "8" is
            // split further by URL, and every other type does nothing.
            if ("4".equals(entity.getAdvertType()) || TextUtils.isEmpty(entity.getAdvertType())) {
                // The entity is changed in place, so the contains check stops repeated clicks from
                // appending refId again. Example: URL u with id 12 becomes u?refId=12 once and
                // then stays that way.
                if ("1".equals(entity.getRefDetailType()) && !entity.getDetailUrl().contains("?refId=")) {
                    entity.setDetailUrl(String.format("%s?refId=%s", entity.getDetailUrl(), entity.getId()));
                }
                WebViewActServiceActivity.openActivity(mActivity, entity.getTitle(), entity.getDetailUrl(), entity.getId(), "4", "", "");
                CommonRequestUtil.statistic(mvpPresenter, "0", entity.getId(), "");
            } else if ("8".equals(entity.getAdvertType())) {
                if (entity.getDetailUrl() != null && entity.getDetailUrl().contains("happiness://happyList")) {
                    // This branch ignores the item's own URL and opens the shared happy-list
                    // address from Const instead.
                    WebViewActServiceActivity.openActivity(mActivity, entity.getTitle(), Const.commonConstEntity.getHappyList(), entity.getId(), "6", "", "");

                } else if (entity.getDetailUrl() != null && entity.getDetailUrl().contains("happiness://privateList")) {

                    Intent intent = new Intent(mActivity, PriEnjoyActivity.class);
                    // Takes everything after the first "id=" in the URL. For example, a URL ending
                    // "id=2" gives "2".
                    String jumpPos = entity.getDetailUrl().substring(entity.getDetailUrl().indexOf("id=") + 3).trim();
                    // Maps jumpPos 0..5 to 6..1, so "2" becomes 4; any other value keeps the
                    // default of 6.
                    int jumpPostion = 6;
                    if ("0".equals(jumpPos)) {
                        jumpPostion = 6;
                    } else if ("1".equals(jumpPos)) {
                        jumpPostion = 5;
                    } else if ("2".equals(jumpPos)) {
                        jumpPostion = 4;
                    } else if ("3".equals(jumpPos)) {
                        jumpPostion = 3;
                    } else if ("4".equals(jumpPos)) {
                        jumpPostion = 2;
                    } else if ("5".equals(jumpPos)) {
                        jumpPostion = 1;
                    }
                    intent.putExtra("type", jumpPostion);
                    mActivity.startActivity(intent);
                } else {

                    WebViewActServiceActivity.openActivity(mActivity, entity.getTitle(), entity.getDetailUrl(), entity.getId(), "8", "", "");
                }
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        // This runs on every start, so the error view is attached again each time the fragment
        // becomes visible.
        addErrorView(llRoot, 2);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (isFirstLoad) {
                // autoRefresh fires the OnRefreshListener set in setListener, so the first show
                // loads its data through initData.
                srlMore.autoRefresh();
                isFirstLoad = false;
            }
            // The jump tag in Const is cleared every time the fragment is shown, not only on the
            // first show.
            Const.commonConstEntity.setJumpTag("");
        }
    }

    @OnClick({R.id.rl_reference_search, R.id.ll_voice})
    public void onViewClicked(View view) {
        Const.commonConstEntity.setJumpTag("");
        switch (view.getId()) {
            case R.id.rl_reference_search:
                startActivity(new Intent(mActivity, SearchActivity.class).putExtra("key", ""));
                break;
            case R.id.ll_voice:
                startActivity(mActivity, VoiceActivity.class);
                // The microphone icon stays tinted while the voice screen is open; onResume clears
                // the tint on return.
                iv_mike.setColorFilter(getResources().getColor(R.color.text_666));
                break;
        }
    }


    @Override
    public void onLoadMoreRequested() {
        mvpPresenter.loadMore();
    }

    @Override
    public void refreshHead(ReferenceHeadEntity data) {
        if (data != null) {

            List<ReferenceEntity.ReferenceItemEntity> hotList = data.getHotList();
            List<ReferenceEntity.ReferenceItemEntity> advertList = data.getAdvertList();
            List<ReferenceEntity.ReferenceItemEntity> happyList = data.getHappyRoomList();
            // Old rows are removed first so that repeated refreshes do not stack duplicate header
            // rows.
            llPopularPart.removeAllViews();
            // 填入热点
            for (int i = 0; i < hotList.size(); i++) {
                final ReferenceEntity.ReferenceItemEntity bean = hotList.get(i);
                View hotView = mActivity.getLayoutInflater().inflate(R.layout.item_reference_first, null);

                ImageView ivPic = hotView.findViewById(R.id.iv_pic);
                TextView tvTitle = hotView.findViewById(R.id.tv_title);
                TextView tvContent = hotView.findViewById(R.id.tv_content);
                TextView tvTime = hotView.findViewById(R.id.tv_time);
                ImageView ivShare = hotView.findViewById(R.id.iv_share);
                View line = hotView.findViewById(R.id.tv_popular_info);
                View spit = hotView.findViewById(R.id.tv_spit);
                View line_bottom = hotView.findViewById(R.id.line_bottom);
                line.setVisibility(View.VISIBLE);
                spit.setVisibility(View.VISIBLE);
                // Only the last hot row hides its bottom divider. With three items, rows 0 and 1
                // show it and row 2 does not.
                line_bottom.setVisibility(i == hotList.size() - 1 ? View.GONE : View.VISIBLE);


                // Inside this loop, tvTime and ivShare are locals that hide the header fields with
                // the same names.
                setItemData(bean, hotView, ivPic, tvTitle, tvContent, tvTime, ivShare);
                llPopularPart.addView(hotView);
            }
            if (advertList != null && advertList.size() > 0) {
                rlAdvertise.setVisibility(View.VISIBLE);
                ivRestAdv.setVisibility(View.GONE);
                // Only the first advert is shown. tvAuthor takes the author and tvTitleLarge takes
                // the title, and tvTime and ivShare here are the header fields.
                setItemData(advertList.get(0), rlAdvertise, ivPicBig, tvAuthor, tvTitleLarge, tvTime, ivShare);
            } else {
                rlAdvertise.setVisibility(View.GONE);
                ivRestAdv.setVisibility(View.VISIBLE);
            }
            // 填入快讯列表
            llReFrenceHead.removeAllViews();

            if (happyList != null && happyList.size() > 0) {
                for (int j = 0; j < happyList.size(); j++) {
                    final ReferenceEntity.ReferenceItemEntity bean = happyList.get(j);
                    View happyView = mActivity.getLayoutInflater().inflate(R.layout.item_reference_second, null);

                    ImageView ivPic = happyView.findViewById(R.id.iv_pic);
                    TextView tvTitle = happyView.findViewById(R.id.tv_title);
                    TextView tvContent = happyView.findViewById(R.id.tv_content);
                    TextView tvTime = happyView.findViewById(R.id.tv_time);
                    ImageView ivShare = happyView.findViewById(R.id.iv_share);
                    setItemData(bean, happyView, ivPic, tvTitle, tvContent, tvTime, ivShare);
                    llReFrenceHead.addView(happyView);
                }
            } else {
                // 请求没数据时的展示
                View happyView = mActivity.getLayoutInflater().inflate(R.layout.item_reference_second, null);

                // For an empty or null happy list, one placeholder row is added with its content
                // hidden and its empty-state image shown.
                happyView.findViewById(R.id.rl_content_second).setVisibility(View.GONE);
                happyView.findViewById(R.id.iv_rest_special).setVisibility(View.VISIBLE);
                llReFrenceHead.addView(happyView);
            }
        }
    }

    /**
     * Binds one item into an already inflated row; refreshHead calls it for the hot rows, the
     * advert and the happy rows.
     */
    private void setItemData(final ReferenceEntity.ReferenceItemEntity bean, View hotView, ImageView ivPic, TextView tvTitle, TextView tvContent, TextView tvTime, ImageView ivShare) {
        // 设置图片
        MyApplication.getGlideUtils().loadRoundImage(MyApplication.getContext(), (int) MyApplication.getContext().getResources().getDimension(R.dimen.width_theme_margin_2), ivPic == ivPicBig ? R.mipmap.default_692x220 : R.mipmap.default_224x152, ivPic == ivPicBig ? bean.getAdvertUrl() : bean.getFrontImageUrl(), ivPic);
        // 设置标签
        if (TextUtils.isEmpty(bean.getAuthor())) {

            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(bean.getAuthor());
        }
        // 设置标题
        tvContent.setText(bean.getTitle());
        // 设置时间
        tvTime.setText(DateUtils.dateToBeforeStr(DateUtils.stringToDate(bean.getCurrentTime()), DateUtils.stringToDate(bean.getPubTime())));
        // 点击进入详情
        hotView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this bean, so each row opens its own item even after the
                // list is rebuilt.
                startDetail(bean);
            }
        });
        // 广告不显示分享按钮
        if ("8".equals(bean.getAdvertType())) {
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout stays the same.
            ivShare.setVisibility(View.INVISIBLE);
        } else {
            ivShare.setVisibility(View.VISIBLE);
            ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!ButtonUtils.isFastDoubleClick()){
                        mvpPresenter.planToShare(bean);
                    }
                }
            });
        }
    }

    @Override
    public void onSuccess(List<ReferenceEntity.ReferenceItemEntity> data) {
        // The refresh indicator is stopped even when data is null; in that case the list and
        // dataList stay as they were.
        srlMore.finishRefresh();
        if (data != null) {
            dataList = data;
            adapter.setNewData(data);
            // Load-more end is signalled after every successful refresh, with the argument true
            // when fewer than 10 items came back.
            adapter.loadMoreEnd(dataList.size() < 10);
        }

    }


    @Override
    public void showShareDialog(ShareDataEntity data) {

        shareModel = data;
        // The dispatcher either calls sharePermissionHave at once or goes through the rationale or
        // request path first.
        ReferenceFragmentPermissionsDispatcher.sharePermissionHaveWithPermissionCheck(this);
    }

    @Override
    public void hasMoreDate() {
        // Marks this page as done so that the adapter can ask for another page.
        adapter.loadMoreComplete();
    }

    @Override
    public void noMoreDate() {
        // Stops further load-more requests for this list.
        adapter.loadMoreEnd(false);
    }


    @Override
    public void onFail(String errorMsg) {
        // Passing false ends the refresh as failed; loadMoreFail lets the user retry a failed
        // page.
        srlMore.finishRefresh(false);
        adapter.loadMoreFail();
        ToastUtils.showToastShot(errorMsg);
    }

    @Override
    public void onReload() {
        // Both the error view's reload and onGoBack restart from the first page.
        mvpPresenter.initData();
    }

    @Override
    public void onGoBack() {
        mvpPresenter.initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        iv_mike.clearColorFilter();
        // The page start here and the page end in onPause use the same page name, so they pair up.
        TCAgent.onPageStart(getContext(), "资讯");
    }

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(getContext(), "资讯");
    }

    @Override
    public void reNameErrorViewBtn() {
        errorView.setBtnText(getString(R.string.reload));
    }

    @Override
    public void setErrorViewBtnGone() {
        errorView.setBtnVisible(false);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.setTitleBar(getActivity(), status);
    }

    @Override
    protected ReferenceFragmentPresenter createPresenter() {
        return new ReferenceFragmentPresenter();

    }

    /**
     * Reached only once the storage permission is held, either directly from the dispatcher or
     * after a grant.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void sharePermissionHave() {
        if (shareModel != null) {
            // The share parameters are appended to skipUrl with "&". Example: id 7 and code C add
            // "&shareType=3&fromShare=1&id=7&type=4&code=C&topic=" with topic left empty.
            StringBuffer sb = new StringBuffer(shareModel.getSkipUrl());
            sb.append("&shareType=3");
            sb.append("&fromShare=1");
            sb.append("&id=").append(shareModel.getId()).append("&type=").append("4").append("&code=").append(shareModel.getServiceCode()).append("&topic=").append("");
            ShareUtils.share(mActivity, sb.toString(), shareModel.getTitle(), shareModel.getShareContext(), new UMImage(mContext, shareModel.getShareImageUrl()), shareModel.getShareImageUrl(), shareModel.getCollectStatus(), mvpPresenter, shareModel.getId());
        } else {
            // A null shareModel shows a share-failed toast instead of sharing.
            ToastUtils.showToastLong(mContext, R.string.sharefail);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so that a grant or denial for the share request code reaches the
        // matching annotated method.
        ReferenceFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void sharePermissionRationale(final PermissionRequest request) {
        final CustomDialog dialog = PermissionDialogUtils.showPermissionDialog(mActivity, getResources().getString(R.string.app_name) + "需要" + getResources().getString(R.string.permission_STORAGE) + "，以便正常使用分享功能");
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                // Dismissing first and then calling proceed sends the real system permission
                // request.
                request.proceed();
            }
        });

    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void sharePermissionDenied() {
        // Called when the user denies while the rationale can still be shown, so sharing can be
        // tried again later.
        PermissionDialogUtils.showPermissionDialog(mActivity, "缺少请求的权限，分享功能无法使用");
    }


    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void sharePermissionNever() {
        // Called when the system will no longer prompt, so the message tells the user to turn on
        // storage permission in the app's settings.
        PermissionDialogUtils.showPermissionDialog(mActivity, "在设置-应用-" + getResources().getString(R.string.app_name) + "-权限中开启" + getResources().getString(R.string.permission_STORAGE) + "，以便正常使用分享功能");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings when the view is destroyed, since the fragment can outlive
        // its view.
        unbinder.unbind();
    }
}
