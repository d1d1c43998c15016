/*
 * Runs a voice-assistant screen that listens through the speech recognizer, turns each utterance
 * into an entry in a RecyclerView history and then either opens a matching in-app screen or runs a
 * search and opens its results. The presenter's callbacks drive one utterance in order:
 * speechReady, speachPartial (creates or updates the entry at mPosition), speachFinish (handles
 * the error code and starts a search or a keyword route), then getSearchResult* marks the entry,
 * and the adapter's adapterAnimEnd finally calls toIntentClass. On the first session, two help
 * hints appear in turn, paced by a 3-second timer tracked through animTag and isFirstStart. The
 * lifecycle methods and isCanTo share the isToIntent and isBackReturn flags so that listening
 * restarts when the user comes back from a screen this activity opened.
 */
package com.norretia.hot.ui.activity;

import android.Manifest;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.speech.asr.SpeechConstant;
import com.gyf.barlibrary.ImmersionBar;
import com.socks.library.KLog;
import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.adapter.VoiceHistoryAdapter;
import com.norretia.hot.base.MVPBaseActivity;
import com.norretia.hot.common.Const;
import com.norretia.hot.model.entity.SearchResultEntity;
import com.norretia.hot.model.entity.UserInfoEntity;
import com.norretia.hot.model.entity.VoiceSearchHistoryEntity;
import com.norretia.hot.presenter.VoiceSearchPresenter;
import com.norretia.hot.presenter.view.VoiceSearchView;
import com.norretia.hot.util.HideNavigationBarUtil;
import com.norretia.hot.util.LoginUtil;
import com.norretia.hot.util.RecogResult;
import com.norretia.hot.util.VoiceSpeechAnimUtil;
import com.norretia.hot.widget.ScrollSpeedLinearLayoutManger;
import com.norretia.hot.widget.dialog.DialogUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's VoiceSearchView and as the history adapter's callback, so both
 * recognition events and list-animation events come back into this class.
 */
