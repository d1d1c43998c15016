/*
 * A bottom dialog for picking adult, child and baby counts with minus and plus image buttons.
 * Adults are kept between 1 and 50, and the other two between 0 and 50. showDialog raises any
 * starting count that is below its minimum, shows the dialog, then writes the counts and button
 * images. Pressing a button steps a count once at once, then keeps repeating while the finger
 * stays down: a scheduler thread posts view ids to a Handler, which changes the shared count
 * fields. The confirm view passes the three counts to the TravelNumBack callback and dismisses.
 */
package com.norretia.hot.widget.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.norretia.hot.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TravelNumDialog extends BottomBaseDialog<TravelNumDialog> implements View.OnClickListener, View.OnTouchListener {


    private TextView tv_adult, tv_child, tv_baby;
    private ImageView iv_adlutLess, iv_adultAdd, iv_childLess, iv_childAdd, iv_babyLess, iv_babyAdd;
    private Activity activity;
    /**
     * Created anew on every touch-down and set back to null by stopAddOrSubtract, so it is
     * non-null only while a press is repeating.
     */
    private ScheduledExecutorService scheduledExecutor;

    private TextView chose, tv_cancle;
    /**
     * Shared by showDialog, onClick and the handler; they start as 1, 0, 0 until showDialog
     * replaces them.
     */
    private int adultNum = 1, childNum = 0, babyNum = 0;
    /**
     * Called directly when the confirm view is clicked, so setBack must be called before then.
     */
    private TravelNumBack back;

    public TravelNumDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public TravelNumBack getBack() {
        return back;
    }

    public void setBack(TravelNumBack back) {
        this.back = back;
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(activity, R.layout.travelnum, null);
        tv_adult = ((TextView) inflate.findViewById(R.id.tv_adultNum));
        tv_child = ((TextView) inflate.findViewById(R.id.tv_childNum));
        tv_baby = ((TextView) inflate.findViewById(R.id.tv_babyNum));


        iv_adlutLess = ((ImageView) inflate.findViewById(R.id.iv_adultLess));
        iv_adultAdd = ((ImageView) inflate.findViewById(R.id.iv_adultAdd));

        iv_childAdd = ((ImageView) inflate.findViewById(R.id.iv_childAdd));
        iv_childLess = ((ImageView) inflate.findViewById(R.id.iv_childLess));

        iv_babyLess = ((ImageView) inflate.findViewById(R.id.iv_babyLess));
        iv_babyAdd = ((ImageView) inflate.findViewById(R.id.iv_babyAdd));

        chose = ((TextView) inflate.findViewById(R.id.chose));

        tv_cancle = (TextView) inflate.findViewById(R.id.tv_cancle);
        // Runs last because it registers listeners on the fields assigned above.
        init();
        return inflate;
    }

    @Override
    public void setUiBeforShow() {

    }

    private void init() {
        chose.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);


        iv_babyLess.setOnClickListener(this);
        iv_babyAdd.setOnClickListener(this);

        iv_childLess.setOnClickListener(this);
        iv_childAdd.setOnClickListener(this);

        iv_adlutLess.setOnClickListener(this);
        iv_adultAdd.setOnClickListener(this);

        //长按监听
        iv_adlutLess.setOnTouchListener(this);
        iv_adultAdd.setOnTouchListener(this);

        iv_childAdd.setOnTouchListener(this);
        iv_childLess.setOnTouchListener(this);

        iv_babyAdd.setOnTouchListener(this);
        iv_babyLess.setOnTouchListener(this);
    }


    public void showDialog(int adult, int child, int baby) {
        // Only the lower bound is enforced here: showDialog(0, -2, 60) gives 1, 0, 60, and 60 is
        // kept as given.
        if (adult < 1) adultNum = 1;
        else adultNum = adult;
        if (child < 0) childNum = 0;
        else childNum = child;

        if (baby < 0) babyNum = 0;
        else babyNum = baby;
        getWindow().setDimAmount(0.55f);
        show();
        // The views are assigned in onCreateView, so they are written after show() rather than
        // before it.
        tv_adult.setText(adultNum + "");
        tv_baby.setText(babyNum + "");
        tv_child.setText(childNum + "");
        // The 0 picks the adult rule, where the minus image is disabled at 1. The 1 used for child
        // and baby disables it at 0.
        setNum(adultNum, 0, iv_adlutLess, iv_adultAdd);
        setNum(childNum, 1, iv_childLess, iv_childAdd);
        setNum(babyNum, 1, iv_babyLess, iv_babyAdd);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancle:
                dismiss();
                break;
            case R.id.chose:
                // Counts are reported before dismiss, which clears the dim amount.
                back.traveNum(adultNum, childNum, babyNum);
                dismiss();
                break;
            case R.id.iv_adultLess:
                // Decrements only from 2 upward, so the adult count never falls below 1.
                if (adultNum >= 2) {
                    //验证数量是否合理
                    adultNum--;
                    tv_adult.setText(adultNum + "");
                    setNum(adultNum, 0, iv_adlutLess, iv_adultAdd);

                }
                break;
            case R.id.iv_adultAdd:
                // Increments stop at 50, the same ceiling setNum uses to disable the plus image.
                if (adultNum < 50) {
                    //验证数量是否合理
                    adultNum++;
                    tv_adult.setText(adultNum + "");
                    setNum(adultNum, 0, iv_adlutLess, iv_adultAdd);

                }

                break;
            case R.id.iv_childLess:
                if (childNum >= 1) {
                    //验证数量是否合理
                    childNum--;
                    tv_child.setText(childNum + "");
                    setNum(childNum, 1, iv_childLess, iv_childAdd);

                }
                break;
            case R.id.iv_childAdd:
                if (childNum < 50) {
                    //验证数量是否合理
                    childNum++;
                    tv_child.setText(childNum + "");
                    setNum(childNum, 1, iv_childLess, iv_childAdd);

                }
                break;

            case R.id.iv_babyLess:
                if (babyNum >= 1) {
                    //验证数量是否合理
                    babyNum--;
                    tv_baby.setText(babyNum + "");
                    setNum(babyNum, 1, iv_babyLess, iv_babyAdd);

                }
                break;
            case R.id.iv_babyAdd:
                if (babyNum < 50) {
                    //验证数量是否合理
                    babyNum++;
                    tv_baby.setText(babyNum + "");
                    setNum(babyNum, 1, iv_babyLess, iv_babyAdd);

                }
                break;
            default:
                break;
        }
    }


    /**
     * * @param num    需要变化的数字
     * * @param i      0 代表是成人 1 代表 不是成人
     * * @param less   减少按钮的图片
     * * @param add    增加按钮的图片
     */
    private void setNum(int num, int i, ImageView less, ImageView add) {

        // Images only, since counts are checked by the callers. At 50 or more plus shows addno. At
        // or below the minimum minus shows lessno. Otherwise both are enabled. E.g. setNum(1, 0,
        // ...) gives lessno/addyes, while setNum(1, 1, ...) gives lessyes/addyes.
        if (i == 0) {
            if (num >= 50) {
                add.setImageResource(R.mipmap.addno);
                less.setImageResource(R.mipmap.lessyes);
            } else if (num <= 1) {
                less.setImageResource(R.mipmap.lessno);
                add.setImageResource(R.mipmap.addyes);
            } else {
                less.setImageResource(R.mipmap.lessyes);
                add.setImageResource(R.mipmap.addyes);
            }
        } else {
            if (num >= 50) {
                add.setImageResource(R.mipmap.addno);
                less.setImageResource(R.mipmap.lessyes);
            } else if (num <= 0) {
                less.setImageResource(R.mipmap.lessno);
                add.setImageResource(R.mipmap.addyes);
            } else {
                less.setImageResource(R.mipmap.lessyes);
                add.setImageResource(R.mipmap.addyes);
            }

        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every press steps the count once straight away, before any repeat starts.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //手指按下做的工作
            updateAddOrSubtract(v.getId()); //开启线程

        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            stopAddOrSubtract();
        }
        // Returning true consumes the whole gesture, so the later ACTION_UP or ACTION_CANCEL for
        // this view reaches this listener and stops the repeating.
        return true;
    }

    /**
     * 长按之后不断调用方法
     *
     * @param vid 被按下控件的id
     */
    private void updateAddOrSubtract(final int vid) {

        // The immediate first step goes through the handler too, so it uses the same checks as the
        // repeats.
        handler.sendEmptyMessage(vid);
        // The first repeat comes after the system long-press timeout, then every 100 ms after the
        // previous run ends, because the delay is fixed.
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        //每隔一段时间就发送一个消息给handler
        scheduledExecutor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // Built on the scheduler thread and only handed to the handler, so counts and
                // views change on the handler's thread.
                Message msg = new Message();
                msg.what = vid;
                handler.sendMessage(msg);
            }
        }, ViewConfiguration.getLongPressTimeout(), 100, TimeUnit.MILLISECONDS); //初始化延时为长按时长，延时的时间间隔为100
    }

    /**
     * 手指离开之后停止活动
     */
    private void stopAddOrSubtract() {
        if (scheduledExecutor != null) {
            // Cancels future repeats. Messages already queued in the handler are still handled.
            scheduledExecutor.shutdownNow();
            // Cleared so that a later up or cancel with no press running does nothing.
            scheduledExecutor = null;
        }
    }


    //处理消息
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Carries the id of the pressed view. The cases below repeat onClick's bounds and
            // updates.
            int viewId = msg.what; //通过msg传参
            switch (viewId) { //根据用户的操作来处理
                //同OnClickListener()方法中的处理
                case R.id.iv_adultLess:
                    if (adultNum >= 2) {
                        //验证数量是否合理
                        adultNum--;
                        tv_adult.setText(adultNum + "");
                        setNum(adultNum, 0, iv_adlutLess, iv_adultAdd);

                    }
                    break;
                case R.id.iv_adultAdd:
                    if (adultNum < 50) {
                        //验证数量是否合理
                        adultNum++;
                        tv_adult.setText(adultNum + "");
                        setNum(adultNum, 0, iv_adlutLess, iv_adultAdd);

                    }

                    break;
                case R.id.iv_childLess:
                    if (childNum >= 1) {
                        //验证数量是否合理
                        childNum--;
                        tv_child.setText(childNum + "");
                        setNum(childNum, 1, iv_childLess, iv_childAdd);

                    }
                    break;
                case R.id.iv_childAdd:
                    if (childNum < 50) {
                        //验证数量是否合理
                        childNum++;
                        tv_child.setText(childNum + "");
                        setNum(childNum, 1, iv_childLess, iv_childAdd);

                    }
                    break;

                case R.id.iv_babyLess:
                    if (babyNum >= 1) {
                        //验证数量是否合理
                        babyNum--;
                        tv_baby.setText(babyNum + "");
                        setNum(babyNum, 1, iv_babyLess, iv_babyAdd);

                    }
                    break;
                case R.id.iv_babyAdd:
                    if (babyNum < 50) {
                        //验证数量是否合理
                        babyNum++;
                        tv_baby.setText(babyNum + "");
                        setNum(babyNum, 1, iv_babyLess, iv_babyAdd);

                    }
                    break;
                default:
                    break;
            }
        }
    };


    public interface TravelNumBack {
        void traveNum(int adult, int child, int baby);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clears the dim after closing. showDialog sets it back to 0.55 on each opening.
        getWindow().setDimAmount(0.0f);
    }
}
