/*
 * Drives a voice-search list with two row kinds: type 0 shows a spoken query and its result line,
 * type 1 shows a help panel. The typeTag selects a plain state (0), an animated reveal of the
 * result (1) or a no-network state (3). An isFirst flag on the entity is cleared on first bind, so
 * each animation plays once. After layout, rows report measured heights to the callback, which
 * also hears when the no-network slide starts and when the typeTag 1 reveal ends.
 */
package com.norretia.hot.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.socks.library.KLog;
import com.norretia.hot.R;
import com.norretia.hot.model.entity.VoiceSearchHistoryEntity;
import com.norretia.hot.util.AnimUtil;
import com.norretia.hot.util.MyAnimListener;
import com.norretia.hot.util.VoiceSpeechAnimUtil;

import java.util.List;

public class VoiceHistoryAdapter extends BaseMultiItemQuickAdapter<VoiceSearchHistoryEntity, BaseViewHolder> {
    /**
     * Shared slide animations for a query's content block and the result line after it. Both are
     * built from the negated dimen_29 dimension and reused by every row.
     */
    private TranslateAnimation contentTranOpen;
    private TranslateAnimation waitTranOpen;

    /**
     * Entry animation for the help panel. noNetAnim is built with the same arguments and plays on
     * no-network rows.
     */
    private TranslateAnimation allHelpTranOpen;
    private TranslateAnimation noNetAnim;
    private String Tag = "VoiceHistoryAdapter";

    private Context context;

    /**
     * Fade-in played on a no-network row's query text together with noNetAnim.
     */
    private AlphaAnimation animAlphOpen;

    /**
     * Receives heights and animation events. It is called inside layout and animation listeners
     * without a null check, so it must be set before rows are bound.
     */
    private VoiceHistoryCallBace callBace;

    /**
     * helpHeight is the measured pixel height of a row's result or help container. isAllHelp is 0
     * from answer rows and 1 from help rows. item is the adapter position read when the event
     * fires.
     */
    public interface VoiceHistoryCallBace {
        void setHelpNoFirst(int item, VoiceSearchHistoryEntity voiceSearchHistoryEntity, int helpHeight, int isAllHelp);

        void adapterAnimEnd(VoiceSearchHistoryEntity voiceSearchHistoryEntity, int item, int isAllHelp);

        void adapterAnimStart(VoiceSearchHistoryEntity voiceSearchHistoryEntity, int item, int helpHeight);
    }

    public VoiceHistoryCallBace getCallBace() {
        return callBace;
    }

    public void setCallBace(VoiceHistoryCallBace callBace) {
        this.callBace = callBace;
    }

    /**
     * Registers the two view types: 0 inflates the answer layout and 1 the help layout, chosen by
     * each entity's getType.
     */
    public VoiceHistoryAdapter(@Nullable List<VoiceSearchHistoryEntity> data, Context mContext) {
        super(data);
        context = mContext;
        allHelpTranOpen = AnimUtil.setVoiceTransAnim(1f, 0f);
        contentTranOpen = AnimUtil.setVoiceTransAnim2(0f, -context.getResources().getDimension(R.dimen.dimen_29));
        waitTranOpen = AnimUtil.setVoiceTransAnim2(0f, -context.getResources().getDimension(R.dimen.dimen_29));
        noNetAnim = AnimUtil.setVoiceTransAnim(1f, 0f);
        animAlphOpen = AnimUtil.setVoiceAppearAlphAnim();
        addItemType(0, R.layout.item_voicesearch);//0 答案

        addItemType(1, R.layout.item_voicehelp);//1 帮助
    }

