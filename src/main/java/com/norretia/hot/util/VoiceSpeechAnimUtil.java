/*
 * Static helpers for a voice input screen. Each one takes the views it touches as arguments and
 * keeps no state of its own. changeVoice sizes three wave bars from a volume value, and
 * restoreView sets them back to a fixed height. setLinResultParms and setNoLinResultParms compute
 * the result panel's layout params for the caller to apply, and doAnimator2 starts a repeating
 * pulse on two images through one AnimatorSet. The remaining helpers style the result text, set
 * fill-after on three translate animations and test whether a view is fully on screen.
 */
package com.norretia.hot.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.norretia.hot.R;
import com.norretia.hot.common.Const;
import com.norretia.hot.ui.activity.VoiceActivity;

public class VoiceSpeechAnimUtil {

    /**
     * 判断view是否被遮挡（不可见或未完整显示）
     */
    public static boolean isCover(View view) {
        Rect rect = new Rect();
        // covered starts as true, so a view with no visible part at all counts as covered. Only a
        // visible rectangle at least as large as the measured size clears it. Example: a view
        // measured at 100x50 whose visible rect is 100x30 stays covered.
        boolean localVisible = view.getGlobalVisibleRect(rect); //这个是可见部分的矩形坐标
        boolean coverd = true;
        if (localVisible) {
            if (rect.width() < view.getMeasuredWidth() || rect.height() < view.getMeasuredHeight()) {
                coverd = true;
            } else {
                coverd = false;
            }
        }
        return coverd;
    }

