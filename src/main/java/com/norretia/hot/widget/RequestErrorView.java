/*
 * A full-area error or empty-state overlay that inflates its layout into itself and consumes every
 * touch. setView maps a numeric-string code to an image, a message and a button label, while
 * setOtherView sets those directly together with a caller tag. The stored errorCode and mTag then
 * decide in onClick which ViewClickedListener callback fires: go back, reload, or onOthers with
 * the tag. The button is shown only when a listener is supplied, and codes 6 and 7 hide it even
 * then.
 */
package com.norretia.hot.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norretia.hot.R;
import com.norretia.hot.util.ButtonUtils;

/**
 * 异常处理页面
 */

public class RequestErrorView extends FrameLayout implements View.OnClickListener {

    /**
     * Image chosen by setView; a code that matches no branch keeps the image from the previous
     * call, or 0 on the first call.
     */
    private int mPic;
    private String mErrorDes = "";
    private String mErrorDesBold = "";
    /**
     * Holds the code after setView but the message text after setOtherView, so after setOtherView
     * onClick usually reaches its final branch.
     */
    private String errorCode = "";
    /**
     * Value handed to onOthers; setView sets it to the code and setOtherView to the caller's tag.
     */
    private String mTag = "";
    private ImageView errorPic;
    private TextView errorDesBold;
    private TextView errorDes;
    private Button btnOperation;
    private ViewClickedListener mClickListener;

    public RequestErrorView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public RequestErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RequestErrorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * setView and setOtherView reset the label and visibility, so this and setBtnVisible only last
     * if called after them.
     */
    public void setBtnText(String text){
        btnOperation.setText(text);
    }

    public void setBtnVisible(boolean visible){
        btnOperation.setVisibility(visible?VISIBLE:GONE);
    }

    private void initView(Context context) {

        // Passing this as the root attaches the layout to this FrameLayout, so the lookups below
        // search the inflated children.
        View errorView = LayoutInflater.from(context).inflate(R.layout.error_view, this);
        errorPic = errorView.findViewById(R.id.iv_error_pic);
        errorDesBold = errorView.findViewById(R.id.tv_error_des_bold);
        errorDes = errorView.findViewById(R.id.tv_error_des);
        btnOperation = errorView.findViewById(R.id.btn_operation);
        btnOperation.setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch, so taps on the overlay never reach the content
        // underneath.
        return true;
    }

    public void setView(@NonNull String errorCode,@Nullable ViewClickedListener listener) {
        this.errorCode = errorCode;
        mTag = errorCode;
        mClickListener = listener;
        // Default visibility follows the listener; the branches for codes 6 and 7 override it
        // afterwards.
        btnOperation.setVisibility(mClickListener!=null?VISIBLE:GONE);
        // Default label; codes 10, 3 and 12 replace it with their own text.
        btnOperation.setText(getString(R.string.back));
        // INVISIBLE keeps the bold line's space in the layout; only code 10 makes it visible.
        errorDesBold.setVisibility(View.INVISIBLE);
        if ("2".equals(errorCode)) {
            //操作失败
            mPic = R.mipmap.request_error;
            mErrorDes = getString(R.string.load_fail);
        } else if ("10".equals(errorCode)) {
            //未登录
            mPic = R.mipmap.error_to_login;
            mErrorDesBold = getString(R.string.exclusive_services);
            mErrorDes = getString(R.string.look_order_info);
            btnOperation.setText(getString(R.string.to_login));
            errorDesBold.setText(mErrorDesBold);
            errorDesBold.setVisibility(View.VISIBLE);
        } else if ("3".equals(errorCode)) {
            //网络连接错误
            mPic = R.mipmap.net_connect_error;
            mErrorDes = getString(R.string.net_unconnected);
            btnOperation.setText(getString(R.string.reload));
        } else if ("4".equals(errorCode)) {
            //网络繁忙
            mPic = R.mipmap.net_busy;
            mErrorDes = getString(R.string.net_bussy);
        } else if ("6".equals(errorCode)) {
            //没有搜索结果
            mPic = R.mipmap.find_no_data;
            mErrorDes = getString(R.string.no_result);
            // Hidden even when a listener was passed, so no callback can fire for this code.
            btnOperation.setVisibility(GONE);
        } else if ("7".equals(errorCode)) {
            //  无消息
            mPic = R.mipmap.no_msg;
            mErrorDes = getString(R.string.no_msg);
            btnOperation.setVisibility(GONE);
        } else if ("9".equals(errorCode)) {
            //  暂无记录
            mPic = R.mipmap.no_data;
            mErrorDes = getString(R.string.no_data);
        } else if ("11".equals(errorCode)) {
            //  已删除
            mPic = R.mipmap.off_line;
            mErrorDes = getString(R.string.had_delete);
        }else if ("12".equals(errorCode)) {
            //  暂无记录，联系客服
            mPic = R.mipmap.no_data;
            mErrorDes = getString(R.string.no_data);
            btnOperation.setText(getString(R.string.contactservice));
        }
        // Applied after the branch so that every matched code uses the single image and message it
        // chose.
        errorPic.setImageResource(mPic);
        errorDes.setText(mErrorDes);
    }

    @NonNull
    private String getString(@StringRes int string_error) {
        return getResources().getString(string_error);
    }

    /**
     * 处理其他错误类型
     *
     * @param errorMsg
     * @param btnText
     */
    public void setOtherView(@NonNull String errorMsg, @NonNull String btnText,@DrawableRes int errorImage, @Nullable ViewClickedListener listener, String tag) {
        mTag = tag;
        errorCode = errorMsg;
        errorDes.setText(errorMsg);
        errorPic.setImageResource(errorImage);
        btnOperation.setText(btnText);
        mClickListener = listener;
        btnOperation.setVisibility(mClickListener!=null?VISIBLE:GONE);
    }

    @Override
    public void onClick(View view) {
        // Drops taps that ButtonUtils reports as a fast repeat, and taps with no listener
        // registered.
        if (ButtonUtils.isFastDoubleClick() ||mClickListener==null) {
            return;
        }

        // Codes 2, 9, 11 and 4 go back and 3 reloads; every other value, including 10, 12 and
        // setOtherView messages, goes to onOthers with mTag, so setView("12", l) followed by a tap
        // calls onOthers("12").
        if ("2".equals(errorCode) || "9".equals(errorCode)|| "11".equals(errorCode)|| "4".equals(errorCode)) {
            mClickListener.onGoBack();
        } else if ("3".equals(errorCode)) {
            mClickListener.onReload();
        } else if ("10".equals(errorCode)) {
            mClickListener.onOthers(mTag);
        }else{
            mClickListener.onOthers(mTag);
        }
    }
    /**
     * 错误界面的点击事件
     */
    public interface ViewClickedListener {
        /**
         * 返回
         */
        void onGoBack();

        /**
         * 网络错误时重新加载
         */
        void onReload();

        /**
         * 其他错误
         */
        void onOthers(String errorCode);
    }
}