public class VoiceActivity extends MVPBaseActivity<VoiceSearchView, VoiceSearchPresenter>
        implements VoiceSearchView, VoiceHistoryAdapter.VoiceHistoryCallBace {


    @BindView(R.id.v_shadow)
    View vShadow;
    @BindView(R.id.tv_voiceOne)
    TextView tv_voiceOne;
    @BindView(R.id.tv_voiceTwo)
    TextView tv_voiceTwo;
    @BindView(R.id.tv_twoNew)
    TextView tv_twoNew;
    @BindView(R.id.ll_voicehelpone)
    LinearLayout ll_voicehelpone;
    @BindView(R.id.ll_voicehelptow)
    LinearLayout ll_voicehelptow;
    @BindView(R.id.ll_voicehelptowNew)
    LinearLayout ll_voicehelptowNew;
    @BindView(R.id.iv_fill)
    ImageView ivFill;
    @BindView(R.id.iv_stroke)
    ImageView ivStroke;
    @BindView(R.id.ll_wave_1)
    LinearLayout llWave1;
    @BindView(R.id.ll_wave_2)
    LinearLayout llWave2;
    @BindView(R.id.ll_wave_3)
    LinearLayout llWave3;
    @BindView(R.id.rl_circle)
    RelativeLayout rlCircle;
    @BindView(R.id.rl_voiceMike)
    RelativeLayout rl_voiceMike;
    @BindView(R.id.rv_voiceHistory)
    RecyclerView rv_voiceHistory;
    @BindView(R.id.ll_openhelp)
    LinearLayout ll_openhelp;
    /**
     * Wraps historyAll, so entries added to that list or changed through getItem show up after a
     * notifyDataSetChanged call.
     */
    private VoiceHistoryAdapter historyAdapter;
    /**
     * Footer row whose layout params are rebuilt by VoiceSpeechAnimUtil.setLinResultParms, either
     * with a height from the adapter callbacks or with 0, before scrolling to the end.
     */
    LinearLayout footView;

    /**
     * Last search result that had a non-empty reference or service list; while it is null, the
     * search branch of toIntentClass does not navigate.
     */
    private SearchResultEntity entity;
    private String history;
    /**
     * Which help hint is showing: 0 none, 1 the first hint, 2 the second; animStart sets it and
     * most dismissal paths reset it to 0.
     */
    private int animTag = 0;
    /**
     * Latest partial recognition text with spaces removed; an empty value means no text has
     * arrived yet for the current utterance.
     */
    private String voiceResult = "";
    /**
     * True until speechBegin, speachFinish or setHelpToHistory clears it; while true, the hint
     * sequence and its timer are active.
     */
    private boolean isFirstStart = true;
    /**
     * Cleared when a permission request is denied, after which onResume shows a dialog instead of
     * asking again.
     */
    private boolean isFirstMaix = true;
    /**
     * While true, toIntentClass and getSearchResultSuccess do not navigate or store results;
     * speachFinish clears it before it handles a recognized text.
     */
    private boolean helpClick = false;
    /**
     * Kept in step with onPause/onResume so results arriving in the background do not update the
     * entry or navigate.
     */
    private boolean isOnPause = false;
    /**
     * Set when another screen is opened or a login is pending; onStop, onRestart and isCanTo use
     * it to rebuild the listening state on return.
     */
    private boolean isToIntent = false;
    private int mPosition = 0;

    private int typeTag = 0;
    private String tag;
    /**
     * True once a partial result has arrived in this session, so an error message then replaces
     * the entry at mPosition instead of adding a new one.
     */
    private boolean isPri = false;
    /**
     * One-shot guard for the refresh in the scroll listener; the mic and help clicks rearm it.
     */
    private boolean isStart = true;
    /**
     * Chosen by the scroll listener and read by setSmoothSlow to choose the scroll speed.
     */
    private boolean isSlow = true;
    private static final int REQUEST_SPEECH_RECORD = 1;
    /**
     * Set when the results screen returns resultCode 1001, which keeps the history list visible in
     * isCanTo.
     */
    private boolean isBackReturn = false;
    /**
     * Set when the hint sequence ends by itself; the next speachFinish with an error then only
     * re-enables the mic instead of adding a message, and resets it.
     */
    private boolean isFirstAnim = false;
    private String uri;                              //上传头像路劲
    private int loginWay;
    /**
     * Microphone ripple animation from VoiceSpeechAnimUtil.doAnimator2; it runs while listening
     * and is ended whenever the mic button is shown again.
     */
    private AnimatorSet animatorSet;

    /**
     * Single 3-second countdown that advances the hints, for example: animStart("oneOpenTran")
     * sets animTag 1 and starts it, after 3 s noClickOneTran opens hint two, and when animStart
     * then gets "twoOpenTran" the timer restarts and 3 s later noClickTwoTran ends the sequence.
     */
    private CountDownTimer countTimeOne = new CountDownTimer(3 * 1000, 1 * 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // When animTag is 0 (a hint was already dismissed), finishing does nothing.
            switch (animTag) {
                case 1:
                    noClickOneTran();
                    break;
                case 2:
                    noClickTwoTran();
                    break;
            }
        }
    };
    /**
     * Swaps hint one for hint two: starts the close and open animations, with visibility changed
     * right after each start.
     */
    private void noClickOneTran() {
        ll_voicehelpone.startAnimation(mvpPresenter.getOneCloseTran());
        tv_voiceOne.startAnimation(mvpPresenter.getAnimAlphColose());
        ll_voicehelpone.setVisibility(View.GONE);
        ll_voicehelptow.setVisibility(View.VISIBLE);
        ll_voicehelptow.startAnimation(mvpPresenter.getTwoOpenTran());
        tv_voiceTwo.startAnimation(mvpPresenter.getAnimAlphOpen());
    }

    /**
     * Ends the hint sequence on timeout: hides both hints, shows the history list and appends the
     * help entry.
     */
    private void noClickTwoTran() {
        isFirstAnim = true;
        // The mic stays unclickable until speachFinish (through isFirstAnim), isCanTo or the
        // clickable timer turns it back on.
        rl_voiceMike.setClickable(false);
        ll_voicehelptow.startAnimation(mvpPresenter.getTwoCloseTran());
        tv_voiceTwo.startAnimation(mvpPresenter.getAnimAlphColose());
        ll_voicehelptow.setVisibility(View.GONE);
        ll_openhelp.setVisibility(View.INVISIBLE);
        setViewVisOrGone(View.GONE, View.GONE, View.VISIBLE);
        setHelpToHistory();
        animTag = 0;
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Interval equals the duration, so it fires once after 1.5 s and re-enables the circle after a
     * mic tap.
     */
    private CountDownTimer clickableTime = new CountDownTimer(1500, 1500) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            rlCircle.setClickable(true);
        }
    };

    /**
     * Arguments in order: hint one, hint two, history list.
     */
    private void setViewVisOrGone(int one, int two, int four) {
        ll_voicehelpone.setVisibility(one);
        ll_voicehelptow.setVisibility(two);
        rv_voiceHistory.setVisibility(four);
    }

    /**
     * Appends a type 1 entry marked first (setHelpNoFirst reacts to type 1 by showing the mic) and
     * ends the intro; callers must refresh the adapter afterwards.
     */
    private void setHelpToHistory() {
            isFirstStart = false;
            VoiceSearchHistoryEntity entity = new VoiceSearchHistoryEntity();
            entity.setType(1);
            entity.setFirst(true);
            historyAll.add(entity);
            animatorSet.end();
            rl_voiceMike.setVisibility(View.VISIBLE);

    }

    /**
     * Same one-shot 1.5 s delay, here re-enabling the mic button after a circle tap.
     */
    private CountDownTimer clickable = new CountDownTimer(1500, 1500) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            rl_voiceMike.setClickable(true);
        }
    };

    /**
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding must come before initAnimation and setListener use the views, and
        // presenter.initAnim must run before initAnimation reads its animations.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        uri = LoginUtil.SetHeadUri(this, R.mipmap.default_photo);
        loginWay = MyApplication.getSpApp().getLoginWay();
        mvpPresenter.initAnim(getResources().getDimension(R.dimen.dimen_29), getResources().getDimension(R.dimen.width_theme_margin_14));
        initAnimation();
        setListener();
        // The recognizer must exist before getAsr is used below and in every lifecycle method.
        mvpPresenter.initBaiduSpeech(VoiceActivity.this);
        // Listening starts at once only when the permission is already granted; otherwise onResume
        // asks for it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            mvpPresenter.getAsr().send(SpeechConstant.ASR_START, "{}", null, 0, 0);
            rl_voiceMike.setVisibility(View.GONE);
            animatorSet.start();
        }
    }

    /**
     * When false, the touch listener consumes every touch so the list cannot be scrolled while
     * partial results stream in.
     */
    private boolean isScroll = true;

    private void setListener() {
        rv_voiceHistory.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Marks the view as near the end when the last fully visible position is among the
                // last three, e.g. with 10 items positions 7, 8 and 9 give slow scrolling and
                // position 0 leaves isSlow unchanged.
                LinearLayoutManager manager = (LinearLayoutManager) rv_voiceHistory.getLayoutManager();
                // 最后一个可见条目
                int position = manager.findLastCompletelyVisibleItemPosition();
                KLog.e("最后一个可见条目" + position + "   总共条目" + historyAdapter.getItemCount());
                if (position > 0) {
                    if (position == historyAdapter.getItemCount() - 3 || position == (historyAdapter.getItemCount() - 2) || position == (historyAdapter.getItemCount() - 1)) {
                        isSlow = true;
                    } else {
                        isSlow = false;
                    }
                }

                // The shadow shows while more than two items lie below, e.g. with 10 items
                // positions 0–7 show it, while 8, 9 or -1 (nothing fully visible) hide it.
                if (position >= 0 && position < historyAdapter.getItemCount() - 2) {
                    vShadow.setVisibility(View.VISIBLE);
                } else {
                    vShadow.setVisibility(View.GONE);
                }

                historyAdapter.cancelAnim();
                // Refreshes once when the third-from-last item is visible and the second-from-last
                // has typeTag 1; isStart stops repeats until rearmed.
                if (position > 0 && position == historyAdapter.getItemCount() - 3) {
                    VoiceSearchHistoryEntity item = historyAdapter.getItem(historyAdapter.getItemCount() - 2);
                    if (item.getTypeTag() == 1 && isStart) {
                        isStart = false;
                        historyAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        rv_voiceHistory.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, which blocks scrolling while isScroll is
                // false.
                return !isScroll;
            }
        });
    }

    @Override
    protected VoiceSearchPresenter createPresenter() {
        return new VoiceSearchPresenter();
    }

    /**
     * Android 6.0 以上需要动态申请权限
     */
    @Override
    protected void onResume() {
        super.onResume();

        isOnPause = false;

        hideBar();
        TCAgent.onPageStart(VoiceActivity.this, "语音助手");
        // The check repeats on each resume because the permission can be withdrawn in system
        // settings; without it, listening is cancelled and the screen goes back to hint one with
        // the mic shown.
        if (ContextCompat.checkSelfPermission(VoiceActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            countTimeOne.cancel();
            ll_voicehelpone.clearAnimation();
            tv_voiceOne.clearAnimation();
            setViewVisOrGone(View.VISIBLE, View.GONE, View.GONE);
            rv_voiceHistory.setVisibility(View.GONE);
            mvpPresenter.getAsr().send(SpeechConstant.ASR_CANCEL, "{}", null, 0, 0);
            animatorSet.end();
            rl_voiceMike.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The first time the system dialog is shown; after a denial only the app's own
                // dialog appears.
                if (isFirstMaix == true) {
                    ActivityCompat.requestPermissions(VoiceActivity.this,
                            new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_SPEECH_RECORD);
                } else {
                    DialogUtils.voiceSpeechDialog(VoiceActivity.this);
                }
            } else {
                // Below API 23 no runtime request is made, so the screen goes straight to the
                // normal resume path.
                isCanTo();
            }
        } else {
            isCanTo();

        }
    }

    /**
     * Re-enables both buttons and, when returning from a screen this activity opened, restarts
     * listening with the ripple and the second-hint overlay.
     */
    private void isCanTo() {
        rl_voiceMike.setClickable(true);
        rlCircle.setClickable(true);
        if (isToIntent) {
            KLog.e("先走   iscanto     isback" + isBackReturn);
            isToIntent = false;
            if (!animatorSet.isStarted()) {
                animatorSet.start();
            }
            ll_voicehelptowNew.setVisibility(View.VISIBLE);
            rl_voiceMike.setVisibility(View.GONE);
            // After the results screen returned with 1001 the history stays visible; otherwise it
            // is hidden behind the overlay.
            if (!isBackReturn) {
                rv_voiceHistory.setVisibility(View.GONE);
            }
            mvpPresenter.getAsr().send(SpeechConstant.ASR_START, "{}", null, 0, 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isOnPause = true;
        TCAgent.onPageEnd(VoiceActivity.this, "语音助手");
        // During the intro the hint timer is cancelled so no hint advances while the screen is not
        // visible.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            if (isFirstStart) {
                countTimeOne.cancel();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // On one manufacturer's devices the bars are hidden again when the screen stops.
        if (Build.MANUFACTURER.equals("HMD Global")) {
            hideBar();
        }
        // When leaving for another screen, the return view is prepared here: footer height 0,
        // scrolled to the end, list hidden and overlay shown.
        if (isToIntent) {
            ll_voicehelptowNew.setVisibility(View.VISIBLE);
            footView.setLayoutParams(VoiceSpeechAnimUtil.setLinResultParms(footView, VoiceActivity.this, 0));
            rv_voiceHistory.smoothScrollToPosition(historyAdapter.getItemCount());
            rv_voiceHistory.setVisibility(View.GONE);
        }
        // Recognition stops on every stop, so nothing is recorded in the background.
        mvpPresenter.getAsr().send(SpeechConstant.ASR_STOP, "{}", null, 0, 0);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs before onResume, so the list is shown here and isCanTo then decides whether to hide
        // it again based on isBackReturn.
        if (isToIntent) {
            KLog.e("先走   onrestart");
            rv_voiceHistory.setVisibility(View.VISIBLE);
            ll_voicehelptowNew.setVisibility(View.GONE);
            footView.setLayoutParams(VoiceSpeechAnimUtil.setLinResultParms(footView, VoiceActivity.this, 0));
            rv_voiceHistory.smoothScrollToPosition(historyAdapter.getItemCount());
        }
    }

    /**
     * Sets the manager's speed from isSlow and then scrolls toward the end of the adapter.
     */
    private void setSmoothSlow() {
        if (isSlow) {
            manger.setSpeedSlow();
        } else {
            manger.setSpeedFast();
        }
        rv_voiceHistory.smoothScrollToPosition(historyAdapter.getItemCount());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked because a single permission is requested.
        if (requestCode == REQUEST_SPEECH_RECORD && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mvpPresenter.getAsr().send(SpeechConstant.ASR_START, "{}", null, 0, 0);
            rl_voiceMike.setVisibility(View.GONE);
            if (!animatorSet.isStarted()) {
                animatorSet.start();
            }
        } else {
            // A denial or another request code switches later resumes to the dialog path.
            isFirstMaix = false;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Shows the history list with a zero-height footer and scrolls to its end.
     */
    private void setSearchHistory() {
        setViewVisOrGone(View.GONE, View.GONE, View.VISIBLE);
        footView.setLayoutParams(VoiceSpeechAnimUtil.setLinResultParms(footView, VoiceActivity.this, 0));
        setSmoothSlow();
    }

    /**
     * historyAll is the adapter's backing list; entries are appended here and edited in place
     * through notifyLast.
     */
    private List<VoiceSearchHistoryEntity> historyLists, historyAll;

    private ScrollSpeedLinearLayoutManger manger;

    /**
     * Each list and the adapter are created only if still null; the layout manager, footer,
     * callback and ripple are set up on every call.
     */
    private void initAnimation() {
        if (historyLists == null) {
            historyLists = new ArrayList<>();
        }

        if (historyAll == null) {
            historyAll = new ArrayList<>();
        }

        if (historyAdapter == null) {
            historyAdapter = new VoiceHistoryAdapter(historyAll, VoiceActivity.this);
        }

        manger = new ScrollSpeedLinearLayoutManger(VoiceActivity.this);
        rv_voiceHistory.setLayoutManager(manger);
        // Inflated without a parent, so setLinResultParms supplies its layout params later.
        footView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.voicefooter, null);
        historyAdapter.addFooterView(footView);
        rv_voiceHistory.setNestedScrollingEnabled(false);
        historyAdapter.setCallBace(this);
        rv_voiceHistory.setAdapter(historyAdapter);
        setViewAnim();
        // Built here and never null afterwards, so later lifecycle and callback methods can end or
        // start it without checks.
        animatorSet = new AnimatorSet();
        VoiceSpeechAnimUtil.doAnimator2(ivFill, ivStroke, animatorSet);
    }

    private void toIntentClass(String returnResult) {
        isBackReturn = false;
        // The three keyword lists are tried in order and the first contained keyword wins, e.g. a
        // text that matches both list one and list two opens reservations.
        if (!TextUtils.isEmpty(returnResult)) {
            for (String res : mvpPresenter.getSkipTagOne()) {     //预约
                if (returnResult.contains(res)) {
                    tag = "myReservation";
                    // When not logged in, the tag and isToIntent are kept so Event(UserInfoEntity)
                    // can open the screen after login.
                    if (LoginUtil.isLogining(VoiceActivity.this, uri, R.mipmap.default_photo, loginWay, Const.setting)) {
                        Intent intent = new Intent(VoiceActivity.this, MyReservationActivity.class);
                        intent.putExtra("book", "tv_book_my");
                        // Navigation is skipped after a help or mic click, but isToIntent is only
                        // set when the screen actually opens.
                        if (!helpClick) {
                            mvpPresenter.getAsr().send(SpeechConstant.ASR_STOP, "{}", null, 0, 0);
                            isToIntent = true;
                            startActivity(intent);
                        }
                    } else {
                        isToIntent = true;
                    }
                    return;
                }
            }


            for (String res : mvpPresenter.getSkipTagTwo()) {         //管家
                if (returnResult.contains(res)) {
                    tag = "myKeeper";
                    if (LoginUtil.isLogining(VoiceActivity.this, uri, R.mipmap.default_photo, loginWay, Const.setting)) {
                        Intent intent = new Intent(VoiceActivity.this, PersonalButlerActivity.class);
                        intent.putExtra("index", 0);
                        if (!helpClick) {
                            mvpPresenter.getAsr().send(SpeechConstant.ASR_STOP, "{}", null, 0, 0);
                            isToIntent = true;
                            startActivity(intent);
                        }
                    } else {
                        isToIntent = true;
                    }
                    return;
                }
            }

            for (String res : mvpPresenter.getSkipTagThree()) {       //个人信息
                if (returnResult.contains(res)) {
                    tag = "myPerson";
                    if (LoginUtil.isLogining(VoiceActivity.this, uri, R.mipmap.default_photo, loginWay, Const.setting)) {
                        Intent intent = new Intent(VoiceActivity.this, PersonalButlerActivity.class);
                        intent.putExtra("index", 1);
                        if (!helpClick) {
                            mvpPresenter.getAsr().send(SpeechConstant.ASR_STOP, "{}", null, 0, 0);
                            isToIntent = true;
                            startActivity(intent);
                        }
                    } else {
                        isToIntent = true;
                    }
                    return;
                }
            }

            // With no keyword match the text falls back to the search results screen, which needs
            // both a stored result and a non-empty text.
            Intent i = new Intent(VoiceActivity.this, VoiceSearchActivity.class);      //搜索结果
            i.putExtra("result", entity);
            i.putExtra("key", voiceResult);
            if (entity != null && !TextUtils.isEmpty(voiceResult)) {
                if (!helpClick) {
                    mvpPresenter.getAsr().send(SpeechConstant.ASR_STOP, "{}", null, 0, 0);
                    isToIntent = true;
                    // onActivityResult branches only on resultCode, not on this request code.
                    startActivityForResult(i, 10086);
                }
            }

        }
    }

    /**
     * @param userInfoEntity 登录成功后直接跳转到相应界面
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(UserInfoEntity userInfoEntity) {
        // Only code "1" opens the screen named by the pending tag; the tag is cleared in every
        // case so a later login event cannot reopen it.
        if (userInfoEntity.getCode().equals("1")) {
            if ("myReservation".equals(tag)) {
                Intent intent = new Intent(VoiceActivity.this, MyReservationActivity.class);
                intent.putExtra("book", "tv_book_my");
                isToIntent = true;
                startActivity(intent);
            } else if ("myKeeper".equals(tag)) {
                Intent intent = new Intent(VoiceActivity.this, PersonalButlerActivity.class);
                intent.putExtra("index", 0);
                isToIntent = true;
                startActivity(intent);
            } else if ("myPerson".equals(tag)) {
                Intent intent = new Intent(VoiceActivity.this, PersonalButlerActivity.class);
                intent.putExtra("index", 1);
                isToIntent = true;
                startActivity(intent);
            }
        }
        // Cleared even when the code is not "1", so a failed login drops the pending route.
        tag = "";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String ms) {
        // Any other string posted on the bus is ignored.
        if (ms.equals("msg")) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KLog.e("先走     " + requestCode + "      resultCode    " + resultCode);
        // 1001 keeps the list visible on return, 1003 closes this screen and other codes are
        // ignored.
        switch (resultCode) {
            case 1001:
                isBackReturn = true;
                break;
            case 1003:
                finish();
                break;
        }
    }

    /**
     * Dismisses hint one when help is opened during the intro and stops the timer so it cannot
     * advance the hint afterwards.
     */
    private void animTagClickOne() {
        countTimeOne.cancel();
        ll_voicehelpone.startAnimation(mvpPresenter.getOneCloseTran());
        tv_voiceOne.startAnimation(mvpPresenter.getAnimAlphColose());
        ll_voicehelpone.setVisibility(View.GONE);
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Same as animTagClickOne but for hint two.
     */
    private void animTagClickTwo() {
        countTimeOne.cancel();
        ll_voicehelptow.startAnimation(mvpPresenter.getTwoCloseTran());
        tv_voiceTwo.startAnimation(mvpPresenter.getAnimAlphColose());
        ll_voicehelptow.setVisibility(View.GONE);
        historyAdapter.notifyDataSetChanged();

    }

    /**
     * Attaches the presenter's translate and alpha animation objects to the hint views and their
     * texts.
     */
    private void setViewAnim() {
        ll_voicehelpone.setAnimation(mvpPresenter.getOpenTranone());
        ll_voicehelpone.setAnimation(mvpPresenter.getOneCloseTran());
        ll_voicehelpone.setAnimation(mvpPresenter.getCloseTran());
        tv_voiceOne.setAnimation(mvpPresenter.getAnimAlphOpen());
        tv_voiceOne.setAnimation(mvpPresenter.getAnimAlphColose());
        ll_voicehelptow.setAnimation(mvpPresenter.getTwoOpenTran());
        ll_voicehelptow.setAnimation(mvpPresenter.getTwoCloseTran());
        tv_voiceTwo.setAnimation(mvpPresenter.getAnimAlphOpen());
        tv_voiceTwo.setAnimation(mvpPresenter.getAnimAlphColose());
    }

    private void openHelp() {
        // Rearms the one-shot scroll refresh and stops the ripple before the help entry is added.
        isStart = true;
        animatorSet.end();
        rl_voiceMike.setVisibility(View.VISIBLE);
        historyAdapter.cancelAnim();
        // Set before anything else so any pending search result or route is ignored while help is
        // open.
        helpClick = true;
        backAnim();
        setViewVisOrGone(View.GONE, View.GONE, View.VISIBLE);
        vShadow.setVisibility(View.GONE);
        setHelpToHistory();
        // Cancels the current recognition so no late result updates the entry at mPosition.
        mvpPresenter.getAsr().send(SpeechConstant.ASR_CANCEL, "{}", null, 0, 0);
        if (!isFirstStart) {
            historyAdapter.notifyDataSetChanged();
        } else {
            switch (animTag) {
                case 1:
                    animTagClickOne();
                    break;
                case 2:
                    animTagClickTwo();
                    break;
            }
        }
        ll_openhelp.setVisibility(View.INVISIBLE);
        animTag = 0;
        isScroll = true;
        setSmoothSlow();

    }

    @OnClick({R.id.ll_openhelp, R.id.ll_voiceclose, R.id.rl_voiceMike, R.id.rl_circle})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.ll_openhelp:
                openHelp();
                break;
            case R.id.ll_voiceclose:
                finish();
                break;
            case R.id.rl_voiceMike:
                // Both buttons are disabled and only the circle is re-enabled after 1.5 s, which
                // stops quick double taps from sending start twice.
                rlCircle.setClickable(false);
                rl_voiceMike.setClickable(false);
                helpClick = true;
                isStart = true;
                // Marks a fresh utterance: no partial text yet and help mode on until speachFinish
                // clears it.
                clickableTime.start();
                VoiceSpeechAnimUtil.restoreView(llWave1, llWave2, llWave3, VoiceActivity.this);
                rlCircle.setVisibility(View.VISIBLE);
                isPri = false;
                mvpPresenter.getAsr().send(SpeechConstant.ASR_START, "{}", null, 0, 0);
                animatorSet.start();
                break;
            case R.id.rl_circle:
                // Tapping the ripple circle stops listening; the mic button comes back clickable
                // 1.5 s later through the clickable timer.
                rlCircle.setClickable(false);
                rl_voiceMike.setClickable(false);
                clickable.start();
                animatorSet.end();
                rl_voiceMike.setVisibility(View.VISIBLE);
                KLog.e("animtag  " + animTag + "     asr  " + mvpPresenter.getAsr());
                mvpPresenter.getAsr().send(SpeechConstant.ASR_STOP, "{}", null, 0, 0);

                break;
        }

    }

    /**
     * release resources
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Recognition is cancelled before the presenter's listener is removed, so no callback
        // reaches this destroyed screen.
        mvpPresenter.getAsr().send(SpeechConstant.ASR_CANCEL, "{}", null, 0, 0);
        mvpPresenter.getAsr().unregisterListener(mvpPresenter.getListener());
        mvpPresenter.cancelAnim();
        // All timers are cancelled so their onFinish cannot touch views after destruction.
        countTimeOne.cancel();
        clickable.cancel();
        clickableTime.cancel();
        animatorSet.cancel();
    }

    @Override
    public void getSearchResultSuccess(SearchResultEntity mentity) {
        // Counts as a hit if either list is non-empty, e.g. an empty reference list with two
        // services is a hit.
        if ((mentity.getReferenceList() != null && mentity.getReferenceList().size() != 0) || (mentity.getServiceList() != null && mentity.getServiceList().size() != 0)) {
            // Animation tag 0 on the entry lets adapterAnimEnd call toIntentClass, which opens the
            // results screen.
            if (!helpClick && !isOnPause) {
                entity = mentity;
                notifyLast(0, 1, voiceResult, 0, mPosition);
            }
        } else {
            // Animation tag 1 marks the entry without triggering any navigation; the failure
            // callbacks below do the same.
            notifyLast(0, 1, voiceResult, 1, mPosition);
        }
    }

    @Override
    public void getSearchResultFail(SearchResultEntity entity) {
        notifyLast(0, 1, voiceResult, 1, mPosition);
    }

    @Override
    public void getSearchResultNetFail(String msg) {
        notifyLast(0, 1, voiceResult, 1, mPosition);
    }

    @Override
    public void netFailOnError() {
        notifyLast(0, 1, voiceResult, 1, mPosition);
    }

    @Override
    public void speechReady() {
        // Clearing the text makes the next speachPartial create a new history entry.
        voiceResult = "";
        rl_voiceMike.setVisibility(View.GONE);
        HideNavigationBarUtil.hideNavigationBar(VoiceActivity.this);
        if (!animatorSet.isStarted()) {
            animatorSet.start();
        }
        // In the intro, hint one opens; its open animation leads to animStart, which starts the
        // hint timer.
        if (isFirstStart) {
            setViewVisOrGone(View.VISIBLE, View.GONE, View.GONE);
            tv_voiceOne.setText(getString(R.string.voice_helpone));//第一次开始进入 直接播放动画
            ll_voicehelpone.startAnimation(mvpPresenter.getOneOpenTran());
            tv_voiceOne.startAnimation(mvpPresenter.getAnimAlphOpen());
        } else {
            countTimeOne.cancel();
        }
    }

    @Override
    public void speachVolume(String params) {
        // The parsed volume is shifted by 30, and only 41–100 drive the waves: 20 becomes 50 and
        // animates, while 5 (35) or 75 (105) resets them.
        int volume = RecogResult.parseVolumeJson(params);
        int maxVolume = volume + 30;
        if (maxVolume > 40 && maxVolume <= 100) {
            VoiceSpeechAnimUtil.changeVoice(maxVolume, rl_voiceMike, llWave1, llWave2, llWave3, VoiceActivity.this);
        } else {
            VoiceSpeechAnimUtil.restoreView(llWave1, llWave2, llWave3, VoiceActivity.this);
        }
    }

    @Override
    public void speachPartial(String params) {
        HideNavigationBarUtil.hideNavigationBar(VoiceActivity.this);
        // When that global setting is nonzero, the ImmersionBar status bar styling is applied
        // again.
        if (Settings.Global.getInt(getContentResolver(), "force_fsg_nav_bar", 0) != 0) {
            ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).fitsSystemWindows(true).init();
        }

        // Any hint still showing is closed as soon as speech produces text.
        switch (animTag) {
            case 1:
                countTimeOne.cancel();
                ll_voicehelpone.startAnimation(mvpPresenter.getOneCloseTran());
                tv_voiceOne.startAnimation(mvpPresenter.getAnimAlphColose());
                ll_voicehelpone.setVisibility(View.GONE);
                break;
            case 2:
                countTimeOne.cancel();
                ll_voicehelptow.startAnimation(mvpPresenter.getTwoCloseTran());
                tv_voiceTwo.startAnimation(mvpPresenter.getAnimAlphColose());
                ll_voicehelptow.setVisibility(View.GONE);
                break;
        }
        animTag = 0;
        countTimeOne.cancel();

        // Help becomes available and scrolling is locked until speachFinish or an adapter
        // animation end unlocks it.
        ll_openhelp.setVisibility(View.VISIBLE);
        isScroll = false;
        RecogResult recogResult = RecogResult.parseJson(params);
        String[] results = recogResult.getResultsRecognition();
        // Only the first candidate is used, with spaces removed, e.g. "a b" becomes "ab".
        String result = results[0].replaceAll(" ", "");
        // The first partial of an utterance adds a new type 0 entry and records its index in
        // mPosition; later partials rewrite that entry.
        if (voiceResult.length() < 1) {
            VoiceSearchHistoryEntity entity = new VoiceSearchHistoryEntity();
            entity.setType(0);
            historyAll.add(entity);
            historyAdapter.notifyDataSetChanged();
            setSearchHistory();
            mPosition = historyAll.indexOf(entity);
            backAnim();
        } else {
            // Each later partial rewrites the same entry with the newest text as an in-progress
            // entry (typeTag 0).
            notifyLast(0, 0, result, 0, mPosition);
        }

        voiceResult = result;
        isPri = true;
    }

    private void notifyLast(int type, int typeTag, String history, int animTag, int position) {
        // A position of -1 is skipped, which also covers an indexOf that found nothing.
        if (position != -1) {
            VoiceSearchHistoryEntity entity1 = historyAdapter.getItem(position);
            entity1.setHistory(history);
            entity1.setTypeTag(typeTag);
            entity1.setType(type);
            entity1.setAnimTag(animTag);
            // Any non-zero typeTag marks the entry as first.
            if (typeTag != 0) {
                entity1.setFirst(true);
            }

            // typeTag 3 (error message) changes the entry without refreshing the adapter.
            if (typeTag != 3) {
                historyAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void speachFinish(String params) {
        ll_openhelp.setVisibility(View.VISIBLE);
        animatorSet.end();
        rl_voiceMike.setVisibility(View.VISIBLE);
        VoiceSpeechAnimUtil.restoreView(llWave1, llWave2, llWave3, VoiceActivity.this);
        vShadow.setVisibility(View.GONE);
        // The error code from the final result picks the branch: 0 success, -3, 1 and 2 distinct
        // messages, anything else no result.
        int error = RecogResult.parseJsonError(params);
        countTimeOne.cancel();
        isFirstStart = false;
        switch (error) {
            case -3:
                baseNoResult(getString(R.string.noResult));
                break;
            case 0:
                if (!TextUtils.isEmpty(voiceResult)) {
                    // A text the presenter finds a tag in is marked for routing directly, with no
                    // search; other texts start a search request whose callback marks the entry.
                    if (mvpPresenter.resultIsContainTag(voiceResult)) {
                        if (!isOnPause) {
                            helpClick = false;
                            notifyLast(0, 1, voiceResult, 0, mPosition);
                        }
                    } else {
                        if (!isOnPause) {
                            helpClick = false;
                            mvpPresenter.getVioceSearchResultData(voiceResult, "0", 1, 10);
                        }

                    }
                } else {
                    baseNoResult(getString(R.string.noResult));
                }
                break;
            case 1:
            case 2: // 网络问题
                // Right after the intro ended by itself, errors only re-enable the mic instead of
                // adding a message.
                if (!isFirstAnim) {
                    baseNoResult(getString(R.string.voiceNoNet));
                } else {
                    rl_voiceMike.setClickable(true);
                    ll_openhelp.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                if (!isFirstAnim) {
                    baseNoResult(getString(R.string.noResult));
                } else {
                    rl_voiceMike.setClickable(true);
                    ll_openhelp.setVisibility(View.INVISIBLE);
                }
                break;
        }
        // Per-utterance flags reset on every path, so the next utterance starts unlocked and
        // without partial text.
        isScroll = true;
        isPri = false;
        isFirstAnim = false;

    }

    /**
     * Hides both hints, shows the list, closes any hint still open and then adds the message
     * through noResultOrNetErrorAnim.
     */
    private void baseNoResult(String src) {
        setViewVisOrGone(View.GONE, View.GONE, View.VISIBLE);
        countTimeOne.cancel();
        switch (animTag) {
            case 0:
                noResultOrNetErrorAnim(src);
                break;
            case 1:
                ll_voicehelptowNew.setVisibility(View.GONE);
                ll_voicehelptow.setVisibility(View.GONE);
                countTimeOne.cancel();
                ll_voicehelpone.startAnimation(mvpPresenter.getOneCloseTran());
                tv_voiceOne.startAnimation(mvpPresenter.getAnimAlphColose());
                ll_voicehelpone.setVisibility(View.GONE);
                ll_voicehelpone.startAnimation(mvpPresenter.getOneCloseTran());
                tv_voiceOne.startAnimation(mvpPresenter.getAnimAlphColose());
                noResultOrNetErrorAnim(src);
                break;
            case 2:
                ll_voicehelpone.setVisibility(View.GONE);
                ll_voicehelptowNew.setVisibility(View.GONE);
                ll_voicehelptow.startAnimation(mvpPresenter.getTwoCloseTran());
                tv_voiceTwo.startAnimation(mvpPresenter.getAnimAlphColose());
                ll_voicehelptow.setVisibility(View.GONE);
                noResultOrNetErrorAnim(src);
                break;
        }
        animTag = 0;
    }

    private void noResultOrNetErrorAnim(String src) {
        backAnim();
        // With no partial text yet, a new error entry is appended; otherwise the partial's entry
        // at mPosition is overwritten with the message.
        if (!isPri) {
            VoiceSearchHistoryEntity entity = new VoiceSearchHistoryEntity();
            entity.setType(0);
            entity.setTypeTag(3);
            entity.setAnimTag(1);
            entity.setFirst(true);
            entity.setHistory(src);
            historyAll.add(entity);
            historyAdapter.notifyDataSetChanged();//刷新adapter
            setSmoothSlow();
        } else {
            notifyLast(0, 3, src, 0, mPosition);
            setSmoothSlow();
        }

    }

    private void backAnim() {

        // When the second-hint overlay is showing it is animated out; otherwise the history list
        // is made visible.
        if (ll_voicehelptowNew.getVisibility() == View.VISIBLE) {
            ll_voicehelptowNew.setAnimation(mvpPresenter.getAllhelpTranClose());
            ll_voicehelptowNew.startAnimation(mvpPresenter.getAllhelpTranClose());
            tv_twoNew.setAnimation(mvpPresenter.getAnimAlphColose());
            tv_twoNew.startAnimation(mvpPresenter.getAnimAlphColose());
            ll_voicehelptowNew.setVisibility(View.GONE);
        } else {
            rv_voiceHistory.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void animStart(String animTagstart) {
        // During the intro the open animation records which hint is showing and starts the 3 s
        // timer; after the intro both hints are hidden at once.
        switch (animTagstart) {
            case "oneOpenTran":
                animTag = 1;
                if (isFirstStart) {
                    countTimeOne.start();
                } else {
                    animTag = 0;
                    countTimeOne.cancel();
                    ll_voicehelptowNew.setVisibility(View.GONE);
                    setViewVisOrGone(View.GONE, View.GONE, View.VISIBLE);
                }
                break;
            case "twoOpenTran":
                animTag = 2;
                if (isFirstStart) {
                    countTimeOne.start();
                } else {
                    animTag = 0;
                    countTimeOne.cancel();
                    ll_voicehelptowNew.setVisibility(View.GONE);
                    setViewVisOrGone(View.GONE, View.GONE, View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void speechBegin() {
        // A new utterance clears the partial state and ends the intro for good.
        isPri = false;
        voiceResult = "";
        isFirstStart = false;
    }

    @Override
    public void speechEnd() {
        // With recognized text, speachFinish handles the UI instead of this method.
        if (TextUtils.isEmpty(voiceResult)) {
            animatorSet.end();
            rl_voiceMike.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void speachCancel() {
        animatorSet.end();
        rl_voiceMike.setVisibility(View.VISIBLE);
    }

    /**
     * @param position 当前item position
     * @param item     当前item
     * @param height   滑动高度
     */
    @Override
    public void setHelpNoFirst(int position, VoiceSearchHistoryEntity item, int height, int type) {
        // The footer height follows the value the adapter passes; a help entry (type 1) also
        // brings back the mic and scrolls to the end.
        footView.setLayoutParams(VoiceSpeechAnimUtil.setLinResultParms(footView, VoiceActivity.this, height));
        if (item.getType() == 1) {
            rl_voiceMike.setVisibility(View.VISIBLE);
            animatorSet.end();
            setSmoothSlow();
        }
    }

    @Override
    public void adapterAnimEnd(VoiceSearchHistoryEntity item, int position, int height) {
        // Scrolling unlocks when an entry's animation ends; only entries with animation tag 0 go
        // on to keyword routing or the results screen.
        isScroll = true;
        if (item.getAnimTag() == 0) {
            toIntentClass(item.getHistory());
        }
    }

    @Override
    public void adapterAnimStart(VoiceSearchHistoryEntity item, int position, int height) {
        // Resizes the footer before scrolling so the animating entry can be brought into view at
        // the end of the list.
        footView.setLayoutParams(VoiceSpeechAnimUtil.setLinResultParms(footView, VoiceActivity.this, height));
        setSmoothSlow();
    }
}
