/*
 * Shows the settings screen, where rows open other settings screens, a logout row asks for
 * confirmation and clears the stored login, and a rating row lists installed app stores in a
 * bottom popup. onViewClicked routes each row by view id. For rating it refreshes installpkgs and
 * marketEntities; initPopuWindow then builds the popup on first use and later reuses it with new
 * data, and picking an entry calls launchAppDetail. The popup dims the screen through MaskUtil,
 * and onBackPressed closes it before closing the screen itself. Logout resets fields on
 * Const.commonConstEntity and posts EventBus events for other screens to react to.
 */
package com.norretia.hot.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.dialog.listener.OnBtnClickL;
import com.gyf.barlibrary.ImmersionBar;
import com.norretia.hot.R;
import com.norretia.hot.adapter.MarketListAdapter;
import com.norretia.hot.base.MVPBaseActivity;
import com.norretia.hot.common.Const;
import com.norretia.hot.eventbus.UserIconEvent;
import com.norretia.hot.model.MarketEntity;
import com.norretia.hot.model.entity.UserInfoEntity;
import com.norretia.hot.presenter.SetupPresenter;
import com.norretia.hot.presenter.view.SetupView;
import com.norretia.hot.util.LoginUtil;
import com.norretia.hot.util.MarketUtils;
import com.norretia.hot.util.MaskUtil;
import com.norretia.hot.util.ToastUtils;
import com.norretia.hot.widget.dialog.CustomNormalDialog;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class SetupActivity extends MVPBaseActivity<SetupView, SetupPresenter> implements SetupView {

    @BindView(R.id.app_title)
    TextView appTitle;
    @BindView(R.id.ll_setup)
    LinearLayout ll_setup;
    /**
     * Built once together with the popup; later openings hand it a new list through setNewData.
     */
    private MarketListAdapter adapter;
    /**
     * Package names of installed stores, refreshed on each rating click and reused if the popup
     * has to filter again.
     */
    private ArrayList<String> installpkgs = new ArrayList<String>();

    @Override
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        // Binding must come before initViews, which writes to appTitle.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected SetupPresenter createPresenter() {
        return new SetupPresenter();
    }

    private String logout;
    /**
     * Holds the stores shown in the popup; the item click handler reads this field at click time,
     * so it must match what the adapter currently shows.
     */
    private List<MarketEntity> marketEntities;

    private void initViews() {
        logout = getResources().getString(R.string.logout);
        appTitle.setText(R.string.set);
        marketEntities = new ArrayList<>();
    }

    @OnClick({R.id.app_back, R.id.setup_quit_login, R.id.setup_message_rel, R.id.setup_security_rel,
            R.id.setup_problem_rel, R.id.setup_about_rel, R.id.setup_privacy, R.id.setup_score_rel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.app_back:
                // Each branch logs a TCAgent event named for its row before acting; the privacy
                // row logs none.
                TCAgent.onEvent(mContext, "setup_page", "click_fanhui");
                finish();
                break;
            case R.id.setup_quit_login://退出登录
                ToggleDialog(logout);
                break;
            case R.id.setup_message_rel://消息设置
                TCAgent.onEvent(mContext, "setup_page", "click_xiaoxinshezhi");
                startActivity(mActivity, MessageSettingActivity.class);
                break;
            case R.id.setup_security_rel://安全设置
                TCAgent.onEvent(mContext, "setup_page", "click_znquanzhongxin");
                startActivity(mActivity, SafeSettingActivity.class);
                break;
            case R.id.setup_problem_rel://问题建议
                TCAgent.onEvent(mContext, "setup_page", "click_wentiyijian");
                startActivity(mActivity, SuggestActivity.class);
                break;
            case R.id.setup_privacy://隐私政策
                startActivity(new Intent(SetupActivity.this, PrivacyActivity.class));
                break;
            case R.id.setup_about_rel://关于我们
                TCAgent.onEvent(mContext, "setup_page", "click_guanyuwomen");
                startActivity(mActivity, AboutUsActivity.class);
                break;
            case R.id.setup_score_rel://去评分
                TCAgent.onEvent(mContext, "setup_page", "click_qupingfen");
                // Clearing empties the list object the adapter may still hold, before the field is
                // pointed at a fresh result.
                if (null != marketEntities && marketEntities.size() != 0) {
                    marketEntities.clear();//先去除历史数据
                }
                installpkgs = MarketUtils.getInstalledMarketPkgs(this);
                marketEntities = MarketUtils.getFilterInstallMarkets(this, installpkgs);

                // The popup opens only when at least one store was found; otherwise a toast is
                // shown. setBright(false) followed by toggleBright is reversed by the dismiss
                // listener with setBright(true).
                if (marketEntities != null && marketEntities.size() > 0) {
                    initPopuWindow();
                    MaskUtil.setBright(false);
                    MaskUtil.toggleBright(this);
                } else {
                    ToastUtils.showToastShot(getString(R.string.noMarketLists));
                }
                break;
        }
    }

    private PopupWindow popupWindow;
    private View popupView;

    @Override
    public void onBackPressed() {
        // Back first closes a showing popup; only with no popup, or one already hidden, does it
        // finish the screen.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    private void initPopuWindow() {
        // The first call inflates and configures the popup and its list; later calls skip that
        // setup and only refresh the data and show the popup again.
        if (null == popupWindow) {
            popupView = View.inflate(this, R.layout.popwindow_marketlist, null);
            popupWindow = new PopupWindow(popupView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Every way of closing the popup (outside tap, cancel button, item pick, back) ends
            // here, so the brightness change is always undone.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupWindow.dismiss();
                    MaskUtil.setBright(true);
                    MaskUtil.toggleBright(SetupActivity.this);
                }
            });
            //表明点击popuwindow的空白区域能够被收起，默认可以在点击outside时隐藏，
            popupWindow.setTouchable(true);
            popupView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touches are measured against the top of the list container: with that top at
                    // 800 px, releasing at y=300 closes the popup, and releasing at y=900 does
                    // not. Returning true consumes every touch on the root view.
                    int height = popupView.findViewById(R.id.ll_marketListPopu).getTop();
                    int y = (int) event.getY();//点击位置的y坐标
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            popupWindow.dismiss();
                        }
                    }
                    return true;
                }
            });
            // 设置动画
            popupWindow.setAnimationStyle(R.style.MarketListPopuwAnim);
            RecyclerView rv_marketList = (RecyclerView) popupView.findViewById(R.id.rv_marketList);
            adapter = new MarketListAdapter(R.layout.marketlist_item, marketEntities);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Opens this app's store page in the chosen store and closes the popup;
                    // position indexes the marketEntities field as it is at click time.
                    launchAppDetail(getApplication().getPackageName(), marketEntities.get(position).getPackageName());
                    popupWindow.dismiss();
                }
            });
            int itemCount = adapter.getItemCount();
            // The right margin goes on every item except the last: with three stores, positions 0
            // and 1 get it and position 2 does not. itemCount is read once, when the popup is
            // first built, and a single store gets no decoration.
            if (itemCount > 1) {
                rv_marketList.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        if (parent.getChildLayoutPosition(view) != itemCount - 1) {
                            outRect.right = (int) getResources().getDimension(R.dimen.
                                    width_theme_margin_25);
                        }
                    }
                });
            }
            rv_marketList.setAdapter(adapter);
            TextView tv_cancelMarketList = (TextView) popupView.findViewById(R.id.tv_cancelMarketList);
            tv_cancelMarketList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            popupWindow.setOutsideTouchable(true);
            // The window is shown only while the activity is neither finishing nor destroyed and
            // the popup is not already visible.
            if (null != popupWindow && !isFinishing() && !isDestroyed() && !popupWindow.isShowing()) {
                popupWindow.showAtLocation(ll_setup, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                if (ImmersionBar.hasNavigationBar(this)){
                    ImmersionBar mImmersionBar = ImmersionBar.with(this);
                    mImmersionBar.navigationBarWithKitkatEnable(false).init();
                }
            }
        } else if (null != popupWindow && !isFinishing() && !isDestroyed() && !popupWindow.isShowing()) {
            // Guards against a null or empty list by filtering installpkgs again before the data
            // goes to the existing adapter.
            if (null == marketEntities) {
                marketEntities = new ArrayList<>();
            }
            if (marketEntities.size() == 0) {
                marketEntities = MarketUtils.getFilterInstallMarkets(this, installpkgs);
            }
            adapter.setNewData(marketEntities);
            popupWindow.showAtLocation(ll_setup, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            if (ImmersionBar.hasNavigationBar(this)){
                ImmersionBar mImmersionBar = ImmersionBar.with(this);
                mImmersionBar.navigationBarWithKitkatEnable(false).init();
            }
        }
    }

    public void launchAppDetail(String appPkg, String marketPkg) {
        try {
            if (TextUtils.isEmpty(appPkg)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Any exception from starting the activity, such as no app handling the link, is
            // printed and swallowed.
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出弹框
     */
    private void ToggleDialog(String title) {
        // The first button (cancel) only dismisses the dialog and the second confirms logout;
        // touching outside does not close it.
        final CustomNormalDialog qlDialog = new CustomNormalDialog(SetupActivity.this);
        qlDialog.setTitle(title)
                .setBtnNum(2)
                .setSpaceTopIsShow(false)
                .setBtnBgColor(getResources().getColor(R.color.theme_dialog_btn_gray),
                        getResources().getColor(R.color.colorbf9d46))
                .setBtnText(getString(R.string.cancel), getString(R.string.ensure))
                .setContentIsShow(false)
                .show();
        qlDialog.setCanceledOnTouchOutside(false);

        //监听
        qlDialog.setOnBtnClickL(new
                                        OnBtnClickL() {
                                            @Override
                                            public void onBtnClick() {
                                                qlDialog.dismiss();
                                            }
                                        },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // Confirming blanks the token and user id and marks the login as not done.
                        // It then posts "hide_spot", a logout UserInfoEntity and a default-avatar
                        // UserIconEvent on EventBus, and closes this screen before the dialog.
                        Const.commonConstEntity.setTOKEN("");
                        Const.commonConstEntity.setUSER_ID("");
                        Const.commonConstEntity.setREQUEST_LOGIN_OK(false);
                        EventBus.getDefault().post("hide_spot");
                        EventBus.getDefault().post(new UserInfoEntity("2", null));//2表示退出登录
                        EventBus.getDefault().post(new UserIconEvent(LoginUtil.SetHeadUri(SetupActivity.this, R.mipmap.default_photo)));//重置头像res
                        finish();
                        qlDialog.superDismiss();
                    }
                });
    }
}
