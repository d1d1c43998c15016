/*
 * Runs the voice search screen's background work through four parts. It builds the screen's
 * translate and alpha animations, which the view reads back through getters. It creates a Baidu
 * speech recognizer whose listener forwards each recognition event to the attached view. It holds
 * nineteen skip phrases loaded from string resources, with three smaller groups drawn from the
 * same phrases, that recognized text is checked against. It also sends a paged search request
 * whose outcome is passed back to the view. initAnim must run before cancelAnim or any animation
 * getter is used, and initBaiduSpeech before getAsr or getListener, because those fields stay null
 * until then.
 */
package com.norretia.hot.presenter;

import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;

import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.socks.library.KLog;
import com.norretia.hot.R;
import com.norretia.hot.base.BasePresenter;
import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.model.entity.SearchResultEntity;
import com.norretia.hot.net.ApiCallback;
import com.norretia.hot.presenter.view.VoiceSearchView;
import com.norretia.hot.ui.activity.VoiceActivity;
import com.norretia.hot.util.AnimUtil;
import com.norretia.hot.util.HttpUtils;
import com.norretia.hot.util.MyAnimListener;
import com.norretia.hot.util.NetErrorTools;
import com.norretia.hot.util.ResourceUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceSearchPresenter extends BasePresenter<VoiceSearchView> {


    // 关闭动画
    private TranslateAnimation closeTran;
    // 打开的动画
    private TranslateAnimation openTran;
    // 一打开动画
    private TranslateAnimation oneOpenTran;
    // 一关闭动画
    private TranslateAnimation oneCloseTran;
    // 二打开动画
    private TranslateAnimation twoOpenTran;
    // 二关闭动画
    private TranslateAnimation twoCloseTran;

    /**
     * Shares the open arguments (1, 0) with the other plain open animations; it differs only in
     * which field the view reads it from.
     */
    private TranslateAnimation allHelpTranOpen;

    /**
     * Built with the close arguments (0, -1), like the other three close animations.
     */
    private TranslateAnimation allhelpTranClose;

    /**
     * Offset by the negated content height passed to initAnim.
     */
    private TranslateAnimation contentTranOpen;

    /**
     * Offset by the negated weatherHeight passed to initAnim.
     */
    private TranslateAnimation lastTranOpen;

    private TranslateAnimation openTranone;

   //出现动画
    private AlphaAnimation animAlphOpen;
    //消失动画
    private AlphaAnimation animAlphColose;

    /**
     * Cancels all thirteen animation fields. Each one is set only in initAnim, so calling this
     * earlier throws a NullPointerException on the first field.
     */
    public void cancelAnim(){
        oneOpenTran.cancel();
        oneCloseTran.cancel();
        twoCloseTran.cancel();
        twoOpenTran.cancel();
        allhelpTranClose.cancel();
        allHelpTranOpen.cancel();
        contentTranOpen.cancel();
        lastTranOpen.cancel();
        openTran.cancel();
        openTranone.cancel();
        closeTran.cancel();
        animAlphColose.cancel();
        animAlphOpen.cancel();
    }

    public AlphaAnimation getAnimAlphOpen() {
        return animAlphOpen;
    }

    public AlphaAnimation getAnimAlphColose() {
        return animAlphColose;
    }

    public TranslateAnimation getOpenTran() {
        return openTran;
    }

    /**
     * Stays null until initBaiduSpeech has run.
     */
    public EventManager getAsr() {
        return asr;
    }

    public TranslateAnimation getOneOpenTran() {
        return oneOpenTran;
    }

    public TranslateAnimation getOneCloseTran() {
        return oneCloseTran;
    }

    public TranslateAnimation getTwoOpenTran() {
        return twoOpenTran;
    }

    public TranslateAnimation getTwoCloseTran() {
        return twoCloseTran;
    }

    public TranslateAnimation getAllHelpTranOpen() {
        return allHelpTranOpen;
    }

    public TranslateAnimation getAllhelpTranClose() {
        return allhelpTranClose;
    }

    public TranslateAnimation getContentTranOpen() {
        return contentTranOpen;
    }

    public TranslateAnimation getLastTranOpen() {
        return lastTranOpen;
    }

    public TranslateAnimation getOpenTranone() {
        return openTranone;
    }

    public TranslateAnimation getCloseTran() {
        return closeTran;
    }

    /**
     * Recognizer created by initBaiduSpeech; the listener below is registered on it.
     */
    private EventManager asr;

    /**
     * Kept so the view can get the same listener instance through getListener.
     */
    private EventListener listener;

    public EventListener getListener() {
        return listener;
    }

    public String[] getSkipTag() {
        return skipTag;
    }

    /**
     * Resolved once when the presenter is constructed, so string resources must already be
     * reachable at that point. resultIsContainTag scans this full list.
     */
    private String[] skipTag = {ResourceUtils.getString(R.string.myRece1),
            ResourceUtils.getString(R.string.myRece2),
            ResourceUtils.getString(R.string.myRece3),
            ResourceUtils.getString(R.string.myRece4),
            ResourceUtils.getString(R.string.myRece5),
            ResourceUtils.getString(R.string.myRece6),
            ResourceUtils.getString(R.string.myRece7),
            ResourceUtils.getString(R.string.myRece8),
            ResourceUtils.getString(R.string.myRece9),
            ResourceUtils.getString(R.string.myRece10),
            ResourceUtils.getString(R.string.myRece11),
            ResourceUtils.getString(R.string.myRece12),
            ResourceUtils.getString(R.string.myRece13),
            ResourceUtils.getString(R.string.myRece14),
            ResourceUtils.getString(R.string.myRece15),
            ResourceUtils.getString(R.string.myRece16),
            ResourceUtils.getString(R.string.myRece17),
            ResourceUtils.getString(R.string.myRece18),
            ResourceUtils.getString(R.string.myRece19)
    };

    /**
     * Holds the first ten of the nineteen phrases. Together with skipTagTwo (five) and
     * skipTagThree (four) it splits skipTag with no overlap: 10 + 5 + 4 = 19.
     */
    private String[] skipTagOne = {ResourceUtils.getString(R.string.myRece1),
            ResourceUtils.getString(R.string.myRece2),
            ResourceUtils.getString(R.string.myRece3),
            ResourceUtils.getString(R.string.myRece4),
            ResourceUtils.getString(R.string.myRece5),
            ResourceUtils.getString(R.string.myRece6),
            ResourceUtils.getString(R.string.myRece7),
            ResourceUtils.getString(R.string.myRece8),
            ResourceUtils.getString(R.string.myRece9),
            ResourceUtils.getString(R.string.myRece10),
    };


    private String[] skipTagTwo = {
            ResourceUtils.getString(R.string.myRece11),
            ResourceUtils.getString(R.string.myRece12),
            ResourceUtils.getString(R.string.myRece13),
            ResourceUtils.getString(R.string.myRece14),
            ResourceUtils.getString(R.string.myRece15)
    };

    private String[] skipTagThree = {
            ResourceUtils.getString(R.string.myRece16),
            ResourceUtils.getString(R.string.myRece17),
            ResourceUtils.getString(R.string.myRece18),
            ResourceUtils.getString(R.string.myRece19)
    };

    public String[] getSkipTagOne() {
        return skipTagOne;
    }

    public String[] getSkipTagTwo() {
        return skipTagTwo;
    }

    public String[] getSkipTagThree() {
        return skipTagThree;
    }

    /**
     * Searches by keyword and pages the results; success, failure and network errors each go to
     * their own view method.
     */
    public void getVioceSearchResultData(String searchKey, final String searchType, int currentPage, int pageSize) {

        JSONObject searchObj = new JSONObject();
        try {
            searchObj.put("searchKeyword", searchKey);
            searchObj.put("searchType", searchType);
            searchObj.put("pageNo", currentPage);
            // pageNo is sent as a number but pageSize as a string, so 20 becomes "20" in the
            // request.
            searchObj.put("pageSize", pageSize+"");

        } catch (JSONException e) {

        }
        // Wraps the JSON under request code "100000042" into the form map the search API takes.
        Map<String, String> map = HttpUtils.initHttpRequestJson("100000042", searchObj);
        addDisposable(mTelperApiStores.getSearchResult(map), new ApiCallback<BaseResponseEntity<SearchResultEntity>>(getView()) {

            @Override
            public void onSuccess(BaseResponseEntity<SearchResultEntity> model) {
                getView().getSearchResultSuccess(model.getData());
            }

            @Override
            public void onFailure(BaseResponseEntity<SearchResultEntity> data) {
                getView().getSearchResultFail(data.getData());
            }

            @Override
            public void onFinish() {
                // The loading dialog is dismissed only for search type "0"; other types finish
                // without touching it.
                if(searchType.equals("0")){
                    getView().dismissLoadDialog();
                }
            }

            @Override
            public void onNetFailure(String code) {
                getView().getSearchResultNetFail(code);
            }

            @Override
            public void onError(Throwable ex) {
                getView().netFailOnError();
                // Maps the throwable to an error code, passing true for every type except "0",
                // then runs the same failure and finish steps as a normal failure.
                onNetFailure(NetErrorTools.onError(ex, !searchType.equals("0")));
                onFinish();
            }
        });
    }

    //初始化百度语音识别
    public void initBaiduSpeech(final VoiceActivity activity){
        // Binds the recognizer to the activity under the "asr" name.
        asr = EventManagerFactory.create(activity, "asr");

        listener = new EventListener() {
            @Override
            public void onEvent(String name, String params, byte[] data, int offset, int length) {
                // Logs every event, including names the switch ignores.
                KLog.e( "名称" + name + "结果" + params );
                // Each handled branch checks isViewAttached first, so events that arrive after the
                // view detaches are dropped rather than forwarded. Names not listed fall to the
                // default branch and are ignored.
                switch (name) {
                    case "asr.volume":
                        //volume 音量信息反馈
                        if(isViewAttached()){
                            getView().speachVolume(params);
                        }
                        break;
                    case "asr.partial":
                        //语音识别部分结果回调
                        if(isViewAttached()){
                            getView().speachPartial(params);
                        }
                        break;
                    case "asr.ready":
                        //引擎就绪，可以开始说话
                        if(isViewAttached()){
                            getView().speechReady();
                        }
                        break;
                    case "asr.finish":
                        //识别结束
                        if(isViewAttached()){
                            getView().speachFinish(params);
                        }
                        break;
                    case "asr.begin":
                        //语音识别开始
                        if(isViewAttached()){
                            getView().speechBegin();
                        }
                        break;

                    case "asr.end":
                        if(isViewAttached()){
                            getView().speechEnd();

                        }
                        break;
                    case "asr.cancel":
                        //取消识别
                        if(isViewAttached()){
                            getView().speachCancel();
                        }
                        break;
                    default:
                        break;
                }

            }

        };
        // No events reach the listener until it is registered here.
        asr.registerListener(listener);
    }

    /**
     * 判断识别结果是否包含跳过的标签
     *
     * @param partialResult 识别的结果
     * @return true 包含 false 不包含
     */
    public boolean resultIsContainTag(String partialResult) {
        // A linear scan that stops at the first phrase found anywhere inside the text. A null
        // argument throws on contains.
        for (int i = 0; i < skipTag.length; i++) {
            if (partialResult.contains(skipTag[i])) {
                return true;
            }
        }
        return false;
    }

    //初始化动画
    public void initAnim(float height, float weatherHeight) {
        // height and weatherHeight go in negated; for example, a height of 200 makes
        // contentTranOpen run with (0, -200).
        animAlphOpen = AnimUtil.setVoiceAppearAlphAnim();
        animAlphColose = AnimUtil.setVoiceDisappearAlphAnim();
        // 初始化打开的动画
        oneOpenTran = AnimUtil.setVoiceTransAnim(1, 0);
        twoOpenTran = AnimUtil.setVoiceTransAnim(1, 0);
        allHelpTranOpen = AnimUtil.setVoiceTransAnim(1, 0);
        openTranone = AnimUtil.setVoiceTransAnim(1, 0);
        contentTranOpen = AnimUtil.setVoiceTransAnim2(0, -height);
        lastTranOpen = AnimUtil.setVoiceTransAnim2(0, -weatherHeight);
        // 初始化关闭的动画
        allhelpTranClose = AnimUtil.setVoiceTransAnim(0, -1);
        oneCloseTran = AnimUtil.setVoiceTransAnim(0, -1);
        closeTran = AnimUtil.setVoiceTransAnim(0, -1);
        twoCloseTran = AnimUtil.setVoiceTransAnim(0, -1);
        //初始化打开其余的动画
        openTran = AnimUtil.setVoiceTransAnim2(0, -weatherHeight);
        // Reports the name "oneOpenTran" to the view when the animation starts; its end needs no
        // handling.
        oneOpenTran.setAnimationListener(new MyAnimListener() {
            @Override
            public void onAnimStart() {
                getView().animStart("oneOpenTran");
            }

            @Override
            public void onAnimEnd() {

            }
        });
        // Same pattern, reporting "twoOpenTran".
        twoOpenTran.setAnimationListener(new MyAnimListener() {
            @Override
            public void onAnimStart() {
                getView().animStart("twoOpenTran");
            }

            @Override
            public void onAnimEnd() {

            }
        });
    }
}