    public static void setTextBold(TextView tv_content, Context mContext) {
        tv_content.setVisibility(View.VISIBLE);
        // Adds 24 px of extra space to each line with a multiplier of 1, so line height grows by a
        // fixed amount rather than in proportion.
        tv_content.setLineSpacing(24.0f, 1.0f);
        tv_content.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv_content.setTextColor(mContext.getResources().getColor(R.color.text_333));
        // getDimension already returns pixels, so the size is set in PX units to avoid scaling it
        // a second time.
        tv_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.txt_19));
    }

    public static void setAnimFillAfter(TranslateAnimation ll_voiceContentTranOpen2, TranslateAnimation ll_voiceContentTranOpen, TranslateAnimation rl_voiceTranOpen, boolean isAfter) {
        ll_voiceContentTranOpen2.setFillAfter(isAfter);
        ll_voiceContentTranOpen.setFillAfter(isAfter);
        rl_voiceTranOpen.setFillAfter(isAfter); //true ：动画停留在结束位置
    }

    public static void restoreView(LinearLayout llWave1, LinearLayout llWave2, LinearLayout llWave3, Context mContext) {
        // The casts require each wave bar to sit in a RelativeLayout. All three get the same
        // dimension, truncated to whole pixels, and setLayoutParams is called again so the new
        // height triggers a relayout.
        RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) llWave1.getLayoutParams();
        linearParams1.height = (int) mContext.getResources().getDimension(R.dimen.width_theme_margin_5);
        llWave1.setLayoutParams(linearParams1);

        RelativeLayout.LayoutParams linearParams2 = (RelativeLayout.LayoutParams) llWave2.getLayoutParams();
        linearParams2.height = (int) mContext.getResources().getDimension(R.dimen.width_theme_margin_5);
        llWave2.setLayoutParams(linearParams2);

        RelativeLayout.LayoutParams linearParams3 = (RelativeLayout.LayoutParams) llWave3.getLayoutParams();
        linearParams3.height = (int) mContext.getResources().getDimension(R.dimen.width_theme_margin_5);
        llWave3.setLayoutParams(linearParams3);

    }

    /**
     * Height is the screen height minus the dimen_89 dimension and the passed viewheight, with the
     * status bar height then subtracted or added depending on the branch. The params object is
     * changed in place and also returned. Example: screen 2000, dimen 200, status bar 60 and
     * viewheight 300 give 1440 when subtracting and 1560 when adding; the float result is
     * truncated to int.
     */
    public static LinearLayout.LayoutParams setLinResultParms(LinearLayout ll_voiceresult, VoiceActivity mActivity, int viewheight) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_voiceresult.getLayoutParams();
        if (FringeUtil.hasNotchScreen(mActivity)) {
            // On notched screens, one manufacturer string and one model string leave out the
            // status bar term entirely, while other notched devices subtract it.
            if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi") || Build.MODEL.equalsIgnoreCase("CLT-AL01")) {
                params.height = (int) (Const.commonConstEntity.getScreenHeight() - mActivity.getResources().getDimension(R.dimen.dimen_89)
                         - viewheight);
            } else {
                params.height = (int)(Const.commonConstEntity.getScreenHeight() - mActivity.getResources().getDimension(R.dimen.dimen_89)
                        - ImmersionBar.getStatusBarHeight(mActivity) - viewheight );
            }
        } else {
            if (FringeUtil.isAllScreenDevice(mActivity)) {
                // On full-screen devices without a notch, those where CheckRomUtils.isFlyme()
                // holds and one model string subtract the status bar height. Other full-screen
                // devices add it, as devices that are not full-screen also do below.
                if(CheckRomUtils.isFlyme() || Build.MODEL.equalsIgnoreCase("vivo NEX A")){
                    params.height = (int) (Const.commonConstEntity.getScreenHeight() - mActivity.getResources().getDimension(R.dimen.dimen_89)
                            - ImmersionBar.getStatusBarHeight(mActivity) - viewheight);
                }else {
                    params.height = (int) (Const.commonConstEntity.getScreenHeight() - mActivity.getResources().getDimension(R.dimen.dimen_89)
                             + ImmersionBar.getStatusBarHeight(mActivity) - viewheight);
                }
            } else {
                params.height = (int) (Const.commonConstEntity.getScreenHeight() - mActivity.getResources().getDimension(R.dimen.dimen_89)
                        + ImmersionBar.getStatusBarHeight(mActivity) - viewheight);
            }
        }
        return params;
    }

    public static LinearLayout.LayoutParams setNoLinResultParms(LinearLayout ll_voiceresult, VoiceActivity mActivity) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_voiceresult.getLayoutParams();
        // A zero height collapses the result panel. The caller still has to apply the returned
        // params.
        params.height = 0;
        return params;
    }

    public static void changeVoice(final int max_vol, final RelativeLayout rl_voiceMike, final LinearLayout llWave1, final LinearLayout llWave2, final LinearLayout llWave3, VoiceActivity activity) {
        // The mike view is hidden on the calling thread, but the height change is posted to the UI
        // thread, so the resize runs there even when the volume arrives from another thread.
        rl_voiceMike.setVisibility(View.GONE);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) llWave1.getLayoutParams();
                // The outer bars get half the value and the middle bar the full value, using
                // integer division. Example: max_vol 25 gives heights 12, 25 and 12.
                linearParams1.height = max_vol / 2;
                llWave1.setLayoutParams(linearParams1);

                RelativeLayout.LayoutParams linearParams2 = (RelativeLayout.LayoutParams) llWave2.getLayoutParams();
                linearParams2.height = max_vol;
                llWave2.setLayoutParams(linearParams2);

                RelativeLayout.LayoutParams linearParams3 = (RelativeLayout.LayoutParams) llWave3.getLayoutParams();
                linearParams3.height = max_vol / 2;
                llWave3.setLayoutParams(linearParams3);
            }
        });
    }

    public static void doAnimator2(ImageView ivFill, ImageView ivStroke, AnimatorSet mAnimatorSet2) {
        // The fill image scales from 1 to 1.7 times. Its alpha keyframes hold at 1 for the first
        // four of five intervals and fade to 0 in the last, giving an expand-then-vanish pulse.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(ivFill, "scaleY", 1f, 1.7f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(ivFill, "scaleX", 1f, 1.7f);
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(ivFill, "alpha", 1f, 1f, 1f, 1f, 1f, 0f);

        // Each child animator repeats 1000 times rather than infinitely, so the pulse stops after
        // that many cycles.
        animator1.setRepeatCount(1000);
        animator2.setRepeatCount(1000);
        animator4.setRepeatCount(1000);

        // The set's duration and interpolator are pushed onto every child animator when the set
        // starts. Both image groups therefore share the 1000 ms cycle, after a 200 ms delay on the
        // whole set.
        mAnimatorSet2.setStartDelay(200);
        mAnimatorSet2.setDuration(1000);
        mAnimatorSet2.setInterpolator(new DecelerateInterpolator());
        mAnimatorSet2.play(animator1).with(animator2).with(animator4);

        // The stroke image grows further, to 2.37 times, so its ring spreads beyond the fill; it
        // fades on the same keyframes.
        ObjectAnimator animator5 = ObjectAnimator.ofFloat(ivStroke, "scaleY", 1f, 2.37f);
        ObjectAnimator animator6 = ObjectAnimator.ofFloat(ivStroke, "scaleX", 1f, 2.37f);
        ObjectAnimator animator7 = ObjectAnimator.ofFloat(ivStroke, "alpha", 1f, 1f, 1f, 1f, 1f, 0f);

        animator5.setRepeatCount(1000);
        animator6.setRepeatCount(1000);
        animator7.setRepeatCount(1000);

        mAnimatorSet2.setDuration(1000);
        mAnimatorSet2.setInterpolator(new DecelerateInterpolator());
        // This second play chain adds the stroke animators to the same set, so both groups run at
        // the same time rather than one after the other.
        mAnimatorSet2.play(animator5).with(animator6).with(animator7);

        mAnimatorSet2.start();
    }
}
