/*
 * Maps a request failure to an error-page code, and also shows a toast message when the page
 * already shows data.
 */
package com.norretia.hot.util;

import com.norretia.hot.MyApplication;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * 网络错误转换为错误页面代码（见 RequestErrorView.setView）："3" 无网络，"4" 网络繁忙，"2" 加载失败
 */
public class NetErrorTools {

    /**
     * @param hasData 页面上已有数据时为 true：此时另以 Toast 提示
     */
    public static String onError(Throwable e, boolean hasData) {
        String code;
        if (e instanceof ConnectException || e instanceof UnknownHostException
                || !NetUtils.isNetworkAvailable(MyApplication.getContext())) {
            code = "3";
        } else if (e instanceof SocketTimeoutException
                || (e instanceof HttpException && ((HttpException) e).code() >= 500)) {
            code = "4";
        } else {
            code = "2";
        }
        if (hasData) {
            ToastUtils.showToastShot("3".equals(code) ? "网络连接失败，请检查网络" : "4".equals(code) ? "网络繁忙，请稍后再试" : "加载失败");
        }
        return code;
    }
}
