/*
 * Shows one item (an activity, service, reference article or configured page) in an AgentWeb web
 * view, framed by a native header, a title bar and a bottom action bar whose layout depends on the
 * SERVICE_TYPE extra set by openActivity. onCreate reads the extras, and the first onStart builds
 * the error view and the web view. Every page start of the initial URL runs initData, which asks
 * the presenter for detail and share data. The presenter callbacks and the WebViewClient share the
 * webLoadding, reqLoadding, webError and firstLoadFinish flags, so the header and bottom bar
 * appear only after both the page and the request have finished. Page scripts (through the
 * "Android" bridge), scroll callbacks and EventBus events then toggle the title, share and bottom
 * views.
 */
package com.norretia.hot.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.dialog.listener.OnBtnClickL;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.PermissionInterceptor;
import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.base.MVPBaseActivity;
import com.norretia.hot.common.Const;
import com.norretia.hot.model.entity.ActiveServiceEntity;
import com.norretia.hot.model.entity.InterestSignEntity;
import com.norretia.hot.model.entity.ReferenceCollectEntity;
import com.norretia.hot.model.entity.ShareDataEntity;
import com.norretia.hot.model.entity.WebEventEntity;
import com.norretia.hot.presenter.WebViewActServicePresenter;
import com.norretia.hot.presenter.view.WebViewActServiceView;
import com.norretia.hot.util.ButtonUtils;
import com.norretia.hot.util.CommonRequestUtil;
import com.norretia.hot.util.DateUtils;
import com.norretia.hot.util.GoToCallUtils;
import com.norretia.hot.util.LoginUtil;
import com.norretia.hot.util.PermissionDialogUtils;
import com.norretia.hot.util.ResourceUtils;
import com.norretia.hot.util.ShareUtils;
import com.norretia.hot.util.StringUtils;
import com.norretia.hot.util.ToastUtils;
import com.norretia.hot.widget.CustomScrollView;
import com.norretia.hot.widget.MyWebView;
import com.norretia.hot.widget.UIController;
import com.norretia.hot.widget.dialog.CustomDialog;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;

import io.reactivex.annotations.Nullable;

import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * PermissionsDispatcher generates WebViewActServiceActivityPermissionsDispatcher from the
 * annotated share methods below. Share clicks go through its permission check and do not call
 * sharePermissionHave directly.
 */
@RuntimePermissions
public class WebViewActServiceActivity extends MVPBaseActivity<WebViewActServiceView, WebViewActServicePresenter> implements WebViewActServiceView, CommonRequestUtil.RegisteStatusListener {
    @BindView(R.id.app_title)
    TextView appTitle;
    @BindView(R.id.app_title_two)
    TextView appTitleTwo;
    @BindView(R.id.app_share)
    ImageView appShare;

