/*
 * Base activity for the app's screens. onCreate stores the activity as the static context and
 * reads the device ID into SDKConstants.deviceId. It reads it at once when READ_PHONE_STATE is
 * already granted, and otherwise in onRequestPermissionsResult. It then makes the status bar
 * transparent and light and creates the loading dialog. setContentView picks its layout path from
 * the subclass's isShowToolbar answer: either a toolbar built by ToolBarHelper, or a FrameLayout
 * root. The lifecycle callbacks track mResumed, hide the keyboard on pause and cancel OkHttp
 * requests tagged with this activity on destroy. The fragment helpers swap fragments in a
 * container, and findFragmentFromStack looks them up by tag in mFragmentStack.
 */
package com.norretia.info.member.thappy.base;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.norretia.info.member.thappy.constant.SDKConstants;
import com.norretia.info.member.thappy.http.OkHttpUtils;
import com.norretia.info.member.thappy.util.Logger;
import com.norretia.info.member.thappy.util.StringUtil;
import com.norretia.info.member.thappy.util.ToolBarHelper;
import com.norretia.info.member.thappy.view.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity{
    /**
     * An instance initializer runs before any constructor body, so TAG holds the concrete
     * subclass's name after its last dot, e.g. "com.a.LoginActivity" gives "LoginActivity".
     */
    protected String TAG;{
       this.TAG = this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1);
    }
    /**
     * True from onResume until onPause.
     */
    protected boolean mResumed;
    protected Toolbar toolbar;
    /**
     * Last BaseActivity to run onCreate; returned by getInstance and used for inflating in
     * setContentView.
     */
    private static Context mContext = null;
    /**
     * 标题栏
     */
    protected ToolBarHelper mToolBarHelper;
    /**
     * 根布局控件
     */
    protected ViewGroup mRootView;
    //读取手机状态权限请求
    private static int REQUEST_PHONE_STATE = 100;

    /**
     * 显示加载框
     */
    protected LoadingDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "onCreate" + this.toString() + ",savedInstanceState:"+savedInstanceState);
        // setContentView's non-toolbar branch inflates with mContext, so this must be set before a
        // subclass calls setContentView.
        mContext = this;
        TelephonyManager telephonyManager=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        // The permission request is asynchronous, so without the grant deviceId keeps its previous
        // value here and the log below prints that value; onRequestPermissionsResult fills it in
        // later.
        if (ActivityCompat.checkSelfPermission(BaseActivity.this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(BaseActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE);
        } else {
            TelephonyManager systemService = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
            SDKConstants.deviceId = telephonyManager.getDeviceId();
        }
        // Status bar colour can only be set from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // 沉浸式状态栏 并且是亮色的
        if (Build.VERSION.SDK_INT >= 23) {
            // Lets the layout draw behind the status bar and asks for dark status icons, which API
            // 23 added.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        loading = new LoadingDialog(this);
        Logger.d(TAG, "imei:" + SDKConstants.deviceId);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the phone-state request is handled; a denial or an empty grantResults (a cancelled
        // request) leaves deviceId unchanged.
        if (requestCode == REQUEST_PHONE_STATE) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                SDKConstants.deviceId = TelephonyMgr.getDeviceId();
            }
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 推送中带的内容
        Logger.d(TAG, "onNewIntent");
        intent.getStringExtra("notifyCode");
    }


    @Override
    protected void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume");
        mResumed=true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Hides the soft keyboard so it does not stay open over the next screen.
        hintKeyBoard();
        Logger.d(TAG, "onPause");
        mResumed=false;
    }
    /**
     * Decides which branch setContentView takes.
     */
    public abstract boolean isShowToolbar();
    @Override
    public void setContentView(int layoutResID) {
        if (isShowToolbar()) {
            // 说明有toolbar 那么，就将主allLayout 和toolbar 都要进行初始化

            // 初始化toolbarHelper
            mToolBarHelper = new ToolBarHelper(this, layoutResID,isToolbarOverly());
            //初始化整个内容
            toolbar = (Toolbar) mToolBarHelper.getToolBar();
            mRootView = mToolBarHelper.getContentView();

            // A View argument selects the framework overload, not this int overload, so there is
            // no recursion.
            setContentView(mRootView);
            // 自定义toolBar
            setSupportActionBar(toolbar);
            // Runs after setSupportActionBar; subclasses override it to build their own toolbar
            // content.
            onCreateCustomToolBar(toolbar);

            mToolBarHelper.setStatusBarColor();
        } else {
            // A null parent means the root's layout params from XML are not applied; that root is
            // used only when it is already a FrameLayout.
            View tempRootView = View.inflate(mContext, layoutResID, null);
            if (tempRootView instanceof FrameLayout) {
                mRootView = (FrameLayout) tempRootView;
            } else {
                // Other roots are inflated into a new FrameLayout, so in this branch mRootView is
                // always a FrameLayout.
                FrameLayout contentFrameLayout = new FrameLayout(mContext);
                View.inflate(mContext, layoutResID, contentFrameLayout);
                mRootView = contentFrameLayout;
            }

            setContentView(mRootView);
        }
    }
    /**
     * By default this clears every child view and zeroes the start and end content insets, leaving
     * an empty bar.
     */
    public  void  onCreateCustomToolBar(Toolbar toolbar) {
        toolbar.removeAllViews();
        // 设置导航到图标标题左边距为0.
        toolbar.setContentInsetsRelative(0, 0);
    }
    protected String getRunningActivityName() {
        // String.valueOf turns a null title into the text "null", so only a title that
        // StringUtil.isBlank reports blank reaches the fallback.
        String contextString = String.valueOf(getActivityTitle());
        if (mContext != null && StringUtil.isBlank(contextString)) {
            contextString = mContext.toString();
            // Takes the text between the last dot and "@" of the default toString, e.g.
            // "com.a.LoginActivity@1f2e" gives "LoginActivity".
            contextString = contextString.substring(contextString.lastIndexOf(".") + 1, contextString.indexOf("@"));
        }
        return contextString;
    }
    protected abstract String getActivityTitle();
    /**
     * Passed to ToolBarHelper; subclasses override it to change how the toolbar sits over content.
     */
    public boolean isToolbarOverly() {
        return false;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy");
        // Cancels any pending OkHttpUtils requests held under this activity as their tag.
        OkHttpUtils.getInstance().cancelTag(this);
    }
    /**
     * Holds the activity only weakly, so a queued message does not keep a destroyed activity
     * reachable; handleMessage prints the message and returns once the activity is gone.
     */
    protected static class MyHandler extends Handler{
        private final WeakReference<Activity> mActivity;
        public MyHandler(Activity activity) {
            mActivity=new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            System.out.println(msg);
            if (mActivity.get()==null){
                return;
            }
        }
    }
    /**
     * Created during field initialization, so it binds to the looper of the thread that constructs
     * the activity.
     */
    public Handler handler=new MyHandler(this);
    public Toolbar getToolbar() {
        return toolbar;
    }

    public ToolBarHelper getToolBarHelper() {
        return mToolBarHelper;
    }
    /**
     * Searched linearly by both findFragmentFromStack overloads; the first fragment with a
     * matching tag wins.
     */
    public ArrayList<Fragment> mFragmentStack = new ArrayList<Fragment>();
    /**
     *查找栈里的这个key的fragment
     * @param Tag  如果不重新调用私有的setTag() 就默认调用自己的类名
     * @return
     */
    public Fragment findFragmentFromStack(String Tag){
        if (mFragmentStack.size() != 0) {
            //判断栈里是否存在这个fragment
            for (int i = 0; i < mFragmentStack.size(); i++) {
                // A null Tag throws here, while fragments whose tag is null are simply skipped.
                if (Tag.equals(mFragmentStack.get(i).getTag())) {
                    return  mFragmentStack.get(i);
                }
            }
        }
        return null;
    }
    public  <T extends Fragment> T findFragmentFromStack(Class<T> fragmentClass) {
        // Matches only fragments that were added with their simple class name as the tag.
        String Tag = fragmentClass.getSimpleName();
        if (mFragmentStack.size() != 0) {
            //判断栈里是否存在这个fragment
            for (int i = 0; i < mFragmentStack.size(); i++) {
                if (Tag.equals(mFragmentStack.get(i).getTag())) {
                    // The cast is unchecked, because the match is by tag string rather than by
                    // type.
                    return (T) mFragmentStack.get(i);
                }
            }
        }
        return null;
    }
    public void addFrag(int containerViewId, Fragment newFragment, boolean isAnimation) {
        //一个界面里有多个帧布局碎片的时候，改变哪个帧布局用到
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Replaces whatever is in the container, and the back stack entry lets the back key
        // restore the previous fragment.
        ft.replace(containerViewId, newFragment);
        ft.addToBackStack(null);//使用栈后，换fragment时，上一个fragment没有ondestroy，只是onviewdestroy
        // Does not throw if called after onSaveInstanceState, but this change can be lost if the
        // activity is later restored.
        ft.commitAllowingStateLoss();
    }
    public void replaceFrag(int containerViewId, Fragment newFragment,
                            String tag, boolean isAnimation) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(containerViewId, newFragment);
        // Nothing is added to the back stack here, so back does not return to the replaced
        // fragment.
        ft.commitAllowingStateLoss();
    }
    public void popFragmentBackStack() {
        FragmentManager fm = getFragmentManager();
        // Pops asynchronously, and does nothing when the back stack is empty.
        fm.popBackStack();
    }

    /**
     * 移除Fragment的状态保存
     *
     * @param savedInstanceState
     */
    protected void removeFragmentState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Removes the saved states of both the support and framework fragment managers so they
            // are not recreated; to take effect this must run before super.onCreate.
            savedInstanceState.remove("android:support:fragments");
            savedInstanceState.remove("android:fragments");
        }
    }
    /**
     * Returns null until some BaseActivity has run onCreate.
     */
    public static Context getInstance(){
        return mContext;
    }

    /**
     * 显示等待框
     */
    protected void showLoading(){
        // Created on demand in case loading was cleared or never set.
        if(loading == null) {
            loading = new LoadingDialog(this);
        }
        loading.show();
    }

    /**
     * 隐藏等待框
     */
    protected void hideLoading(){
        if(loading != null && loading.isShowing()){
            loading.dismiss();
        }
    }

    /**
     * <p>隐藏软键盘</p>
     */
    public void hintKeyBoard(){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

        // getCurrentFocus returns null when no view has focus, so both checks guard the hide call.
        if(imm.isActive() && getCurrentFocus() != null){
            if(getCurrentFocus().getWindowToken()!=null){
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS );  //此句是隐藏软键盘
            }
        }
    }
}
