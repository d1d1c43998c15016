/*
 * Wraps FingerprintManagerCompat and KeyguardManager in one process-wide instance to check
 * fingerprint support and run authentication. start checks hardware, a secure lock screen and
 * enrolled fingerprints in that order, and reports the first one missing to the callback. If all
 * are present, it begins authentication with a CryptoObject from CryptoObjectHelper. The shared
 * CancellationSignal links start and stop: stop cancels the running scan and clears the signal, so
 * the next start creates a fresh one.
 */
package com.norretia.info.member.thappy.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

/**
 * 指纹识别管理类
 */
public class FingerPrintUtils {
    private static FingerPrintUtils instance;
    //Android6.0（4.0）以上的指纹识别类
    private FingerprintManagerCompat fingerprintManager;
    //判断系统安全锁屏
    private KeyguardManager keyguardManager;
    //取消令牌
    private CancellationSignal cancellationSignal;

    private FingerPrintUtils(Context context) {
        fingerprintManager = FingerprintManagerCompat.from(context);
        keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    /**
     * 获取FingerPrintUtils 的实例
     *
     * @param context 上下文对象
     * @return FingerPrintUtils
     */
    public static FingerPrintUtils getInstance(Context context) {
        // Lazy singleton without synchronization. The context from the first call is used to get
        // both managers, and contexts passed in later calls are ignored.
        if (null == instance)
            instance = new FingerPrintUtils(context);
        return instance;
    }

    /**
     * @return hasFingerHardware 是否有指纹传感器
     */
    public boolean isHardwareDetected() {
        return fingerprintManager.isHardwareDetected();

    }

    /**
     * @return 指在判断系统安全锁屏是否开启，Android4.1 新特性
     */
    public boolean isKeyguardSecure() {
        // Below API 16 the lock screen is always treated as not secure.
        return Build.VERSION.SDK_INT >= 16 ? keyguardManager.isKeyguardSecure() : false;

    }

    /**
     * @return 判断是否录入指纹
     */
    public boolean hasEnrolledFingerprints() {
        return fingerprintManager.hasEnrolledFingerprints();

    }

    /**
     * @return 判断是否有录入指纹并且是否支持指纹设备
     */
    public boolean isSupportFingerPrint() {
        // Requires API 23 as well as hardware, a secure lock screen and enrolled fingerprints.
        // start does not check the API level itself; its annotation leaves that to the caller.
        return (Build.VERSION.SDK_INT >= 23 && isHardwareDetected() && isKeyguardSecure() && hasEnrolledFingerprints());

    }

    /**
     * 检查指纹逻辑，满足条件时开始指纹认证
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void start(@NonNull final OnFingerPrintResultCallback callback) {
        // A null callback makes start do nothing at all.
        if (null != callback) {
            if (!isHardwareDetected()) {
                callback.onNoHardware();
            } else {
                if (!isKeyguardSecure()) {
                    callback.onUnsafe();
                } else if (!hasEnrolledFingerprints()) {
                    callback.onNoFingerPrint();
                } else {
                    try {
                        //从keystore获取CryptoObject用于指纹认证
                        CryptoObjectHelper cryptoObjectHelper = new CryptoObjectHelper();
                        // A signal left from an earlier start is reused; only stop sets it back to
                        // null.
                        if (null == cancellationSignal)
                            cancellationSignal = new CancellationSignal();
                        // Passes flags 0 and a null Handler. Results come back through callback,
                        // which is itself the AuthenticationCallback.
                        fingerprintManager.authenticate(
                                cryptoObjectHelper.buildCryptoObject(),
                                0,
                                cancellationSignal,
                                callback,
                                null);
                    } catch (Exception e) {
                        // Any exception from building the CryptoObject or starting authentication
                        // is printed, and the callback is not called.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 停止指纹识别扫描
     */
    public void stop() {
       if (null != cancellationSignal) {
           // The signal is dropped after cancel because a cancelled CancellationSignal stays
           // cancelled and cannot start a new scan.
           cancellationSignal.cancel();
           cancellationSignal = null;

       }
    }

    /**
     * AuthenticationCallback + 3个设备判断
     */
    public static abstract class OnFingerPrintResultCallback extends FingerprintManagerCompat.AuthenticationCallback {
        /**
         * Adds the three precondition failures to the framework's authentication callbacks, so one
         * object receives every outcome of start.
         */
        public abstract void onNoHardware();

        public abstract void onNoFingerPrint();

        public abstract void onUnsafe();
    }
}