    @Override
    protected void convert(final BaseViewHolder helper, final VoiceSearchHistoryEntity item) {
        int type = item.getType();
        KLog.e(Tag, "type  " + type + "  typeTag" + item.getTypeTag() + "   isFirst" + item.isFirst() + "  history" + item.getHistory() + "  下标" + helper.getAdapterPosition());
        TextView tv_content;
        final LinearLayout ll_content, ll_toResult, ll_result;
        final TextView tv_toResult;
        final View view;
        switch (type) {
            case 0:
                //根据 typeTag 区分显示状态
                ll_content = helper.getView(R.id.ll_content);
                ll_toResult = helper.getView(R.id.ll_toResult);
                tv_toResult = helper.getView(R.id.tv_toResult);
                tv_content = helper.getView(R.id.tv_content);
                // Visibility is reset on every bind because recycled rows may carry state from
                // another typeTag. The result line starts GONE, and each branch decides whether to
                // show it.
                tv_content.setVisibility(View.VISIBLE);
                tv_toResult.setVisibility(View.VISIBLE);
                view = helper.getView(R.id.view);
                ll_content.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
                ll_result = helper.getView(R.id.ll_result);
                ll_toResult.setVisibility(View.GONE);
                // typeTag 0 shows bold query text with spaces removed and no animation. Only on
                // the first bind is its result container height reported, once layout has sized
                // it.
                if (item.getTypeTag() == 0) {
                    VoiceSpeechAnimUtil.setTextBold(tv_content, context);
                    view.setVisibility(View.VISIBLE);
                    tv_content.setText("");
                    if (!TextUtils.isEmpty(item.getHistory())) {
                        tv_content.setText(item.getHistory().replaceAll(" ", "") + "");
                    }
                    if (item.isFirst()) {
                        item.setFirst(false);
                        // The height is read in a global layout listener because getHeight is 0
                        // before measurement. The listener removes itself so it fires once.
                        final ViewTreeObserver vto = ll_result.getViewTreeObserver();
                        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                ll_result.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                int Height = ll_result.getHeight();
                                KLog.e("当类型为0时     控件的高度" + Height);
                                callBace.setHelpNoFirst(helper.getAdapterPosition(), item, Height, 0);
                            }
                        });
                    }
                } else if (item.getTypeTag() == 1) {
                    // The animations are shared, so they are cancelled and fillAfter is dropped
                    // before this row uses them, leaving no earlier row's run in effect.
                    contentTranOpen.cancel();
                    waitTranOpen.cancel();
                    contentTranOpen.setFillAfter(false);
                    waitTranOpen.setFillAfter(false);
                    // On the first bind of typeTag 1, the bold query slides in. When that slide
                    // ends, the text switches to normal styling, and the result line is shown and
                    // slid in with waitTranOpen.
                    if (item.isFirst()) {
                        item.setFirst(false);
                        VoiceSpeechAnimUtil.setTextBold(tv_content, context);
                        view.setVisibility(View.VISIBLE);
                        ll_content.setAnimation(contentTranOpen);
                        ll_content.startAnimation(contentTranOpen);
                        tv_content.setText(item.getHistory());
                        contentTranOpen.setAnimationListener(new MyAnimListener() {
                            @Override
                            public void onAnimStart() {
                            }

                            @Override
                            public void onAnimEnd() {
                                // End-state styling is regular weight, txt_14 size in pixels, the
                                // light theme color and 15 px extra line spacing. Later binds
                                // apply the same values directly.
                                tv_content.setLineSpacing(15, 1f);
                                tv_content.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                                tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                        mContext.getResources().getDimension(R.dimen.txt_14));
                                tv_content.setTextColor(context.getResources().getColor(R.color.theme_text_light));
                                tv_content.setText(item.getHistory().replaceAll(" ", "").trim());
                                // fillAfter keeps the slid position after the animation finishes.
                                contentTranOpen.setFillAfter(true);
                                ll_toResult.setVisibility(View.VISIBLE);
                                // animTag 0 picks the wateopen string; any other value picks
                                // sorryNoData.
                                if (item.getAnimTag() == 0) {
                                    tv_toResult.setText(context.getString(R.string.wateopen));
                                } else {
                                    tv_toResult.setText(context.getString(R.string.sorryNoData));
                                }
                                ll_toResult.setAnimation(waitTranOpen);
                                ll_toResult.startAnimation(waitTranOpen);
                                // The height is measured after the result line is shown, since
                                // showing it changes the container's size.
                                final ViewTreeObserver vto = ll_result.getViewTreeObserver();
                                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        ll_result.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                        int Height = ll_result.getHeight();
                                        callBace.setHelpNoFirst(helper.getAdapterPosition(), item, Height, 0);
                                    }
                                });
                            }
                        });
                        // The end of the result line's slide completes the reveal, and the
                        // callback is told with isAllHelp 0.
                        waitTranOpen.setAnimationListener(new MyAnimListener() {
                            @Override
                            public void onAnimStart() {
                            }

                            @Override
                            public void onAnimEnd() {
                                waitTranOpen.setFillAfter(true);
                                //动画结束
                                callBace.adapterAnimEnd(item, helper.getAdapterPosition(), 0);
                            }
                        });
                    } else {
                        // Later binds of typeTag 1 skip the animations and apply the final styling
                        // and result text at once, so a rebound row looks as it did after its
                        // reveal.
                        KLog.e("这个时候view是否显示" + view.getVisibility() + "     下标" + helper.getAdapterPosition());
                        waitTranOpen.setFillAfter(false);
                        contentTranOpen.setFillAfter(false);
                        waitTranOpen.cancel();
                        contentTranOpen.cancel();
                        tv_content.setLineSpacing(15, 1f);
                        tv_content.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                mContext.getResources().getDimension(R.dimen.txt_14));
                        tv_content.setTextColor(context.getResources().getColor(R.color.theme_text_light));
                        tv_content.setText(item.getHistory().replaceAll(" ", ""));
                        ll_toResult.setVisibility(View.VISIBLE);
                        if (item.getAnimTag() == 0) {
                            tv_toResult.setText(context.getString(R.string.wateopen));
                        } else {
                            tv_toResult.setText(context.getString(R.string.sorryNoData));
                        }
                        // Only the second-to-last row reports here, and it hides view before
                        // measuring.
                        if (helper.getAdapterPosition() == (getItemCount() - 2)) {
                            final ViewTreeObserver vto = ll_result.getViewTreeObserver();
                            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    view.setVisibility(View.GONE);
                                    ll_result.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    int Height = ll_result.getHeight();
                                    callBace.setHelpNoFirst(helper.getAdapterPosition(), item, Height, 0);
                                }
                            });
                        }
                    }
                } else if (item.getTypeTag() == 3) {
                    // typeTag 3 (no network) shows bold query text. The result line is INVISIBLE,
                    // keeping its space, on the first bind, and GONE on later binds.
                    waitTranOpen.setFillAfter(false);
                    view.setVisibility(View.VISIBLE);
                    contentTranOpen.setFillAfter(false);
                    waitTranOpen.cancel();
                    contentTranOpen.cancel();
                    VoiceSpeechAnimUtil.setTextBold(tv_content, context);
                    ll_content.setVisibility(View.VISIBLE);
                    ll_toResult.setVisibility(View.INVISIBLE);
                    tv_content.setText(item.getHistory().replaceAll(" ", "") + "");
                    // On the first bind the content container plays noNetAnim while the text fades
                    // in with animAlphOpen.
                    if (item.isFirst()) {
                        item.setFirst(false);
                        ll_content.setAnimation(noNetAnim);
                        tv_content.setAnimation(animAlphOpen);
                        tv_content.startAnimation(animAlphOpen);
                        ll_content.startAnimation(noNetAnim);
                        noNetAnim.setAnimationListener(new MyAnimListener() {
                            @Override
                            public void onAnimStart() {
                                // At the start of the slide, the container height is measured
                                // after layout and sent through adapterAnimStart, not
                                // setHelpNoFirst.
                                final ViewTreeObserver vto = ll_result.getViewTreeObserver();
                                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        ll_result.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                        int Height = ll_result.getHeight();
                                        KLog.e("控件的高度" + Height);
                                        callBace.adapterAnimStart(item, helper.getAdapterPosition(), Height);
                                    }
                                });
                            }

                            @Override
                            public void onAnimEnd() {

                            }
                        });

                    } else {
                        ll_toResult.setVisibility(View.GONE);
                    }
                }
                // Every type 0 row at position itemCount - 2 reports its height after layout,
                // whatever its typeTag; with 5 items that is position 3. The position is read
                // again when the listener fires.
                if (helper.getAdapterPosition() == (getItemCount() - 2)) {
                    final ViewTreeObserver vto = ll_result.getViewTreeObserver();
                    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            ll_result.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                            int Height = ll_result.getHeight();
                            KLog.e("控件的高度" + Height);
                            callBace.setHelpNoFirst(helper.getAdapterPosition(), item, Height, 0);
                        }
                    });
                }
                break;

            case 1:
                // Help rows also cancel the shared answer animations, so none keeps running while
                // the help panel appears.
                contentTranOpen.setFillAfter(false);
                waitTranOpen.setFillAfter(false);
                contentTranOpen.cancel();
                waitTranOpen.cancel();
                // The help panel slides in only once, and its height is reported with isAllHelp 1
                // after layout.
                if (item.isFirst()) {
                    final LinearLayout ll_voicehelpall = helper.getView(R.id.ll_voicehelpall);
                    ll_voicehelpall.setAnimation(allHelpTranOpen);
                    ll_voicehelpall.startAnimation(allHelpTranOpen);
                    item.setFirst(false);

                    final ViewTreeObserver vto = ll_voicehelpall.getViewTreeObserver();
                    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            ll_voicehelpall.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            int Height = ll_voicehelpall.getHeight();
                            callBace.setHelpNoFirst(helper.getAdapterPosition(), item, Height, 1);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stops only the two shared answer animations; the help and no-network animations keep
     * running.
     */
    public void cancelAnim() {
        waitTranOpen.cancel();
        contentTranOpen.cancel();
    }
}
