/*
 * A text view that acts as a countdown button: setTime prepares a CountDownTimer and startCount
 * runs it, disabling the view and showing the remaining seconds on each tick, then restoring the
 * given hint text and enabling the view at the end.
 */
package com.norretia.info.member.thappy.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TimeCountTextView extends AppCompatTextView {

    CountDownTimer countDownTimernew;
    /**
     * 是否有结束
     */
    private boolean isFinished = true;

    public TimeCountTextView(Context context) {
        super(context);
    }

    public TimeCountTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeCountTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must be called before startCount, since the timer field is null until then.
     */
    public void setTime(long millisInFuture, long countDownInterval, final String hintText) {
        countDownTimernew = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                setEnabled(false);
                // Integer division: 59,999 ms left shows 59.
                setText(millisUntilFinished / 1000 + "s重获验证码");
                isFinished = false;
            }

            @Override
            public void onFinish() {
                setText(hintText);
                setEnabled(true);
                isFinished = true;
            }

        };
    }


    public void startCount() {
        countDownTimernew.start();
    }

    /**
     * True before the first tick and after onFinish, false while counting.
     */
    public boolean isFinished() {
        return isFinished;
    }
}
