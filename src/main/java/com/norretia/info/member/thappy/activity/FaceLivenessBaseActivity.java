/*
 * Gives the face screens a shared lifecycle. attachBaseContext reads the sound flag, onCreate
 * finds the root view and wires the sound toggle, onResume calls startLiveness, and onDestroy
 * cancels tagged network requests and closes the loading dialog. Subclasses create the dialogs and
 * the model themselves; only loading is used here.
 */
package com.norretia.info.member.thappy.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norretia.info.member.thappy.http.OkHttpUtils;
import com.norretia.info.member.thappy.http.SDKModel;
import com.norretia.info.member.thappy.util.Logger;
import com.norretia.info.member.thappy.util.T;

import java.util.HashMap;

/**
 * Base of the face screens. A subclass sets its face-ui layout and mSoundView, then calls
 * super.onCreate; it gets mRootView, the sound switch (kept in prefs as liveness_audio_command,
 * which IMSdk.clearData keeps) and, once a liveness check passes, finalJob with the best frames
 * as base64 under "bestImage0".
 * The liveness check runs on the Baidu face SDK, whose offline licence is never verified here
 * (see FaceSDKManager): no check can pass, so no image is produced and finalJob is not called.
 * The screen says so once; its own links (switch login mode, back) stay usable.
 */
public abstract class FaceLivenessBaseActivity extends Activity {
    private static final String TAG = "FaceLivenessBase";
    private static final String SOUND_KEY = "liveness_audio_command";

    protected View mRootView;
    protected ImageView mSoundView;
    protected boolean mIsEnableSound = true;
    protected SDKModel model;
    protected Dialog loading;
    protected Dialog dialog;
    protected Dialog faceDialog;
    private boolean mUnavailableShown;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Read here so that subclasses can pick the sound icon before calling super.onCreate.
        mIsEnableSound = newBase.getSharedPreferences("share_data", Context.MODE_PRIVATE)
                .getBoolean(SOUND_KEY, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        // The root is the first child of the content frame, which is the layout the subclass set.
        // Without one it falls back to the frame itself.
        mRootView = content.getChildCount() > 0 ? content.getChildAt(0) : content;
        // mSoundView must be assigned before super.onCreate; if it is set later, it gets no click
        // handler here.
        if (mSoundView != null) {
            mSoundView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSoundEnabled(!mIsEnableSound);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, but mUnavailableShown limits the notice to once per activity
        // instance.
        startLiveness();
    }

    /**
     * Starts the liveness check. With the licence unverified the face SDK yields no frames, so
     * this only tells the user that face verification is not available.
     */
    private void startLiveness() {
        Logger.d(TAG, "face licence not verified: no liveness check");
        if (!mUnavailableShown) {
            mUnavailableShown = true;
            T.showLong(this, "人脸识别服务未授权，暂时无法刷脸验证");
        }
    }

    private void setSoundEnabled(boolean enabled) {
        mIsEnableSound = enabled;
        SharedPreferences sp = getSharedPreferences("share_data", Context.MODE_PRIVATE);
        // apply writes the preference in the background, while mIsEnableSound already holds the
        // new value for the running screen.
        sp.edit().putBoolean(SOUND_KEY, enabled).apply();
        // The icon changes only on a toggle. The starting icon is left to the subclass.
        mSoundView.setImageResource(enabled ? com.baidu.idl.face.platform.ui.R.mipmap.ic_enable_sound_ext
                : com.baidu.idl.face.platform.ui.R.mipmap.ic_disable_sound_ext);
    }

    /** Called with the best frames of a passed liveness check ("bestImage0" ...), base64. */
    protected abstract void finalJob(HashMap<String, String> base64ImageMap);

    protected void showLoading() {
        // Does nothing when the subclass has not created a loading dialog.
        if (loading != null) {
            loading.show();
        }
    }

    protected void hideLoading() {
        // The isShowing check keeps dismiss from running on a dialog that is not shown.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Requests tagged with this screen report nothing once it is gone.
        OkHttpUtils.getInstance().cancelTag(this);
        // Closed before super.onDestroy so that the dialog does not outlive the screen's window.
        hideLoading();
        super.onDestroy();
    }
}
