/*
 * Receives broadcasts for login, certification, password recovery, password change and phone
 * change. It saves the returned token and user details into the private "share_data"
 * SharedPreferences, then forwards the event to the current OnLoginCallback. Listeners are
 * stacked: addCallback pushes a listener and makes it active, and removeCallback pops back to the
 * previous one. A login that still needs certification instead relaunches the same intent into
 * UACCertActivity, and skips both saving and callbacks.
 */
package com.norretia.info.member.thappy.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.norretia.info.member.thappy.IMSdk;
import com.norretia.info.member.thappy.activity.UACCertActivity;
import com.norretia.info.member.thappy.bean.MobileBean;
import com.norretia.info.member.thappy.bean.PasswordBean;
import com.norretia.info.member.thappy.bean.UACUser;
import com.norretia.info.member.thappy.constant.SDKConstants;
import com.norretia.info.member.thappy.util.Logger;

import java.util.Stack;

public class LoginReceiver extends BroadcastReceiver {

    private static final String TAG = "LoginReceiver";
    /**
     * The current target of every event. It is always the top of callbacks, or null when the stack
     * is empty.
     */
    OnLoginCallback onLoginCallback;
    Stack<OnLoginCallback> callbacks;
    public LoginReceiver(){
        callbacks = new Stack<>();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each branch calls equals on getAction(), so an intent without an action throws
        // NullPointerException.
        if(intent.getAction().equals("com.norretia.hot.login")){
            String loginMobile = intent.getStringExtra("login_mobile");
            String token = intent.getStringExtra("token");
            UACUser user = intent.getParcelableExtra("uac_user");
            // Defaults to true, so a broadcast without this extra counts as a fresh login rather
            // than a token refresh.
            boolean isLogin = intent.getBooleanExtra("isLogin", true);
            Logger.d(TAG, loginMobile +"login success.");
            // Certification is required only when the LoginCert switch is on, the user is not yet
            // certificated and this is a real login. user is dereferenced on both branches, so a
            // missing uac_user extra throws NullPointerException.
            if(SDKConstants.LoginCert && !user.certificated && isLogin){
                    String userId = user.userId;
                Logger.d(TAG, "login and cert");
                    // Reuses the incoming intent with all its extras and adds userId. NEW_TASK is
                    // needed because a receiver's context is not an Activity, and SINGLE_TOP
                    // avoids stacking a second copy when one is already on top.
                    intent.putExtra("userId", userId);
                    intent.setClass(context, UACCertActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
            } else {
                SharedPreferences sp = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("token", token);
                editor.putString("user_id", user.userId);
                editor.putString("mobile", user.mobile);
                editor.putBoolean("certificated", user.certificated);
                editor.putString("login_mobile",loginMobile);
                // commit writes synchronously, so the stored values are in place before the
                // callback runs.
                editor.commit();
                if(onLoginCallback != null) {
                    // isLogin false means the token was refreshed within an existing session, so
                    // only the new token is reported.
                    if(isLogin){
                        onLoginCallback.onLogin(token, user);
                    } else {
                        onLoginCallback.onTokenChangedInprocess(token);
                    }
                }
            }
        }
        else if(intent.getAction().equals("com.norretia.hot.cert")){
            Logger.d(TAG, "cert success");
            String msg = intent.getStringExtra("msg");
            if(onLoginCallback != null) {
                onLoginCallback.onCertSuccess(msg);
            }
        }
        else if(intent.getAction().equals("com.norretia.hot.findpassword")){
            Logger.d(TAG, "find password success");
            // Existing data is cleared through IMSdk.clearData before the new values are written.
            // The certificated flag is not written again afterwards.
            IMSdk.clearData(context);
            String msg = intent.getStringExtra("msg");
            String token = intent.getStringExtra("token");
            String phone = intent.getStringExtra("phone");
            String mobile = intent.getStringExtra("mobile");
            String userId = intent.getStringExtra("userId");
            SharedPreferences sp = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("token", token);
            editor.putString("mobile", mobile);
            // The phone extra, not the mobile extra, becomes login_mobile.
            editor.putString("login_mobile", phone);
            editor.putString("user_id", userId);
            editor.commit();

            if(onLoginCallback != null) {
                onLoginCallback.onFindPassword(msg, token);
            }
        }else if(intent.getAction().equals("com.norretia.hot.resetpassword")){
            Logger.d(TAG, "modify password success");
            String msg = intent.getStringExtra("msg");
            String token = intent.getStringExtra("token");
            PasswordBean passwordBean = intent.getParcelableExtra("passwordBean");
            SharedPreferences sp = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // Only the token is rewritten on a password change; every other stored field stays as
            // it was.
            editor.putString("token", token);
            editor.commit();

            if(onLoginCallback != null) {
                onLoginCallback.onModifyPassword(msg, token, passwordBean);
            }
        }else if(intent.getAction().equals("com.norretia.hot.resetphone")){
            Logger.d(TAG, "modify phone number success");
            String msg = intent.getStringExtra("msg");
            String token = intent.getStringExtra("token");
            String mobile = intent.getStringExtra("mobile");
            MobileBean mobileBean = intent.getParcelableExtra("mobileBean");
            SharedPreferences sp = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("mobile", mobile);
            editor.putString("token", token);
            editor.commit();

            if(onLoginCallback != null) {
                onLoginCallback.onModifyPhone(msg, token, mobile, mobileBean);
            }
        }

    }

    /**
     * Pushes the listener and makes it active, so events go only to the most recently added
     * listener.
     */
    public void addCallback(OnLoginCallback onLoginCallback){
        callbacks.push(onLoginCallback);
        this.onLoginCallback = onLoginCallback;
    }

    public void removeCallback(){
        // pop on an empty stack throws EmptyStackException, so calls must match addCallback calls
        // one for one.
        callbacks.pop();
        if(!callbacks.empty()){
            // Falls back to the previously added listener, or to null when none remain.
            this.onLoginCallback = callbacks.peek();
        }else this.onLoginCallback = null;
    }

    public void removeAllCallbacks(){
        callbacks.clear();
        this.onLoginCallback = null;
    }

}