    @BindView(R.id.tv_title_second)
    TextView tvTitleSecond;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.view_line_one)
    View viewLineOne;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.view_line_two)
    View viewLineTwo;
    @BindView(R.id.tv_read)
    TextView tvRead;
    @BindView(R.id.tv_collected)
    TextView tvCollected;
    @BindView(R.id.tv_agent)
    TextView tvAgent;

    @BindView(R.id.rl_head_second)
    RelativeLayout rlHeadSecond;
    /**
     * Native scroll container for the header and web view. Types 6 and 8 hide it and put the web
     * view in flWebContacts, so only the web view's own scrolling counts for them.
     */
    @BindView(R.id.ned_scrollView)
    CustomScrollView nedSrollView;

    /**
     * Default parent of the web view. initView copies it into viewGroup before setWebview builds
     * AgentWeb.
     */
    @BindView(R.id.fl_web)
    FrameLayout flWeb;
    @BindView(R.id.fl_web_contacts)
    FrameLayout flWebContacts;
    @BindView(R.id.iv_head_pic)
    ImageView ivHeadPic;
    @BindView(R.id.tv_head_title)
    TextView tvHeadTitle;
    @BindView(R.id.tv_head_time)
    TextView tvHeadTime;
    @BindView(R.id.tv_head_location)
    TextView tvHeadLocation;
    @BindView(R.id.rl_head_location)
    RelativeLayout rlHeadLocation;
    @BindView(R.id.fl_bottom)
    FrameLayout flBottom;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.fl_share)
    FrameLayout flShare;
    @BindView(R.id.tv_interested)
    TextView tvInterested;
    @BindView(R.id.fl_interested)
    FrameLayout flInterested;
    @BindView(R.id.tv_bottom)
    TextView tvBottom;
    @BindView(R.id.tv_call)
    TextView tvCall;
    @BindView(R.id.view_top_line)
    View viewTopLine;
    @BindView(R.id.ll_head_total)
    LinearLayout llHeadTotal;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.shadow_up)
    View shadowUpLine;
    @BindView(R.id.ll_title_two)
    LinearLayout lltitleTwo;
    /**
     * Made visible only when the service status is "2", together with disabling every action
     * button in setActiveServiceData.
     */
    @BindView(R.id.tv_offline)
    TextView tvOffline;
    /**
     * Detail returned by refreshData. It stays null until that callback arrives and is read by the
     * scroll callback, by sharing and by the booking click, which passes it to the order form.
     */
    private ActiveServiceEntity.DataBean mactiveService;
    private ReferenceCollectEntity referenceEntity;
    /**
     * Share data stored by getShareDataScuuess. Sharing requires it to be non-null with a
     * non-empty skip URL before jointString builds the link.
     */
    private ShareDataEntity model;
    /**
     * URL that page starts are compared with to decide when native data must be reloaded. The
     * first page starts replace it, and so does jumpDetails.
     */
    private String initUrl;
    /**
     * Set when the campaign end time has passed or the item is offline. While true, share clicks
     * do nothing, the interest button is not clickable and the sign-up button is grey.
     */
    private boolean activeIsEnd = false;
    /**
     * Interest status as first loaded. On back navigation in type 3, a difference from
     * interestStatus sets the global REFRESH_LIST flag.
     */
    private String initInterestStatus = "0";
    private String interestStatus = "0";
    private String signupStatus = "0";
    private String signtype;
    /**
     * Campaign end time, parsed for type 3 only. A zero value means it is unknown, and
     * interstedSuccess then does not recompute activeIsEnd.
     */
    private long endTime = 0;
    /**
     * Set when a click required login. The next onStart with a token reloads the data once and
     * clears the flag.
     */
    private boolean needRefreshData = false;
    /**
     * True after the first error-free page finish. While it is false, every page start updates
     * initUrl. A start of initUrl clears it again so that the next finish may reveal the header.
     */
    private boolean firstLoadFinish = false;
    /**
     * The page and the request each own one of these two flags. Whichever finishes second sees the
     * other one cleared and reveals the header.
     */
    private boolean webLoadding = true;
    private boolean reqLoadding = true;
    /**
     * Share category sent with getShareData and appended to the shared link. initData sets it per
     * type, and types 1, 7 and 8 keep the default "2".
     */
    private String shareTag = "2";
    private String title;
    private String id = "";
    private String code = "";
    private String type = "";
    /**
     * Parent chosen for the web view in initView: flWeb, or flWebContacts for types 6 and 8.
     */
    private ViewGroup viewGroup;
    /**
     * Whether the compact title is currently shown. The native scroll callback and the page's
     * showTitle call both read it, so only real state changes touch the views.
     */
    private boolean scrollChanged = false;
    /**
     * Scroll offset beyond which the compact title appears. It comes from measuring rlHead, from a
     * fixed dimension, or from rlHeadSecond's bottom for references.
     */
    private int headHeight;
    /**
     * Set by a main-page error and cleared at the end of every finish, so it only affects the
     * finish of the load that failed.
     */
    private boolean webError;
    private boolean webSuccess;
    /**
     * Once true, a tap on the booking button always shows the rank dialog, whatever the user's
     * level. Event type 2 in eventThings can change it.
     */
    private boolean userLevalFail = false;

    /**
     * Set by both back paths. The next jumpDetails uses it to show the title and then clears it.
     */
    private Boolean isPressed = false;
    private String serviceName = "";
    /**
     * Title visibility last reported by showTitle for pages without an id. jumpDetails applies it
     * when the new item has no id.
     */
    private Boolean isTop = false;

    /**
     * Puts the arguments into the extras that getData reads back. serviceType then selects the
     * layout, the requests, the share tag and the analytics name throughout the class.
     */
    public static void openActivity(Activity mActivity, @Nullable String title, String webUrl, String serviceId, String serviceType, String serviceCode, @Nullable String serviceName) {
        Intent intent = new Intent(mActivity, WebViewActServiceActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("WEB_URL", webUrl);
        intent.putExtra("SERVICE_ID", serviceId);
        intent.putExtra("SERVICE_TYPE", serviceType);
        intent.putExtra("SERVICE_CODE", serviceCode);
        intent.putExtra("SERVICE_NAME", serviceName);
        mActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_service);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so eventThings receives WebEventEntity
        // posts on the main thread while the activity exists.
        EventBus.getDefault().register(this);
        autoJumpLogin = false;
        // Extras must be read here, before onStart, because initView switches on type and loads
        // initUrl.
        getData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Setup runs only while errorView is still null. It is done here rather than in onCreate,
        // after the content view is in place, and later starts skip the rebuild.
        if (errorView == null) {
            // The first child of the content frame is the root of activity_active_service.
            // addErrorView attaches the error view to it.
            ViewGroup contain = (ViewGroup) mActivity.findViewById(android.R.id.content);
            ViewGroup view = (ViewGroup) contain.getChildAt(0);
            addErrorView(view, 2);
            initView();
        }
        // Returning from a login prompt with a token hides the bottom bar and reloads the details.
        // The flag is cleared first, so further starts do not reload again.
        if (needRefreshData && !TextUtils.isEmpty(Const.commonConstEntity.getTOKEN())) {
            needRefreshData = false;
            refreshBottomLayout(View.GONE);
            initData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mAgentWeb already exists here, because onStart creates it before the first onResume.
        mAgentWeb.getWebLifeCycle().onResume();
        // The analytics page name comes from getTcName and matches the onPageEnd call in onPause.
        TCAgent.onPageStart(this, getTcName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAgentWeb.getWebLifeCycle().onPause();
        TCAgent.onPageEnd(this, getTcName());
    }

    /**
     * Event 1 hides the bottom bar and reloads the details, but only when a token exists. Event 2
     * copies the flag that blocks booking. Any other event type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventThings(WebEventEntity entity) {
        switch (entity.getEventType()) {
            case 1:
                if (!TextUtils.isEmpty(Const.commonConstEntity.getTOKEN())) {
                    refreshBottomLayout(View.GONE);
                    initData();
                }
                break;
            case 2:
                userLevalFail = entity.getAble();
                break;
        }
    }

    /**
     * Only type is defaulted to an empty string, because a Java switch on a null String throws and
     * several methods switch on type. title, id, code and serviceName may stay null.
     */
    private void getData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("TITLE");
        initUrl = intent.getStringExtra("WEB_URL").trim();
        type = intent.getStringExtra("SERVICE_TYPE");
        id = intent.getStringExtra("SERVICE_ID");
        serviceName = intent.getStringExtra("SERVICE_NAME");
        code = intent.getStringExtra("SERVICE_CODE");
        type = (type == null) ? "" : type;
    }

    //=============web start
    private AgentWeb mAgentWeb;
    protected PermissionInterceptor mPermissionInterceptor;
    private UIController uiController;

    /**
     * Sets up the native chrome for the current type, then creates the web view and the scroll
     * listeners. Types not listed in the switch keep the layout defaults and the parent flWeb.
     */
    private void initView() {
        appShare.setImageResource(R.mipmap.share_point);
        appTitle.getPaint().setFakeBoldText(true);
        appTitle.setVisibility(View.INVISIBLE);
        lltitleTwo.setVisibility(View.GONE);
        shadowUpLine.setVisibility(View.INVISIBLE);
        viewGroup = flWeb;
        // Types 1, 2, 3 and 7 hide the reference header. Type 4 shows share and the reference
        // header. Type 5 swaps the booking button for the call button. Types 6 and 8 move the web
        // view out of the scroll container.
        switch (type) {
            case "1":
            case "2":
            case "3":
            case "7":
                rlHeadSecond.setVisibility(View.GONE);
                // measure(0, 0) passes UNSPECIFIED measure specs, which yields the header's
                // natural height before layout. The scroll callback compares scroll offsets with
                // this height.
                rlHead.measure(0, 0);
                headHeight = rlHead.getMeasuredHeight();
                break;
            case "4":
                appShare.setVisibility(View.VISIBLE);
                rlHeadSecond.setVisibility(View.VISIBLE);
                break;
            case "5":
                rlHead.measure(0, 0);
                headHeight = rlHead.getMeasuredHeight();
                tvCall.setVisibility(View.VISIBLE);
                tvBottom.setVisibility(View.GONE);
                break;
            case "6":
                // Share is offered for type 6 only when an item id was passed.
                if (!TextUtils.isEmpty(id)) {
                    appShare.setVisibility(View.VISIBLE);
                }
                viewGroup = flWebContacts;
                flWebContacts.setVisibility(View.VISIBLE);
                nedSrollView.setVisibility(View.GONE);
                viewTopLine.setVisibility(View.GONE);
                tvBottom.setVisibility(View.GONE);
                break;
            case "8":
                viewGroup = flWebContacts;
                flWebContacts.setVisibility(View.VISIBLE);
                nedSrollView.setVisibility(View.GONE);
                viewTopLine.setVisibility(View.GONE);
                tvBottom.setVisibility(View.GONE);
                appTitle.setText(title);
                // For type 8 the threshold is a fixed dimension, compared with the web view's own
                // scroll offset in setListener.
                headHeight = (int) getResources().getDimension(R.dimen.dimen_71);
                break;
        }
        // Gives the header container the initial focus, so no other child holds it when the screen
        // opens.
        llHeadTotal.setFocusable(true);
        llHeadTotal.setFocusableInTouchMode(true);
        llHeadTotal.requestFocus();
        // An empty URL shows error code "2", but the web view is still created, because
        // setListener and the lifecycle methods use mAgentWeb.
        if (TextUtils.isEmpty(initUrl)) {
            showErrorView("2");
        }
        setWebview(initUrl);
        setListener();
    }

    private void setListener() {
        nedSrollView.setCallbacks(new CustomScrollView.Callbacks() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // The title only changes when the scroll crosses headHeight in either direction,
                // not on every event. For example, with headHeight 300, t=310 shows the title,
                // t=320 changes nothing, and t=290 hides it and restores the second title line.
                if (t > headHeight && !scrollChanged) {
                    scrollChanged = true;
                    appTitle.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(id))
                        appShare.setVisibility(View.VISIBLE);
                    lltitleTwo.setVisibility(View.GONE);
                    shadowUpLine.setVisibility(View.VISIBLE);
                } else if (t <= headHeight && scrollChanged) {
                    scrollChanged = false;
                    appTitle.setVisibility(View.GONE);
                    // Above the header, share stays visible only for types 4 and 6 or for services
                    // whose create type is "1", and then only when an id exists. Otherwise it is
                    // hidden.
                    if ("4".equals(type) || "6".equals(type) || (mactiveService != null && "1".equals(mactiveService.getServiceCreateType()))) {
                        if (!TextUtils.isEmpty(id))
                            appShare.setVisibility(View.VISIBLE);
                    } else {
                        appShare.setVisibility(View.GONE);
                    }
                    shadowUpLine.setVisibility(View.GONE);
                    refreshTitleTwo();
                }
            }
        });
        ((MyWebView) mAgentWeb.getWebCreator().getWebView()).setOnScrollCallback(new MyWebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int x, int y, int oldx, int oldy) {
                if ("8".equals(type)) {
                    // Unlike the native callback, this one has no change flag and sets the
                    // visibility on every scroll event.
                    if (headHeight <= y) {
                        appTitle.setVisibility(View.VISIBLE);
                        shadowUpLine.setVisibility(View.VISIBLE);
                    } else {
                        appTitle.setVisibility(View.GONE);
                        shadowUpLine.setVisibility(View.GONE);
                    }
                }
            }
        });
    }



    /**
     * Marks the request as pending, so that onPageFinished waits for the matching refresh callback
     * before revealing the header and bottom bar. Type 6 sends no request but clears a visible
     * error view, and unlisted types only fetch share data.
     */
    private void initData() {
        reqLoadding = true;
        lltitleTwo.setVisibility(View.GONE);
        switch (type) {
            case "5":
            case "7":
                // The loading dialog is dismissed by refreshHeadLayout or by a main-page error.
                showLoadDialog();
                mvpPresenter.activeDel(id);
                break;
            case "1":
                mvpPresenter.initData(id, type, code);
                break;
            case "2":
                shareTag = "2";
                mvpPresenter.initData(id, type, code);
                break;
            case "3":
                shareTag = "1";
                mvpPresenter.initData(id, type, code);
                break;
            case "4":
                shareTag = "3";
                mvpPresenter.initReference(id);
                break;
            case "6":
                shareTag = "4";
                appTitle.setText(title);
                if (errorView.getVisibility() == View.VISIBLE) {
                    hideErrorView();
                }
                break;
        }
        // Share data is preloaded for every type except 6 and 8. Type 6 fetches it on demand in
        // sharePermissionHave and shares from getShareDataScuuess.
        if (!("6".equals(type) || "8".equals(type)))
            mvpPresenter.getShareData(id, shareTag);
    }

    /**
     * Builds AgentWeb inside viewGroup with a MyWebView, the clients below, strict security, a
     * custom error layout and no opening of other apps, then starts loading que. The permission
     * interceptor returns false for every request without looking at it.
     */
    private void setWebview(String que) {
        uiController = new UIController(this);
        mPermissionInterceptor = new PermissionInterceptor() {
            @Override
            public boolean intercept(String url, String[] permissions, String action) {
                return false;
            }
        };
        mAgentWeb = AgentWeb.with(this)//传入Activity
                .setAgentWebParent(viewGroup, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件 ，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams
                .closeIndicator() // 去掉已经初始化 AgentWeb 的 Activity 的进度条
                .setAgentWebWebSettings(getSettings())//设置 IAgentWebSettings。
                .setWebView(new MyWebView(this))
                .setWebViewClient(new MyWebViewClient())//setWebViewClient
                .setWebChromeClient(new MyWebViewChromeClient())//WebChromeClient
                .setPermissionInterceptor(mPermissionInterceptor) //权限拦截
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) //严格模式
                .setAgentWebUIController(uiController)//自定义UI
                .setMainFrameErrorView(R.layout.error_view, R.id.btn_operation)//参数1是错误显示的布局，参数2点击刷新控件ID
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)//禁止打开其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .createAgentWeb()//创建AgentWeb
                .ready()//设置 WebSettings。
                .go(que);
        // Applied to the web view that go() has already started using.
        mAgentWeb.getWebCreator().getWebView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        mAgentWeb.getWebCreator().getWebView().setLayerType(View.LAYER_TYPE_NONE, null);
        // LOAD_NO_CACHE makes every load, including onReload, come from the network instead of the
        // cache.
        mAgentWeb.getAgentWebSettings().getWebSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Exposes JsInterface to page scripts as the global object Android. Only its methods
        // annotated with @JavascriptInterface can be called from JavaScript.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("Android", new JsInterface());

    }

    /**
     * Connects the page load state to the shared flags. Starts of the initial URL reload native
     * data, and finishes or main-page errors decide between showing the native layout and showing
     * the error view.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            webLoadding = true;
            // Passes false at every start. onReceivedError passes true for main-page errors.
            mvpPresenter.stopHideErrorView(false);
            // Until the first error-free finish, each start, including a redirect, replaces
            // initUrl. So a redirect from a to b runs initData twice, once for each start.
            if (url != null && !firstLoadFinish) {
                initUrl = url;
            }
            // A later start of the same URL, such as a reload, fetches the native data again and
            // clears firstLoadFinish, so the next finish can reveal the header again.
            if (url != null && url.trim().equalsIgnoreCase(initUrl)) {
                initData();
                firstLoadFinish = false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // A finish on about:blank counts as a failure. Error code "2" is shown and webLoadding
            // stays true, so refreshData will not reveal the header either.
            if ("about:blank".equalsIgnoreCase(url)) {
                showErrorView("2");
                webError = false;
            } else {
                webLoadding = false;
                if (!webError) {
                    webSuccess = true;
                    // The native layout is revealed here only on the first good finish, when the
                    // request has already returned and no error view is shown. If the request is
                    // still pending, refreshData reveals it later because it sees webLoadding
                    // false.
                    if (!firstLoadFinish && !reqLoadding && View.GONE == errorView.getVisibility()) {
                        refreshHeadLayout();
                        refreshBottomLayout(View.VISIBLE);
                    }
                    firstLoadFinish = true;
                }
                // Cleared after every finish, so an error in one load does not suppress the next
                // load.
                webError = false;
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Below API 21 every error is handled. From 21 on, only errors whose request URL
            // equals initUrl are handled, so failing images or scripts do not replace the page.
            if (Build.VERSION.SDK_INT < 21 || initUrl.equalsIgnoreCase(request.getUrl().toString())) {
                webError = true;
                webSuccess = false;
                mvpPresenter.stopHideErrorView(true);
                // The description is checked only on API 23 and later and only while no error view
                // is showing. It chooses code "3" or "4" for the two matched network messages and
                // "2" for everything else, including an unresolved host.
                if (Build.VERSION.SDK_INT >= 23 && View.GONE == errorView.getVisibility()) {
                    String errorDes = "";
                    if (error.getDescription() != null)
                        errorDes = error.getDescription().toString();
                    if (errorDes.contains("ERR_INTERNET_DISCONNECTED"))
                        showErrorView("3");
                    else if (errorDes.contains("ERR_CONNECTION_TIMED_OUT"))
                        showErrorView("4");
                    else if (errorDes.contains("ERR_NAME_NOT_RESOLVED"))
                        showErrorView("2");
                    else {
                        showErrorView("2");
                    }
                } else
                    showErrorView("2");
                // Closes the loading dialog that initData opened for types 5 and 7.
                dismissLoadDialog();
            }
        }
    }

    /**
     * Titles are passed through unused. Returning false from onJsAlert leaves the alert to the
     * WebView's default handling.
     */
    private class MyWebViewChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return false;
        }
    }

    /**
     * The WebView calls these methods on a background thread, not on the UI thread. That is why
     * every view change is posted to the web view instead of being applied directly.
     */
    class JsInterface {
        public JsInterface() {

        }

        @JavascriptInterface
        public void jumpDetails(String url, String ids, String topic) {
            WebViewActServiceActivity.this.initUrl = url;
            WebViewActServiceActivity.this.id = ids;
            WebViewActServiceActivity.this.title = topic;
            mAgentWeb.getWebCreator().getWebView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    appTitle.setText(WebViewActServiceActivity.this.title);
                    // Right after a back press the title is shown, otherwise it is hidden. The
                    // flag is then consumed.
                    if (isPressed) {
                        appTitle.setVisibility(View.VISIBLE);
                    } else {
                        appTitle.setVisibility(View.GONE);
                    }
                    isPressed = false;

                    // A non-empty id marks a detail item, which shows the bottom bar, the agent
                    // button and share. Without an id these are hidden and the title follows isTop
                    // from showTitle.
                    if (!TextUtils.isEmpty(WebViewActServiceActivity.this.id)) {
                        flBottom.setVisibility(View.VISIBLE);
                        tvAgent.setVisibility(View.VISIBLE);
                        appShare.setVisibility(View.VISIBLE);
                    } else {
                        appShare.setVisibility(View.GONE);
                        flBottom.setVisibility(View.GONE);
                        tvAgent.setVisibility(View.GONE);

                        if (isTop) {
                            appTitle.setVisibility(View.VISIBLE);
                        } else {
                            appTitle.setVisibility(View.GONE);
                        }
                    }
                }
            }, 100);


        }

        @JavascriptInterface
        public void showTitle(String titleshow) {
            // The page reports "true" or "false". A repeated value is ignored while scrollChanged
            // already matches it. isTop is recorded only for pages without an id, for jumpDetails
            // to use later.
            if (titleshow.equals("true") && !scrollChanged) {
                scrollChanged = true;
                if (TextUtils.isEmpty(WebViewActServiceActivity.this.id)) {
                    isTop = true;
                }
                mAgentWeb.getWebCreator().getWebView().post(new Runnable() {
                    @Override
                    public void run() {
                        appTitle.setVisibility(View.VISIBLE);
                    }
                });
            } else if (titleshow.equals("false") && scrollChanged) {
                scrollChanged = false;
                if (TextUtils.isEmpty(WebViewActServiceActivity.this.id)) {
                    isTop = false;
                }
                mAgentWeb.getWebCreator().getWebView().post(new Runnable() {
                    @Override
                    public void run() {
                        appTitle.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    /**
     * Uses AgentWeb's default settings. The bind hook is empty, so nothing extra is attached.
     */
    public IAgentWebSettings getSettings() {
        return new AbsAgentWebSettings() {
            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {

            }
        };
    }

    /**
     * Runs only after the generated dispatcher confirms storage permission for a share click. Type
     * 6 fetches share data first. Other types need a preloaded model with a skip URL and show a
     * failure toast otherwise.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void sharePermissionHave() {
        if ("6".equals(type)) {
            mvpPresenter.getShareData(id, shareTag);
        } else if (model != null && !TextUtils.isEmpty(model.getSkipUrl())) {
            jointString();
            switch (type) {
                case "1":
                case "3":
                case "2":
                case "5":
                case "7":
                    // Services whose create type is "1" get the share panel with the interest
                    // status, the presenter and the id. This activity is registered as the status
                    // listener so that onInteresteChanged sees changes made there.
                    if (mactiveService != null && "1".equals(mactiveService.getServiceCreateType())) {
                        ShareUtils.shareInterest(mActivity, sb.toString(), model.getTitle(), model.getShareContext(), new UMImage(mContext, model.getShareImageUrl()), model.getShareImageUrl(), mactiveService.getInterestStatus(), mvpPresenter, id);
                        CommonRequestUtil.setStatusListener(this);
                    } else
                        ShareUtils.share(mActivity, sb.toString(), model.getTitle(), model.getShareContext(), new UMImage(mContext, model.getShareImageUrl()), model.getShareImageUrl());
                    break;

                case "4":
                    // References pass the collect status in the same way, and onCollectChanged
                    // then reloads the reference.
                    ShareUtils.share(mActivity, sb.toString(), model.getTitle(), model.getShareContext(), new UMImage(mContext, model.getShareImageUrl()), model.getShareImageUrl(), model.getCollectStatus(), mvpPresenter, id);
                    CommonRequestUtil.setStatusListener(this);
                    break;
                default:
                    ShareUtils.share(mActivity, sb.toString(), model.getTitle(), model.getShareContext(), new UMImage(mContext, model.getShareImageUrl()), model.getShareImageUrl());
                    break;
            }
        } else {
            ToastUtils.showToastLong(this, getResources().getString(R.string.sharefail));
        }
    }

    private StringBuffer sb;

    /**
     * Rebuilds sb from the skip URL and appends every parameter with '&', none with '?'. For
     * example, skip URL S, tag 2, id 9, type 3, code c and title T give
     * S&shareType=2&fromShare=1&id=9&type=3&code=c&topic=T.
     */
    private void jointString() {
        String topic = title;
        if ("6".equals(type))
            topic = URLEncoder.encode(title == null ? "" : title);
        sb = new StringBuffer(model.getSkipUrl());
        sb.append("&shareType=").append(shareTag).append("&fromShare=1&id=").append(id)
                .append("&type=").append(type).append("&code=").append(code).append("&topic=")
                .append(topic);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The generated dispatcher turns the result into a call to sharePermissionHave,
        // sharePermissionDenied or sharePermissionNever.
        WebViewActServiceActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Explains why the storage permission is needed. The dialog button dismisses the dialog and
     * resumes the pending request through proceed.
     */
    @OnShowRationale({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void sharePermissionRationale(final PermissionRequest request) {
        final CustomDialog qlDialog = PermissionDialogUtils.showPermissionDialog(this,
                getResources().getString(R.string.app_name) + "需要" +
                        getResources().getString(R.string.permission_STORAGE) + "，以便正常使用分享功能");
        qlDialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                qlDialog.dismiss();
                request.proceed();
            }
        });
    }

    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void sharePermissionDenied() {
        PermissionDialogUtils.showPermissionDialog(mActivity, "缺少请求的权限，分享功能无法使用");
    }

    /**
     * Used after the user has chosen never to be asked again. The dialog points to the system
     * settings, because no new request can be shown.
     */
    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void sharePermissionNever() {
        PermissionDialogUtils.showPermissionDialog(mActivity, "在设置-应用-" + getResources().getString(R.string.app_name) +
                "-权限中开启" + getResources().getString(R.string.permission_STORAGE) + "，以便正常使用分享功能");
    }

    /**
     * A count of "0" is shown as empty text. For example, status selected, campaign running and
     * count "12" give a selected, clickable button with the text 12.
     */
    private void setInterestStatus(boolean isIntersted, boolean isClick, String interestSize) {
        tvInterested.setSelected(isIntersted);
        flInterested.setClickable(isClick);
        interestSize = ("0".equals(interestSize)) ? "" : interestSize;
        tvInterested.setText(interestSize);
    }

    /**
     * Each call first resets the background to red. Status "0" allows sign-up, "1" shows
     * agent_book when agentType is "0" and booking otherwise, "2" shows booked, and "3" shows a
     * grey failure. Any other status leaves the text unchanged.
     */
    private void setSignUpStatus(String status, String agentType) {
        tvBottom.setBackground(getResources().getDrawable(R.drawable.bd_rec_corner_red));
        status = status == null ? "" : status;
        switch (status) {
            case "0":
                tvBottom.setText(getString(R.string.book_now));
                tvBottom.setClickable(true);
                break;
            case "1":
                tvBottom.setClickable(false);
                tvBottom.setText("0".equals(agentType) ? getString(R.string.agent_book) : getString(R.string.booking));
                break;
            case "2":
                tvBottom.setClickable(false);
                tvBottom.setText(getString(R.string.booked));
                break;
            case "3":
                tvBottom.setClickable(false);
                tvBottom.setText(getString(R.string.book_fail));
                tvBottom.setBackground(getResources().getDrawable(R.drawable.bd_rec_corner_gray));
                break;
        }
        // Checked last, so an ended campaign overrides any status. interstedSuccess relies on this
        // when it passes empty strings.
        if (activeIsEnd) {
            tvBottom.setClickable(false);
            tvBottom.setText(getString(R.string.book_unable));
            tvBottom.setBackground(getResources().getDrawable(R.drawable.bd_rec_corner_gray));
        }
    }

    /**
     * Only "1" means a booking is in progress. Any other status, including null and "0", allows
     * booking.
     */
    private void setReserveStatus(String status, String agentType) {
        status = status == null ? "" : status;
        switch (status) {
            case "1":
                tvBottom.setText("0".equals(agentType) ? getString(R.string.agent_book) : getString(R.string.booking));
                tvBottom.setClickable(false);
                break;
            default:
                tvBottom.setText(getString(R.string.book_now));
                tvBottom.setClickable(true);
                break;
        }
    }

    @Override
    public void refreshActiveStatus(InterestSignEntity data) {
        // Stored only. The values take effect the next time setActiveServiceData runs, so they
        // change the button only if they arrive before refreshData.
        signupStatus = data.getStatus() == null ? "0" : data.getStatus();
        signtype = data.getSigntype();
    }

    /**
     * Clears reqLoadding. If the page has already finished, the native layout is revealed here,
     * otherwise onPageFinished reveals it. Services whose create type is "1" hide both native
     * headers and use a fixed title threshold.
     */
    @Override
    public void refreshData(ActiveServiceEntity.DataBean entity) {
        reqLoadding = false;
        mactiveService = entity;
        setActiveServiceData();
        if (null != entity) {
            if ("1".equals(entity.getServiceCreateType())) {
                headHeight = (int) getResources().getDimension(R.dimen.dimen_71);
                appShare.setVisibility(View.VISIBLE);
                rlHeadSecond.setVisibility(View.GONE);
                rlHead.setVisibility(View.GONE);
            } else
                rlHead.setVisibility(View.VISIBLE);
        }
        if (!webLoadding) {
            refreshHeadLayout();
            refreshBottomLayout(View.VISIBLE);
        }
    }


    /**
     * Copies the service detail into the header, the location row, the booking and interest
     * buttons, and the location fields used by the location click. Nothing happens while
     * mactiveService is null.
     */
    private void setActiveServiceData() {
        if (mactiveService != null) {
            initInterestStatus = mactiveService.getInterestStatus();
            interestStatus = mactiveService.getInterestStatus();
            latitude = mactiveService.getLatitude();
            longitude = mactiveService.getLongitude();
            address = mactiveService.getAddress();
            serviceName = mactiveService.getServiceName();

            long start = 0;
            long now = 0;
            // If parsing fails, start or now stays 0, and the code below runs with those zeros.
            try {
                start = Long.parseLong(mactiveService.getCampaignStartTime());
                now = Long.parseLong(mactiveService.getCurrentTime());
            } catch (Exception e) {
            }
            // The second title line exists only for type 3 and is derived from the server's
            // current time and start time. refreshTitleTwo shows it when it is not empty.
            if ("3".equals(type))
                lastTime = StringUtils.getReasonableTimeStr(now, start);
            appTitle.setText(mactiveService.getServiceName());
            MyApplication.getGlideUtils().loadRoundImage(mActivity, (int) getResources().getDimension(R.dimen.dimen_3), mactiveService.getBannerMediaUrl(), ivHeadPic);
            tvHeadTitle.setText(mactiveService.getServiceName());
            // Types 1, 2 and 5 show a fixed long-term text. Other types format the campaign start
            // date.
            if ("2".equals(type) || "1".equals(type) || "5".equals(type)) {
                tvHeadTime.setText(getString(R.string.longtimeactivity));
            } else
                tvHeadTime.setText(DateUtils.dateToStrYmdh(DateUtils.stringToDate(mactiveService.getCampaignStartDate())));
            tvHeadTime.setVisibility(View.VISIBLE);

            // Without an address the location row is hidden and the time sits at the bottom. With
            // one it is centred above the address.
            if (TextUtils.isEmpty(address)) {
                rlHeadLocation.setVisibility(View.GONE);
                tvHeadTime.setGravity(Gravity.BOTTOM);
            } else {
                rlHeadLocation.setVisibility(View.VISIBLE);
                tvHeadTime.setGravity(Gravity.CENTER);
                tvHeadLocation.setText(mactiveService.getAddress());
            }
            switch (type) {
                case "2":
                    setReserveStatus(signupStatus, signtype);
                    break;
                case "3":
                    String endTimeStr = mactiveService.getCampaignEndTime();
                    if (!TextUtils.isEmpty(endTimeStr)) {
                        // The campaign counts as ended when the server's current time is at or
                        // past the end time. For example, now 1000 and end 900 give true, and the
                        // sign-up button turns grey.
                        endTime = Long.parseLong(endTimeStr);
                        activeIsEnd = now >= endTime;//判断活动是否结束
                    }
                    setSignUpStatus(signupStatus, signtype);
                    break;
            }
            // Interest can be toggled only while the campaign has not ended. The count is
            // shortened by reasonableNum before it is shown.
            setInterestStatus("1".equals(interestStatus), !activeIsEnd, StringUtils.reasonableNum(String.valueOf(mactiveService.getInterestCount())));
            // Status "2" disables every action, greys the booking and call buttons and shows the
            // offline label.
            if ("2".equals(mactiveService.getStatus())) {
                flInterested.setClickable(false);
                flShare.setClickable(false);
                appShare.setClickable(false);
                tvBottom.setClickable(false);
                tvCall.setClickable(false);
                tvOffline.setVisibility(View.VISIBLE);
                viewTopLine.setVisibility(View.GONE);
                tvBottom.setBackground(getResources().getDrawable(R.drawable.bd_rec_corner_gray));
                tvCall.setBackground(getResources().getDrawable(R.drawable.bd_rec_corner_gray));
            }
        }
    }

    /**
     * Clears reqLoadding like refreshData, but reveals only the header. The bottom bar is always
     * hidden for type 4 anyway. A detail type of "0" hides both native headers.
     */
    @Override
    public void refreshReferenceData(ReferenceCollectEntity entity) {
        reqLoadding = false;
        referenceEntity = entity;
        setReferenceData();
        if (null != entity && "0".equals(entity.getRefDetailType())) {
            headHeight = (int) getResources().getDimension(R.dimen.dimen_71);
            appShare.setVisibility(View.VISIBLE);
            rlHeadSecond.setVisibility(View.GONE);
            rlHead.setVisibility(View.GONE);
        }

        if (!webLoadding) {
            refreshHeadLayout();
        }
    }

    /**
     * Also marks the item as ended, which blocks share clicks from then on.
     */
    @Override
    public void showOfflineView(String errorCode) {
        showErrorView(errorCode);
        activeIsEnd = true;
    }

    /**
     * Fills the reference header. Each separator is shown only when the values on both of its
     * sides are present.
     */
    private void setReferenceData() {
        if (referenceEntity != null) {
            appTitle.setText(referenceEntity.getTitle());
            tvTitleSecond.setText(referenceEntity.getTitle());
            tvAuthor.setText(referenceEntity.getAuthor());
            String time = mvpPresenter.getReferenceTime(referenceEntity.getCurrentTime(), referenceEntity.getPubTime());
            if (TextUtils.isEmpty(referenceEntity.getAuthor()) || TextUtils.isEmpty(time))
                viewLineOne.setVisibility(View.GONE);
            else {
                viewLineOne.setVisibility(View.VISIBLE);
                tvTime.setText(time);
            }
            if (TextUtils.isEmpty(referenceEntity.getReadCount()) || TextUtils.isEmpty(referenceEntity.getCollectCount()))
                viewLineTwo.setVisibility(View.GONE);
            else
                viewLineTwo.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(referenceEntity.getReadCount()))
                tvRead.setText(String.format(ResourceUtils.getString(R.string.had_read_end), StringUtils.reasonableNum(referenceEntity.getReadCount())));
            if (!TextUtils.isEmpty(referenceEntity.getCollectCount()))
                tvCollected.setText(String.format(ResourceUtils.getString(R.string.had_collected_end), StringUtils.reasonableNum(referenceEntity.getCollectCount())));

            // Reads rlHeadSecond's bottom 500 ms later, once the new text has been laid out. Until
            // then the earlier headHeight stays in effect.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    headHeight = rlHeadSecond.getBottom();
                }
            }, 500);
        }
    }

    /**
     * For type 6 this is the on-demand fetch started by a share click, so it shares at once. Other
     * types only store the model for later clicks.
     */
    @Override
    public void getShareDataScuuess(ShareDataEntity obj) {
        model = obj;
        if ("6".equals(type)) {
            if (model != null && !TextUtils.isEmpty(model.getSkipUrl())) {
                jointString();
                ShareUtils.share(this, sb.toString(), model.getTitle(), model.getShareContext(), new UMImage(mContext, model.getShareImageUrl()), model.getShareImageUrl());
            } else {
                ToastUtils.showToastLong(this, getResources().getString(R.string.sharefail));
            }
        }
    }

    @Override
    public void getShareDataFail(ShareDataEntity shareDataEntity) {
        ToastUtils.showToastShot(this, shareDataEntity.getErrorMsg());
    }

    @Override
    public void getShareDataNetFail(String code) {
        ToastUtils.showToastShot(this, getResources().getString(R.string.sharefail));
    }

    /**
     * The button always switches to booking in progress. crmCode "3" shows the agent dialog, "0"
     * or "2" the standard dialog, and any other code shows no dialog.
     */
    @Override
    public void reserveSuccess(InterestSignEntity obj) {
        setReserveStatus("1", "1");
        if ("3".equals(obj.getCrmCode())) {
            showSignReserveDialog(getString(R.string.dialog_title_book_agent), getString(R.string.dialog_content_book_agent));
        } else if ("0".equals(obj.getCrmCode()) || "2".equals(obj.getCrmCode())) {
            showSignReserveDialog(getString(R.string.dialog_title_book), getString(R.string.dialog_content_book));
        }
    }

    @Override
    public void interstedSuccess(InterestSignEntity obj) {
        String current = obj.getCurrentTime();
        // The end state is recomputed only when the server sent a current time and an end time is
        // known, that is, not 0.
        if (!TextUtils.isEmpty(current) && 0 != endTime)
            activeIsEnd = DateUtils.dateToMillion(current) >= endTime;
        interestStatus = obj.getInterestStatus();
        setInterestStatus("1".equals(interestStatus), !activeIsEnd, StringUtils.reasonableNum(String.valueOf(obj.getInterestCount())));
        // Once ended, the empty status lets setSignUpStatus apply only its greyed-out override.
        if (activeIsEnd)
            setSignUpStatus("", "");
    }

    @Override
    public void activeSignUpSuccess(InterestSignEntity obj) {
        // crmCode "3" shows agent_book with the agent dialog, "0" or "2" show booking with the
        // standard dialog. Any other code leaves the button unchanged.
        if ("3".equals(obj.getCrmCode())) {
            setSignUpStatus("1", "0");
            showSignReserveDialog(getString(R.string.dialog_title_book_agent), getString(R.string.dialog_content_book_agent));
        } else if ("0".equals(obj.getCrmCode()) || "2".equals(obj.getCrmCode())) {
            setSignUpStatus("1", "");
            showSignReserveDialog(getString(R.string.dialog_title_book), getString(R.string.dialog_content_book));
        }
    }

    @Override
    public void onReload() {
        // Reloads the current page. Because the cache is disabled, the reload comes from the
        // network, and a start of initUrl fetches the native data again.
        mAgentWeb.getUrlLoader().reload();
    }

    private void showSignReserveDialog(String title, String content) {
        final CustomDialog qlDialog = new CustomDialog(this);
        qlDialog.setTitle(title).setBtnNum(1)
                .setBtnTextColor(mActivity.getResources().getColor(R.color.theme_color_E7453C))
                .setBtnText(getString(R.string.got_it))
                .setContentIsShow(true).setContent(content)
                .setContentColor(mActivity.getResources().getColor(R.color.text_666))
                .show();
        // Outside taps do not close the dialog, so it must be dismissed with its single button.
        qlDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void showRankDialog() {
        // Setting this makes every later booking tap show this dialog until event type 2 changes
        // the flag.
        userLevalFail = true;
        final CustomDialog qlDialog = new CustomDialog(mActivity);
        qlDialog.setTitle(mActivity.getResources().getString(R.string.title_nohigncustom)).setBtnNum(1)
                .setBtnTextColor(mActivity.getResources().getColor(R.color.theme_color_E7453C))
                .setBtnText(mActivity.getResources().getString(R.string.got_it))
                .setContentIsShow(true).setContent(mActivity.getResources().getString(R.string.content_nohigncustom))
                .setContentColor(mActivity.getResources().getColor(R.color.text_666))
                .show();
        qlDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected WebViewActServicePresenter createPresenter() {
        return new WebViewActServicePresenter();
    }

    /**
     * Copied from the service detail. The location click opens the map screen only when the
     * latitude, the longitude and the shown address are all present.
     */
    private String address, latitude, longitude;
    private String lastTime;

    /**
     * Common final step of both load paths: show the scroll content, refresh the second title line
     * and close the loading dialog.
     */
    private void refreshHeadLayout() {
        nedSrollView.setVisibility(View.VISIBLE);
        refreshTitleTwo();
        dismissLoadDialog();
    }

    private void refreshTitleTwo() {
        if (TextUtils.isEmpty(lastTime)) {
            lltitleTwo.setVisibility(View.GONE);
        } else {
            lltitleTwo.setVisibility(View.VISIBLE);
            appTitleTwo.setText(lastTime);
        }
    }

    /**
     * Types 2, 3, 5 and 6 follow the argument. Types 1 and 4 always hide the bar. Types 7, 8 and
     * unknown types are left unchanged.
     */
    private void refreshBottomLayout(int visable) {
        switch (type) {
            case "3":
            case "2":
            case "5":
                flBottom.setVisibility(visable);
                break;
            case "4":// 隐藏底部收藏
            case "1":// 隐藏底部预约
                flBottom.setVisibility(View.GONE);
                break;
            case "6":
                flBottom.setVisibility(visable);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        isPressed = true;
        // AgentWeb's back() steps back through the page history first. Native handling runs only
        // when it returns false.
        if (!mAgentWeb.back()) {
            switch (type) {
                case "3":
                    // For type 3 a changed interest status marks the list for refresh. For
                    // example, initial "0" and current "1" set REFRESH_LIST.
                    if (initInterestStatus != null && !initInterestStatus.equals(interestStatus)) {
                        Const.commonConstEntity.setREFRESH_LIST(true);
                    }
                    break;
                case "6":
                    if (mAgentWeb.getWebCreator().getWebView().canGoBack()) {
                        mAgentWeb.getWebCreator().getWebView().goBack();
                    } else {
                        finish();
                    }
                    break;
            }
            super.onBackPressed();
        }

    }

    @OnClick({R.id.app_share, R.id.app_back, R.id.fl_interested, R.id.tv_agent, R.id.tv_bottom, R.id.tv_call, R.id.rl_head_location, R.id.fl_share})
    public void onViewClicked(View view) {
        // Fast repeated taps are ignored for every button.
        if (!ButtonUtils.isFastDoubleClick()) {
            switch (view.getId()) {
                case R.id.fl_interested: {
                    if (LoginUtil.isLogining(this, LoginUtil.SetHeadUri(this, R.mipmap.default_photo), R.mipmap.default_photo, MyApplication.getSpApp().getLoginWay(), Const.setting)) {
                        mvpPresenter.turnIntereste(tvInterested.isSelected() ? false : true, id);
                    } else {
                        // Without login, the details are reloaded by onStart once a token exists.
                        needRefreshData = true;
                    }
                    break;
                }
                case R.id.app_share:
                case R.id.fl_share:
                    // Share is ignored after the campaign has ended or the item went offline.
                    // Otherwise the generated check asks for storage permission first.
                    if (!activeIsEnd)
                        WebViewActServiceActivityPermissionsDispatcher.sharePermissionHaveWithPermissionCheck(this);
                    break;
                case R.id.app_back:
                    isPressed = true;
                    hintKbJust();
                    switch (type) {
                        case "6":
                            if (mAgentWeb.getWebCreator().getWebView().canGoBack()) {
                                mAgentWeb.getWebCreator().getWebView().goBack();
                            } else {
                                finish();
                            }
                            break;
                        case "3":
                            if (initInterestStatus != null && !initInterestStatus.equals(interestStatus)) {
                                Const.commonConstEntity.setREFRESH_LIST(true);
                            }
                            break;
                    }
                    // Type 6 has already navigated back or finished above. Every other type closes
                    // the screen.
                    if (!"6".equals(type)) {
                        finish();
                    }
                    break;
                case R.id.tv_call:
                    GoToCallUtils.getPhoneDialog(this, "4000000000");
                    break;
                case R.id.tv_agent:
                    // The jump tag is set before the login check, so it is also in place when
                    // login is required first.
                    Const.commonConstEntity.setJumpTag("webToAgent");
                    if (LoginUtil.isLogining(this, LoginUtil.SetHeadUri(this, R.mipmap.default_photo), R.mipmap.default_photo, MyApplication.getSpApp().getLoginWay(), Const.setting)) {
                        Intent intent = new Intent(this, PersonalButlerActivity.class);
                        intent.putExtra("index", 1);
                        intent.putExtra("agent", "webToAgent");
                        startActivity(intent);
                    }
                    break;
                case R.id.tv_bottom:
                    if (LoginUtil.isLogining(this, LoginUtil.SetHeadUri(this, R.mipmap.default_photo), R.mipmap.default_photo, MyApplication.getSpApp().getLoginWay(), Const.setting)) {
                        Integer customerevel = 0;
                        try {
                            // A missing or non-numeric level leaves 0. Booking needs level 40 or
                            // higher and no earlier rank failure, so for example level "35" shows
                            // the rank dialog.
                            customerevel = Integer.valueOf(Const.commonConstEntity.getCheckLoginResponseEntity().getData().getUserLevel());
                        } catch (Exception e) {
                        }
                        if (customerevel >= 40 && !userLevalFail) {
                            Intent intent = new Intent(this, OrderFillActivity.class);
                            intent.putExtra("BookingMsg", mactiveService);
                            startActivity(intent);
                            TCAgent.onEvent(mContext, "立即预订", appTitle.getText().toString());
                        } else {
                            showRankDialog();
                        }
                    } else {
                        needRefreshData = true;
                    }
                    break;
                case R.id.rl_head_location:
                    if (!TextUtils.isEmpty(tvHeadLocation.getText().toString()) && !TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                        Intent intent = new Intent(this, MyBaiduActivity.class);
                        intent.putExtra("longitude", longitude);
                        intent.putExtra("latitude", latitude);
                        intent.putExtra("addTitle", address);
                        startActivity(intent);
                    }
                    break;

            }
        }
    }

    @Override
    public void onCollectChanged(String currentStatus) {
        // Stores the new collect status and reloads the reference, so the shown collect count
        // matches.
        model.setCollectStatus(currentStatus);
        mvpPresenter.initReference(id);
    }

    @Override
    public void onInteresteChanged(String currentStatus) {
        // Called through the listener registered in sharePermissionHave. It reads mactiveService,
        // which that path already required to be non-null.
        mactiveService.setInterestStatus(currentStatus);
    }

    /**
     * Fixed analytics page name per type. Unknown types return null.
     */
    private String getTcName() {
        String pageId = null;
        switch (type) {
            case "1":
            case "7":
                pageId = "静态页面";
                break;
            case "2":
                pageId = "私享预约";
                break;
            case "3":
                pageId = "私享报名";
                break;
            case "4":
                pageId = "资讯详情";
                break;
            case "5":
                pageId = "致电预定";
                break;
            case "6":
                pageId = "幸福有约";
                break;
            case "8":
                pageId = "服务器配置的web链接";
                break;
        }
        return pageId;
    }

    @Override
    protected void onDestroy() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        // Clears the listener that sharePermissionHave registered, so later status changes are not
        // sent to this finished activity.
        CommonRequestUtil.setStatusListener(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Clears the title, hides the second title line and shows the bottom bar for the types that
     * follow the argument. The base error view is shown only while it is hidden, so a later error
     * keeps the first code.
     */
    @Override
    public void showErrorView(@NonNull String errorCode) {
        appTitle.setText("");
        lltitleTwo.setVisibility(View.GONE);
        refreshBottomLayout(View.VISIBLE);
        if (View.GONE == errorView.getVisibility()) {
            super.showErrorView(errorCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI, so the share SDK receives the outcome of share screens
        // started from this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
