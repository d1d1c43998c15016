/*
 * Stand-in for the Baidu OCR SDK's OCR, which gets a licence token from Baidu's licence server and
 * sends card images to its recognition server. This machine has no licence: the stand-in licence
 * server always refuses, so initAccessToken() reports an OCRError (on the main thread), there is
 * never an access token or licence, and recognizeIDCard() reports the same refusal. The app then
 * falls back to typing the ID details by hand.
 */
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

public class OCR {
    private static final String LICENCE_REFUSED_MSG = "OCR licence not granted: no valid licence for this app";
    private static final OCR INSTANCE = new OCR();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OCR() {
    }

    public static OCR getInstance() {
        return INSTANCE;
    }

    /** The token granted by the licence server: never any here. */
    public AccessToken getAccessToken() {
        return null;
    }

    /** The licence the server sent with the token: never any here. */
    public String getLicense() {
        return null;
    }

    public void initAccessToken(final OnResultListener<AccessToken> listener, Context context) {
        refuse(listener);
    }

    public void recognizeIDCard(IDCardParams params, final OnResultListener<IDCardResult> listener) {
        refuse(listener);
    }

    private void refuse(final OnResultListener<?> listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new OCRError(LICENCE_REFUSED_MSG));
            }
        });
    }
}
