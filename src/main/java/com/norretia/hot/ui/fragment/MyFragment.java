/*
 * The "My" tab of the main screen: it shows a logged-out or logged-in header, reservation and
 * favourite shortcuts, and settings rows, and it sends each tap to another screen. A protected tap
 * stores a jump tag in the shared Const.commonConstEntity and then asks LoginUtil.isLogining. When
 * a UserInfoEntity event later reports a successful login, Event rebuilds the header and uses that
 * tag to open the page first asked for. The header is refreshed on resume, when the tab is shown
 * again, and on EventBus events. The rate row opens a bottom popup of installed app markets, and
 * exit() closes that popup before applying a press-twice-to-quit rule.
 */
package com.norretia.hot.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.socks.library.KLog;
import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.adapter.MarketListAdapter;
import com.norretia.hot.base.MVPBaseFragment;
import com.norretia.hot.common.Const;
import com.norretia.hot.eventbus.UserIconEvent;
import com.norretia.hot.model.MarketEntity;
import com.norretia.hot.model.entity.CheckLoginResponseEntity;
import com.norretia.hot.model.entity.UnReadMessageEntity;
import com.norretia.hot.model.entity.UserInfoEntity;
import com.norretia.hot.presenter.MyFragmentPresenter;
import com.norretia.hot.presenter.view.MyFragmentView;
import com.norretia.hot.ui.activity.AboutUsActivity;
import com.norretia.hot.ui.activity.InterestedActivity;
import com.norretia.hot.ui.activity.MainFragmentActivity;
import com.norretia.hot.ui.activity.MessageSettingActivity;
import com.norretia.hot.ui.activity.MyCollectionActivity;
import com.norretia.hot.ui.activity.MyDossierActivity;
import com.norretia.hot.ui.activity.MyMessagesActivity;
import com.norretia.hot.ui.activity.MyReservationActivity;
import com.norretia.hot.ui.activity.PersonalButlerActivity;
import com.norretia.hot.ui.activity.PhotoViewActivity;
import com.norretia.hot.ui.activity.PrivacyActivity;
import com.norretia.hot.ui.activity.SafeSettingActivity;
import com.norretia.hot.ui.activity.StepRankActivity;
import com.norretia.hot.ui.activity.SuggestActivity;
import com.norretia.hot.ui.activity.WebViewActivity;
import com.norretia.hot.util.AppManager;
import com.norretia.hot.util.ButtonUtils;
import com.norretia.hot.util.CommonRequestUtil;
import com.norretia.hot.util.LoginUtil;
import com.norretia.hot.util.MarketUtils;
import com.norretia.hot.util.MaskUtil;
import com.norretia.hot.util.SPUtils;
import com.norretia.hot.util.ToastUtils;
import com.norretia.hot.widget.RoundImageView;
import com.norretia.hot.widget.dialog.CustomDialog;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends MVPBaseFragment<MyFragmentView, MyFragmentPresenter> implements MyFragmentView {
    /**
     * An OK result for this request code finishes the host activity instead of staying on this
     * tab.
     */
    private static final int REQUESTCODE_CHECKLOGIN = 3073;
    /**
     * Used for the favourites and interests screens; an OK result coming back with this code makes
     * the host switch its main tab.
     */
    private static final int REQUESTCODE_TAB = 10086;

    /**
     * Holds the ButterKnife binding made in onCreateView; it is released in onDestroyView, after
     * which the bound views must not be touched.
     */
    Unbinder unbinder;

    private Boolean isFirst = true;
    private String logout;
    /**
     * Head-image uri built by LoginUtil.SetHeadUri and passed to every LoginUtil.isLogining check;
     * LoginApp rebuilds it before each explicit login.
     */
    private String uri;
    /**
     * Login method read from the app preferences; it is read again in LoginApp so that a login
     * check uses the current value.
     */
    private int loginWay;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        autoJumpLogin = false;
        View view = inflater.inflate(R.layout.fragment_main_my_layout, null);
        unbinder = ButterKnife.bind(this, view);
        isFirst = false;
        // Must run before setHeaderData: it reads the two header heights that setHeaderData and
        // refreshHeader copy into scrollHeight, and called later it would leave those thresholds
        // at 0.
        setListener();//设置滑动监听
        // Registers this fragment with EventBus before setHeaderData posts a UserIconEvent, so
        // this fragment's own getUserIconEvent handler receives that post.
        iniView();//初始化
        setHeaderData();//设置头部数据
        return view;
    }


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // ImmersionBar adjusts the title bar for the status bar height, so the bar is not drawn
        // under a transparent status bar.
        ImmersionBar.setTitleBar(getActivity(), rlTitlebar);
    }

    //设置滑动监听
    private void setListener() {
        //根据头部高度判断scrollview是否滑过头部
        ViewGroup.LayoutParams unLoginStateParams = llUnloginState.getLayoutParams();
        // These heights come from the layout parameters, so they are the values declared in the
        // layout, not measured sizes.
        ViewGroup.LayoutParams loginStateParams = rlLoginState.getLayoutParams();

        loginScrollHeight = loginStateParams.height;
        noLoginScrollHeight = unLoginStateParams.height;
        // Starts at the logged-out header height; setHeaderData and refreshHeader switch it when
        // the login state is known.
        scrollHeight = noLoginScrollHeight;//默认使用未登录状态的高度

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The shadow line under the title bar appears as soon as the content has moved by
                // any amount and hides again at the top.
                if (scrollY > 0) {
                    viewShadowUp.setVisibility(View.VISIBLE);
                } else
                    viewShadowUp.setVisibility(View.GONE);
                // The small avatar and name in the title bar appear only after the whole header
                // has scrolled past. For example, with a 200px header, scrollY 150 keeps them
                // hidden and scrollY 201 shows both.
                if (scrollY <= scrollHeight) {
                    //未滑动过头像框顶部
                    myFragmentIvTopHead.setVisibility(View.GONE);
                    myLoginState.setVisibility(View.GONE);
                } else {
                    //滑动过头像框顶部
                    myFragmentIvTopHead.setVisibility(View.VISIBLE);
                    myLoginState.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    /**
     * Casts the host to MainFragmentActivity, so this fragment only works inside that activity;
     * the EventBus registration here pairs with the unregister in onDestroyView.
     */
    private void iniView() {
        EventBus.getDefault().register(this);
        logout = getResources().getString(R.string.logout);
        parentActivity = (MainFragmentActivity) getActivity();
        String iconUrl = (String) SPUtils.get(getActivity(), "iconUrl", "");//获取头像的图片地址
        uri = LoginUtil.SetHeadUri(getActivity(), R.mipmap.default_photo);
        loginWay = MyApplication.getSpApp().getLoginWay();
    }

    @Override
    protected MyFragmentPresenter createPresenter() {
        return new MyFragmentPresenter();
    }


    /**
     * Only logs; the real data loading happens in setHeaderData and in the EventBus handlers.
     */
    @Override
    protected void initData() {
        KLog.i("initData");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches the registration in iniView, which is tied to the view
        // lifecycle. A recreated view therefore registers again, without the duplicate
        // registration that EventBus rejects with an exception.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();

    }


    @OnClick({R.id.ll_unlogin_state, R.id.rl_login_state, R.id.myFragment_login_photo, R.id.myFragment_rl_secrets,
            R.id.tv_level_show, R.id.tv_booking, R.id.tv_booked, R.id.tv_book_fail, R.id.tv_book_my, R.id.tv_collcetion,
            R.id.tv_interesting, R.id.tv_new_guarantee, R.id.tv_right, R.id.myFragment_rl_safe, R.id.myFragment_rl_housekeeper,
            R.id.myFragment_rl_suggest, R.id.myFragment_rl_messagesetting, R.id.myFragment_rl_aboutus, R.id.myFragment_rl_score,
            R.id.myFragment_iv_top_head, R.id.my_login_state, R.id.iv_message_state})
    public void onViewClicked(View view) {
        // Taps that come too fast after the previous one are dropped, so one screen is not opened
        // twice.
        if (ButtonUtils.isFastDoubleClick())
            return;
        // Most protected cases set a jump tag and then call LoginUtil.isLogining. When it returns
        // true the screen opens at once. When it returns false the tag stays set, and
        // Event(UserInfoEntity) reads it after a successful login to open the same screen.
        switch (view.getId()) {
            case R.id.myFragment_login_photo: //登录后点击头像
                Const.commonConstEntity.setJumpTag("myFragment_login_photo");
                if (LoginUtil.isLogining(getActivity(), uri, R.mipmap.default_photo, loginWay, Const.setting)) {
                    startActivity(new Intent(getActivity(), PhotoViewActivity.class));
                    getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

                break;
            case R.id.ll_unlogin_state: //登录前布局
                // An empty tag means that after login Event only rebuilds the header and opens
                // nothing else.
                Const.commonConstEntity.setJumpTag("");
                LoginApp();
                break;
            case R.id.my_login_state: //登录前点击文字
                // The name in the title bar only acts while the user is logged out; when logged
                // in, a tap on it does nothing.
                if (!Const.commonConstEntity.getREQUEST_LOGIN_OK()) {
                    Const.commonConstEntity.setJumpTag("");
                    LoginApp();
                }
                break;
            case R.id.myFragment_iv_top_head://点击头像框头像
                // The title-bar avatar uses the shared login flag directly instead of
                // LoginUtil.isLogining: logged out it starts a login, logged in it opens the photo
                // viewer.
                if (!Const.commonConstEntity.getREQUEST_LOGIN_OK()) {
                    Const.commonConstEntity.setJumpTag("");
                    LoginApp();
                } else {
                    startActivity(new Intent(getActivity(), PhotoViewActivity.class));
                    getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            case R.id.rl_login_state: //登录后布局
                Const.commonConstEntity.setJumpTag("rl_login_state");
                if (LoginUtil.isLogining(getActivity(), uri, R.mipmap.default_photo, loginWay, Const.setting)) {
                    Bundle bundle = new Bundle();
                    // dataBean is filled by setHeaderData from the login response, so it is null
                    // until login data has been loaded.
                    bundle.putParcelable("UserInfoBean", dataBean);
                    Intent intent = new Intent(getActivity(), MyDossierActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.myFragment_rl_safe: //安全设置
                //判断登陆没有，没有跳到登陆
                Const.commonConstEntity.setJumpTag("myFragment_rl_safe");
                if (LoginUtil.isLogining(getActivity(), uri, R.mipmap.default_photo, loginWay, Const.setting)) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("UserInfoBean", dataBean);
                    Intent intent = new Intent(getActivity(), SafeSettingActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

                break;
            case R.id.myFragment_rl_housekeeper://管家
                Const.commonConstEntity.setJumpTag("myFragment_rl_housekeeper");
                if (LoginUtil.isLogining(getActivity(), uri, R.mipmap.default_photo, loginWay, Const.setting)) {
                    startActivity(new Intent(getActivity(), PersonalButlerActivity.class));
                }
                break;
            case R.id.myFragment_rl_suggest://意见调查
                Const.commonConstEntity.setJumpTag("myFragment_rl_suggest");
                if (LoginUtil.isLogining(getActivity(), uri, R.mipmap.default_photo, loginWay, Const.setting)) {
                    startActivity(mActivity, SuggestActivity.class);
                }
                break;
            case R.id.myFragment_rl_messagesetting://消息设置
                Const.commonConstEntity.setJumpTag("myFragment_rl_messagesetting");
                if (LoginUtil.isLogining(getActivity(), uri, R.mipmap.default_photo, loginWay, Const.setting)) {
                    startActivity(mActivity, MessageSettingActivity.class);
                }

                break;
            case R.id.iv_message_state: //消息点击
                // The tag string differs from the view id; Event matches "myFragment_rl_message"
                // to reopen the messages screen after login.
                Const.commonConstEntity.setJumpTag("myFragment_rl_message");
                if (LoginUtil.isLogining(getActivity(), uri, R.mipmap.default_photo, loginWay, Const.setting)) {
                    startActivity(mActivity, MyMessagesActivity.class);
                }
                break;
            // About us, privacy, rating and the level page open without a login check.
            case R.id.myFragment_rl_aboutus://关于我们
                startActivity(mActivity, AboutUsActivity.class);
                break;
            case R.id.myFragment_rl_score://评分
                if (marketEntities != null && marketEntities.size() != 0) {
                    // Clearing empties the list object the existing adapter may still hold; a
                    // fresh list is then built from the markets installed now.
                    marketEntities.clear();
                }
                installpkgs = MarketUtils.getInstalledMarketPkgs(mActivity);
                marketEntities = MarketUtils.getFilterInstallMarkets(mActivity, installpkgs);
                // The popup is shown only when at least one installed market passed the filter;
                // with none the user gets a toast.
                if (marketEntities != null && marketEntities.size() > 0) {
                    initPopuWindow();
                    //遮罩层
                    MaskUtil.setBright(false);
                    // setBright(false) followed by toggleBright dims the screen behind the popup;
                    // the popup's dismiss listener undoes this with setBright(true).
                    MaskUtil.toggleBright(mActivity);
                } else {
                    ToastUtils.showToastShot(getString(R.string.noMarketLists));
                }
                break;
            case R.id.myFragment_rl_secrets: //隐私声明
                startActivity(new Intent(mActivity, PrivacyActivity.class));
                break;

            case R.id.tv_level_show://等级信息
                // The level page URL is a format template filled with the token and user id from
                // the shared entity, in that order.
                WebViewActivity.startWebView(mActivity, getString(R.string.higncustom), String.format(Const.commonConstEntity.getUserLevel(),
                        Const.commonConstEntity.getTOKEN(), Const.commonConstEntity.getUSER_ID()), "USERLEVEL");
                break;
            case R.id.tv_booking://预约中
                Const.commonConstEntity.setJumpTag("tv_booking");
                if (LoginUtil.isLogining(getActivity(), uri, R.mipmap.default_photo, loginWay, Const.setting)) {
                    Intent intent_booking = new Intent(getActivity(), MyReservationActivity.class);
                    // The "book" extra carries the tag string of the tapped view; Event sends the
                    // same four values when it resumes one of these jumps after login.
                    intent_booking.putExtra("book", "tv_booking");
                    startActivity(intent_booking);
                }
                break;
            case R.id.tv_booked://已预约
                Const.commonConstEntity.setJumpTag("tv_booked");
                if (LoginUtil.isLogining(getActivity(), uri, R.mipmap.default_photo, loginWay, Const.setting)) {
                    Intent intent_booked = new Intent(getActivity(), MyReservationActivity.class);
                    intent_booked.putExtra("book", "tv_booked");
                    startActivity(intent_booked);
                }
                break;
            case R.id.tv_book_fail://预约失败
                Const.commonConstEntity.setJumpTag("tv_book_fail");
                if (LoginUtil.isLogining(getActivity(), uri, R.mipmap.default_photo, loginWay, Const.setting)) {
                    Intent intent_book_fail = new Intent(getActivity(), MyReservationActivity.class);
                    intent_book_fail.putExtra("book", "tv_book_fail");
                    startActivity(intent_book_fail);
                }
                break;
            case R.id.tv_book_my://我的预约
                Const.commonConstEntity.setJumpTag("tv_book_my");
                if (LoginUtil.isLogining(getActivity(), uri, R.mipmap.default_photo, loginWay, Const.setting)) {
                    Intent intent_book_my = new Intent(getActivity(), MyReservationActivity.class);
                    intent_book_my.putExtra("book", "tv_book_my");
                    startActivity(intent_book_my);
                }
                break;
            case R.id.tv_collcetion://我的收藏
                Const.commonConstEntity.setJumpTag("tv_collcetion");
                if (LoginUtil.isLogining(getActivity(), uri, R.mipmap.default_photo, loginWay, Const.setting)) {
                    // Started for a result with REQUESTCODE_TAB, so an OK return switches the
                    // host's main tab in onActivityResult.
                    startActivityForResult(new Intent(getActivity(), MyCollectionActivity.class), REQUESTCODE_TAB);
                }

                break;
            case R.id.tv_interesting://我的兴趣
                Const.commonConstEntity.setJumpTag("tv_interesting");
                if (LoginUtil.isLogining(getActivity(), uri, R.mipmap.default_photo, loginWay, Const.setting)) {
                    startActivityForResult(new Intent(getActivity(), InterestedActivity.class), REQUESTCODE_TAB);
                }

                break;
            case R.id.tv_new_guarantee://新型保障
                Const.commonConstEntity.setJumpTag("tv_new_guarantee");
                if (LoginUtil.isLogining(getActivity(), uri, R.mipmap.default_photo, loginWay, Const.setting)) {
                    WebViewActivity.startWebView(mActivity, getString(R.string.myguarantee), String.format(Const.commonConstEntity.getMySafeguard(), Const.commonConstEntity.getTOKEN(), Const.commonConstEntity.getUSER_ID()), "GUARANTEE");
                }

                break;
            case R.id.tv_right://我的权益
                Const.commonConstEntity.setJumpTag("tv_right");
                if (LoginUtil.isLogining(getActivity(), uri, R.mipmap.default_photo, loginWay, Const.setting)) {
                    // Unlike the other web pages, the rights URL template takes a third argument,
                    // the partyId from the stored login response data.
                    WebViewActivity.startWebView(mActivity, "我的权益", String.format(Const.commonConstEntity.getMyRights(), Const.commonConstEntity.getTOKEN(), Const.commonConstEntity.getUSER_ID(),
                            Const.commonConstEntity.getCheckLoginResponseEntity().getData().getPartyId()), "RIGHTS");
                }
                break;
        }
    }

    //登陆处理
    private void LoginApp() {
        // loginWay and uri are read again here because the stored login method or head image may
        // have changed since iniView.
        loginWay = MyApplication.getSpApp().getLoginWay();
        uri = LoginUtil.SetHeadUri(getActivity(), R.mipmap.default_photo);
        mvpPresenter.CheckLoginToMyFrag(getActivity(), uri, loginWay);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results act; cancelled returns leave the current screen and tab as they
        // are.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUESTCODE_CHECKLOGIN:
                    getActivity().finish();
                    break;
                case REQUESTCODE_TAB:  //返回后切换主界面标签
                    MainFragmentActivity mainFragmentActivity = (MainFragmentActivity) getActivity();
                    // Asks the host activity to switch to the tab identified by the string "3".
                    mainFragmentActivity.switchTab("3");
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume because the soft input mode belongs to the host window, not to this
        // fragment.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Makes the status bar transparent each time the tab resumes.
        ImmersionBar.with(getActivity()).statusBarColor(R.color.transparent).init();
        //头部重新刷新
        refreshHeader();
        // Page start here is paired with page end in onPause so TCAgent can measure time spent on
        // this page.
        TCAgent.onPageStart(getContext(), "我的");
    }

    @Override
    public void onPause() {
        super.onPause();
        TCAgent.onPageEnd(getContext(), "我的");
    }

    //头部重新刷新
    private void refreshHeader() {
        // Only swaps the layouts and the scroll threshold from the shared login flag. The avatar,
        // name and level are loaded by setHeaderData, and the logged-out branch resets the
        // title-bar avatar and text to their defaults.
        if (Const.commonConstEntity.getREQUEST_LOGIN_OK()) {
            scrollHeight = loginScrollHeight;
            llUnloginState.setVisibility(View.GONE);
            rlLoginState.setVisibility(View.VISIBLE);
        } else {
            scrollHeight = noLoginScrollHeight;
            llUnloginState.setVisibility(View.VISIBLE);
            rlLoginState.setVisibility(View.GONE);
            myFragmentIvTopHead.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.title_photo));
            myLoginState.setText(getResources().getString(R.string.unlogin));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // With show/hide tab switching onResume does not run, so this path does the refresh. It
        // also clears any stale jump tag, so a login that was started earlier and not finished
        // cannot trigger a jump later.
        if (!hidden) {
            Const.commonConstEntity.setJumpTag("");
            CommonRequestUtil.getMsgStatus(mvpPresenter);
            refreshHeader();
        }
    }

    //设置头部数据
    private void setHeaderData() {
        // Does nothing when there is no login response or no data in it, so the header keeps its
        // previous state.
        loginResponseEntity = Const.commonConstEntity.getCheckLoginResponseEntity();//获取登录信息
        if (loginResponseEntity != null && loginResponseEntity.getData() != null) {
            //用户信息相关
            dataBean = loginResponseEntity.getData();
            // Switches to the logged-in header height so that the title-bar avatar appears only
            // after that taller block has scrolled past.
            scrollHeight = loginScrollHeight;
            rlLoginState.setVisibility(View.VISIBLE);
            llUnloginState.setVisibility(View.GONE);
            // With no icon URL the default picture depends on the sex field: "M" gives the man
            // image and "F" the woman image. Any other value leaves both images unchanged.
            if (TextUtils.isEmpty(loginResponseEntity.getData().getIconUrl())) {
                if ("M".equals(loginResponseEntity.getData().getUserSex())) {
                    myFragmentLoginPhoto.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.man));
                    myFragmentIvTopHead.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.man));
                } else if ("F".equals(loginResponseEntity.getData().getUserSex())) {
                    myFragmentLoginPhoto.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.woman));
                    myFragmentIvTopHead.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.woman));
                }
            } else {
                // Both the header photo and the title-bar avatar load the same URL as bitmaps
                // through Glide.
                Glide.with(this).load(loginResponseEntity.getData().getIconUrl()).asBitmap().into(new BitmapImageViewTarget(myFragmentLoginPhoto));
                Glide.with(this).load(loginResponseEntity.getData().getIconUrl()).asBitmap().into(new BitmapImageViewTarget(myFragmentIvTopHead));
            }
            // An empty user name leaves the name text as it was.
            if (!TextUtils.isEmpty(dataBean.getUserName())) {
                myLoginState.setText(dataBean.getUserName());
                myFragmentTvUsername.setText(dataBean.getUserName());
            }
            //消息红点
            CommonRequestUtil.getMsgStatus(mvpPresenter);

            //等级提示弹窗
            Const.commonConstEntity.setHighToNormalAlertFlag(loginResponseEntity.getHighToNormalAlertFlag());
            // The downgrade dialog needs flag 1 and an empty jump tag. When Event calls this after
            // a login started from a protected entry, the tag is still set, so the dialog is
            // skipped and the jump goes ahead.
            if (Const.commonConstEntity.getHighToNormalAlertFlag() == 1 && TextUtils.isEmpty(Const.commonConstEntity.getJumpTag())) {
                notifyHighToNormal(mActivity.getResources().getString(R.string.title_nohigncustom), mActivity.getResources().getString(R.string.content_nohigncustom));
            }
            // Draws the level badge and name from loginResponseEntity, which was assigned just
            // above.
            refreshUserLevel();
            // The event goes to every EventBus subscriber, this fragment included; with an empty
            // URL getUserIconEvent ignores it.
            EventBus.getDefault().post(new UserIconEvent(loginResponseEntity.getData().getIconUrl()));
        }
    }

    private void notifyHighToNormal(String title, String content) {
        // Shown on whatever activity AppManager reports as current, which is not necessarily this
        // fragment's host.
        qlDialog = new CustomDialog(AppManager.getAppManager().currentActivity());
        qlDialog.setTitle(title).
                setBtnNum(1).
                setBtnText(mActivity.getResources().getString(R.string.got_it)).
                setBtnTextColor(mActivity.getResources().getColor(R.color.theme_color_E7453C)).
                setContentIsShow(true).
                setContent(content).
                setContentColor(mActivity.getResources().getColor(R.color.text_666)).
                show();
        qlDialog.setCanceledOnTouchOutside(false);  //关闭点空白取消
        // Clears the flag in the shared entity after showing. setHeaderData copies it from the
        // login response again each time it runs.
        Const.commonConstEntity.setHighToNormalAlertFlag(0);
    }

    /**
     * Updates only the large header photo; the title-bar avatar is set in setHeaderData. An empty
     * URL is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUserIconEvent(UserIconEvent userIconEvent) {
        String iconUrl = userIconEvent.getIconUrl();
        if (!TextUtils.isEmpty(iconUrl)) {
            //加载头像
            Glide.with(this).load(iconUrl).asBitmap().into(new BitmapImageViewTarget(myFragmentLoginPhoto));
        }
    }

    //计算滑动高度控制标题栏展示-start
    private int noLoginScrollHeight;
    /**
     * Header heights read in setListener: one for the logged-out block and one for the logged-in
     * block.
     */
    private int loginScrollHeight;
    /**
     * The threshold currently used by the scroll listener, always one of the two heights above.
     */
    private int scrollHeight;

    //计算滑动高度控制标题栏展示-end

    //应用市场底部弹窗
    private PopupWindow popupWindow;
    private MainFragmentActivity parentActivity;
    private MarketListAdapter adapter;
    private View popupView;
    /**
     * Installed markets offered for rating; the same list object is given to the adapter and is
     * read by position in its item click.
     */
    private List<MarketEntity> marketEntities;

    //登录信息
    private CheckLoginResponseEntity loginResponseEntity;


    private CustomDialog qlDialog;
    /**
     * User data passed as the "UserInfoBean" parcelable to the dossier and safety screens.
     */
    private CheckLoginResponseEntity.DataBean dataBean;
    /**
     * Package names of installed markets; initPopuWindow reuses them to refill an empty list
     * without scanning again.
     */
    private ArrayList<String> installpkgs = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(UserInfoEntity userInfoEntity) {
        // Only code "1" rebuilds the header and resumes the pending jump; any other code shows the
        // logged-out layout.
        if (userInfoEntity.getCode().equals("1")) {
            //更新头部信息
            setHeaderData();
            //登录后跳转至之前点击的页面
            if ("myFragment_rl_safe".equals(Const.commonConstEntity.getJumpTag())) {
                //跳转至安全设置
                Bundle bundle = new Bundle();
                bundle.putParcelable("UserInfoBean", dataBean);
                Intent intent = new Intent(getActivity(), SafeSettingActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if ("myFragment_rl_housekeeper".equals(Const.commonConstEntity.getJumpTag())) {
                //跳转至个人管家
                startActivity(new Intent(getActivity(), PersonalButlerActivity.class));
            } else if ("myFragment_rl_suggest".equals(Const.commonConstEntity.getJumpTag())) {
                startActivity(mActivity, SuggestActivity.class);
            } else if ("myFragment_rl_messagesetting".equals(Const.commonConstEntity.getJumpTag())) {
                startActivity(mActivity, MessageSettingActivity.class);
            } else if ("rl_login_state".equals(Const.commonConstEntity.getJumpTag())) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("UserInfoBean", dataBean);
                Intent intent = new Intent(getActivity(), MyDossierActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if ("myFragment_login_photo".equals(Const.commonConstEntity.getJumpTag())) {
                startActivity(new Intent(getActivity(), PhotoViewActivity.class));
                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else if ("myFragment_rl_message".equals(Const.commonConstEntity.getJumpTag())) {
                startActivity(mActivity, MyMessagesActivity.class);
            } else if ("tv_right".equals(Const.commonConstEntity.getJumpTag())) {
                WebViewActivity.startWebView(mActivity, getString(R.string.myrights), String.format(Const.commonConstEntity.getMyRights(), Const.commonConstEntity.getTOKEN(), Const.commonConstEntity.getUSER_ID(),
                        Const.commonConstEntity.getCheckLoginResponseEntity().getData().getPartyId()), "RIGHTS");
            } else if ("tv_new_guarantee".equals(Const.commonConstEntity.getJumpTag())) {
                WebViewActivity.startWebView(mActivity, getString(R.string.myguarantee), String.format(Const.commonConstEntity.getMySafeguard(), Const.commonConstEntity.getTOKEN(), Const.commonConstEntity.getUSER_ID()), "GUARANTEE");
            } else if ("tv_interesting".equals(Const.commonConstEntity.getJumpTag())) {
                startActivityForResult(new Intent(getActivity(), InterestedActivity.class), REQUESTCODE_TAB);
            } else if ("tv_collcetion".equals(Const.commonConstEntity.getJumpTag())) {
                startActivityForResult(new Intent(getActivity(), MyCollectionActivity.class), REQUESTCODE_TAB);
            } else if ("tv_book_my".equals(Const.commonConstEntity.getJumpTag())) {
                Intent intent_book_my = new Intent(getActivity(), MyReservationActivity.class);
                intent_book_my.putExtra("book", "tv_book_my");
                startActivity(intent_book_my);
            } else if ("tv_book_fail".equals(Const.commonConstEntity.getJumpTag())) {
                Intent intent_book_fail = new Intent(getActivity(), MyReservationActivity.class);
                intent_book_fail.putExtra("book", "tv_book_fail");
                startActivity(intent_book_fail);
            } else if ("tv_booked".equals(Const.commonConstEntity.getJumpTag())) {
                Intent intent_booked = new Intent(getActivity(), MyReservationActivity.class);
                intent_booked.putExtra("book", "tv_booked");
                startActivity(intent_booked);
            } else if ("tv_booking".equals(Const.commonConstEntity.getJumpTag())) {
                Intent intent_booking = new Intent(getActivity(), MyReservationActivity.class);
                intent_booking.putExtra("book", "tv_booking");
                startActivity(intent_booking);
            } else if ("towardsHappiness".equals(Const.commonConstEntity.getJumpTag())) {
                startActivity(mActivity, StepRankActivity.class);
            } else if ("webToAgent".equals(Const.commonConstEntity.getJumpTag())) {
                Intent intent = new Intent(mActivity, PersonalButlerActivity.class);
                // Opens the butler screen with extras "index" set to 1 and "agent" set to
                // "webToAgent".
                intent.putExtra("index", 1);
                intent.putExtra("agent", "webToAgent");
                startActivity(intent);
            }
        } else {
            // This branch swaps the layouts but leaves scrollHeight unchanged.
            llUnloginState.setVisibility(View.VISIBLE);
            rlLoginState.setVisibility(View.GONE);
        }
        // Cleared in every case so that a later login does not replay the same jump.
        Const.commonConstEntity.setJumpTag("");
    }


    //消息红点逻辑
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void msgRedSpot(UnReadMessageEntity unReadMessageEntity) {
        // A flag of "1" shows the unread icon; any other value shows the read icon.
        if (unReadMessageEntity.getNewMsgFlag().equals("1")) {
            ivMessageState.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.message_unread));
        } else {
            ivMessageState.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.message_read));

            //Token为空时刷新头部
            if (TextUtils.isEmpty(Const.commonConstEntity.getTOKEN()))
                refreshHeader();
        }
        //等级图标
        if (loginResponseEntity != null) {
            // Copies the fresh level sign and name into the cached login response and redraws the
            // badge; this is skipped until setHeaderData has loaded login data.
            loginResponseEntity.setLevelSign(unReadMessageEntity.getLevelSign());
            loginResponseEntity.getData().setLevelName(unReadMessageEntity.getLevelName());
            refreshUserLevel();
        }
    }

    /**
     * Bound by ButterKnife in onCreateView and valid only until unbinder.unbind() in
     * onDestroyView.
     */
    @BindView(R.id.iv_message_state)
    ImageView ivMessageState;
    @BindView(R.id.iv_user_level)
    ImageView ivUserLevel;
    @BindView(R.id.tv_user_level)
    TextView tvUserLevel;
    @BindView(R.id.rl_titlebar)
    LinearLayout rlTitlebar;//标题栏
    @BindView(R.id.ll_unlogin_state)//未登录那一部分
            LinearLayout llUnloginState;
    @BindView(R.id.rl_login_state)  //登录那一部分
            RelativeLayout rlLoginState;
    @BindView(R.id.view_shadow_up)  //阴影部分那个线
            View viewShadowUp;
    @BindView(R.id.ll_msg_login)   //标题头部那一部分
            LinearLayout llMsgLogin;

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;  //scrollview部分的

    @BindView(R.id.myFragment_iv_top_head)
    RoundImageView myFragmentIvTopHead;
    @BindView(R.id.myFragment_login_photo)
    RoundImageView myFragmentLoginPhoto;
    @BindView(R.id.myFragment_rl_aboutus)
    RelativeLayout myFragmentRlAboutus;
    @BindView(R.id.myFragment_rl_housekeeper)
    RelativeLayout myFragmentRlHousekeeper;
    @BindView(R.id.myFragment_rl_messagesetting)
    RelativeLayout myFragmentRlMessagesetting;
    @BindView(R.id.myFragment_rl_safe)
    RelativeLayout myFragmentRlSafe;
    @BindView(R.id.myFragment_rl_score)
    RelativeLayout myFragmentRlScore;
    @BindView(R.id.myFragment_rl_secrets)
    RelativeLayout myFragmentRlSecrets;
    @BindView(R.id.myFragment_rl_suggest)
    RelativeLayout myFragmentRlSuggest;
    @BindView(R.id.myFragment_tv_username)
    TextView myFragmentTvUsername;
    @BindView(R.id.myFragment_unlogin_photo)
    RoundImageView myFragmentUnLoginPhoto;
    @BindView(R.id.my_login_state)
    TextView myLoginState;
    @BindView(R.id.tv_book_fail)
    TextView tvBookFail;
    @BindView(R.id.tv_book_my)
    TextView tvBookMy;
    @BindView(R.id.tv_booked)
    TextView tvBooked;
    @BindView(R.id.tv_booking)
    TextView tvBooking;
    @BindView(R.id.tv_collcetion)
    TextView tvCollcetion;
    @BindView(R.id.tv_interesting)
    TextView tvInteresting;
    @BindView(R.id.tv_level_show)
    TextView tvLevelShow;
    @BindView(R.id.tv_new_guarantee)
    TextView tvNewGuarantee;
    @BindView(R.id.tv_right)
    TextView tvRight;

    //刷新用户会员等级
    private void refreshUserLevel() {
        int levelSign = loginResponseEntity.getLevelSign();
        String levelName = loginResponseEntity.getData().getLevelName();

        // Sign 0 hides the badge, 1 to 5 pick the matching icon, and any other value leaves the
        // badge as it was.
        switch (levelSign) {
            case 0:
                ivUserLevel.setVisibility(View.GONE);
                break;
            case 1:
                ivUserLevel.setVisibility(View.VISIBLE);
                ivUserLevel.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.level1));
                break;
            case 2:
                ivUserLevel.setVisibility(View.VISIBLE);
                ivUserLevel.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.level2));
                break;
            case 3:
                ivUserLevel.setVisibility(View.VISIBLE);
                ivUserLevel.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.level3));
                break;
            case 4:
                ivUserLevel.setVisibility(View.VISIBLE);
                ivUserLevel.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.level4));
                break;
            case 5:
                ivUserLevel.setVisibility(View.VISIBLE);
                ivUserLevel.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.level5));
                break;
        }
        if (!TextUtils.isEmpty(levelName)) {
            // The standard level name gets the neutral text colour and any other name gets the
            // theme red; an empty name leaves the text unchanged.
            if (levelName.equals(getResources().getString(R.string.normaluser)))
                tvUserLevel.setTextColor(getResources().getColor(R.color.theme_text_middle));
            else
                tvUserLevel.setTextColor(getResources().getColor(R.color.theme_color_E7453C));
            tvUserLevel.setText(levelName);
        }
    }


    /**
     * Time of the last back press that showed the quit toast. Starting at 0 means the first press
     * always shows the toast, since the current time minus 0 is far above 2000.
     */
    private long firstTime = 0L;

    private void initPopuWindow() {
        // The popup is built and shown on the first call only; later calls reuse it, refresh the
        // adapter data and show it again.
        if (popupWindow == null) {

            //将布局转换成view对象
            popupView = View.inflate(mActivity, R.layout.popwindow_marketlist, null);
            //新建popwindow对象并设置为全屏
            popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            //监听popwindow消失，恢复遮罩
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupWindow.dismiss();
                    MaskUtil.setBright(true);
                    MaskUtil.toggleBright(mActivity);
                }
            });
            popupWindow.setTouchable(true);
            //点击列表上方区域关闭弹窗
            popupView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Compares the release point with the top of the list container in popupView
                    // coordinates. For example, with the container top at 900, a release at y 400
                    // closes the popup and a release at y 1000 does not. Returning true consumes
                    // the touches that reach popupView itself.
                    int height = popupView.findViewById(R.id.ll_marketListPopu).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            popupWindow.dismiss();
                        }
                    }
                    return true;
                }
            });
            //设置动画
            popupWindow.setAnimationStyle(R.style.MarketListPopuwAnim);
            //应用市场列表
            RecyclerView rvMarketList = (RecyclerView) popupView.findViewById(R.id.rv_marketList);
            // The adapter receives the current marketEntities list object; the item click below
            // reads the same field by position.
            adapter = new MarketListAdapter(R.layout.marketlist_item, marketEntities);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Opens this app's own details page in the chosen market package, then closes
                    // the popup.
                    launchAppDetail(mActivity.getPackageName(), marketEntities.get(position).getPackageName());
                    popupWindow.dismiss();
                }
            });
            final int itemCount = adapter.getItemCount();
            // Adds a right margin to every item except the last, only when there are two or more
            // markets. For example, with 3 markets, positions 0 and 1 get the margin and position
            // 2 gets none.
            if (itemCount > 1) {
                rvMarketList.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);
                        if (parent.getChildLayoutPosition(view) != itemCount - 1) {
                            outRect.right = (int) getResources().getDimension(R.dimen.width_theme_margin_16);
                        }
                    }
                });
            }
            rvMarketList.setAdapter(adapter);
            //底部弹窗取消按钮
            TextView tvCancelMarketList = (TextView) popupView.findViewById(R.id.tv_cancelMarketList);
            tvCancelMarketList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            //设置popuwindow外部可点击
            popupWindow.setOutsideTouchable(true);
            //有虚拟导航栏时处理导航栏
            if (popupWindow != null && !mActivity.isFinishing() && !mActivity.isDestroyed() && !popupWindow.isShowing()) {
                popupWindow.showAtLocation(scrollView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // On devices with a navigation bar, ImmersionBar is set up again for this fragment
                // with its KitKat navigation-bar handling turned off.
                if (ImmersionBar.hasNavigationBar(mActivity)) {
                    ImmersionBar mImmersionBar = ImmersionBar.with(this);
                    mImmersionBar.navigationBarWithKitkatEnable(false).init();
                }
            }
        } else {
            if (popupWindow != null && !mActivity.isFinishing() && !mActivity.isDestroyed() && !popupWindow.isShowing()) {
                //数据为空时重新获取
                if (marketEntities == null)
                    marketEntities = new ArrayList<>();
                // An empty list is refilled from the cached installpkgs, so installed packages are
                // not scanned again here.
                if (marketEntities.size() == 0) {
                    marketEntities = MarketUtils.getFilterInstallMarkets(mActivity, installpkgs);
                }
                //已创建过弹窗，只需更新数据
                adapter.setNewData(marketEntities);
                popupWindow.showAtLocation(scrollView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                if (ImmersionBar.hasNavigationBar(mActivity)) {
                    ImmersionBar mImmersionBar = ImmersionBar.with(this);
                    mImmersionBar.navigationBarWithKitkatEnable(false).init();
                }
            }

        }
    }


    public void launchAppDetail(String appPkg, String marketPkg) {
        try {
            // Without an app package there is no market details page to open, so the method just
            // returns.
            if (TextUtils.isEmpty(appPkg)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            // NEW_TASK lets the market open in its own task, separate from this app's back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(intent);
        } catch (Exception e) {
            // Any failure, for example no app able to handle the market link, is only logged and
            // nothing is shown to the user.
            KLog.e(e);
        }
    }


    //点击返回键：有弹窗先关闭弹窗，否则按两次退出应用
    public void exit() {
        // While the popup is showing, a press only closes it and leaves the quit timer unchanged.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                //销毁弹出框
                popupWindow.dismiss();
            } else {
                //按两次退出应用
                doubleClickQuit();
            }
        } else {
            //按两次退出应用
            doubleClickQuit();
        }
    }

    private void doubleClickQuit() {
        long secondTime = System.currentTimeMillis();
        // For example: a press at 10000 ms with firstTime 0 gives 10000 > 2000, so it shows the
        // toast and stores 10000. A second press at 11500 gives 1500 and closes every activity. A
        // second press at 12500 instead gives 2500, so it only shows the toast again.
        if (secondTime - firstTime > 2000) {//如果两次按键时间间隔大于2秒，则不退出
            ToastUtils.showToastShot(getString(R.string.toast_shut_down));
            firstTime = secondTime;//记录本次点击时间
        } else {//两次按键小于2秒时，退出应用
            AppManager.getAppManager().finishAllActivity();
        }
    }

}
