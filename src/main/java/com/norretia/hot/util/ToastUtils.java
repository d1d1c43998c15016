/*
 * Shows messages in a custom toast layout centred on the screen. All show methods share one lazily
 * built Toast and its TextView, so a new message replaces the text of the toast already showing
 * instead of queueing another. The int overloads resolve the resource and forward to the String
 * versions. The overload without a context uses MyApplication's context.
 */
package com.norretia.hot.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norretia.hot.MyApplication;
import com.norretia.hot.R;

/**
 * Toast 统一管理类
 */
public class ToastUtils {

    /**
     * Created together with mToast on first use and reused for every later message.
     */
    private static TextView tv_toast;
    private static Toast mToast;

    /**
     * 短时间显示Toast
     *
     * @param context
     * @param resId   资源文件ID
     */
    public static void showToastShot(Context context, int resId) {
        showToastShot(context.getApplicationContext(), context.getString(resId));
    }

    /**
     * 长时间显示Toast
     *
     * @param context
     * @param resId   资源文件ID
     */
    public static void showToastLong(Context context, int resId) {
        showToastLong(context.getApplicationContext(), context.getString(resId));
    }

    /**
     * 短时间显示Toast
     *
     * @param context
     * @param msg
     */
    public static void showToastShot(Context context, String msg) {
        // Null or empty messages are ignored.
        if (!TextUtils.isEmpty(msg)) {
            if (mToast == null) {
                // The duration is fixed when the toast is first built. Whichever of showToastShot
                // or showToastLong runs first sets the length for every later call.
                mToast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
                View toastRoot = LayoutInflater.from(context).inflate(R.layout.my_toast, null);
                tv_toast = (TextView) toastRoot.findViewById(R.id.tv_myToast);
                mToast.setView(toastRoot);
            }
            tv_toast.setText(msg);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show();
        }
    }

    public static void showToastShot(String msg) {

        showToastShot(MyApplication.getContext(), msg);
    }

    /**
     * 长时间显示Toast
     *
     * @param context
     * @param msg
     */
    public static void showToastLong(Context context, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            if (mToast == null) {
                // Here the Toast is created from the application context, while the layout is
                // inflated from the given context.
                mToast = Toast.makeText(context.getApplicationContext(), null, Toast.LENGTH_LONG);
                View toastRoot = LayoutInflater.from(context).inflate(R.layout.my_toast, null);
                tv_toast = (TextView) toastRoot.findViewById(R.id.tv_myToast);
                mToast.setView(toastRoot);
            }
            tv_toast.setText(msg);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show();
        }
    }

}
