/*
 * Keeps the latest argument of each OnLoginCallback method in a package-private field. Tests wait
 * for a field to become non-null and then assert on it. Each field stays null until its callback
 * fires, and a later call overwrites it.
 */
package com.norretia.info.member.thappy.activity;

import com.norretia.info.member.thappy.bean.MobileBean;
import com.norretia.info.member.thappy.bean.PasswordBean;
import com.norretia.info.member.thappy.bean.UACUser;
import com.norretia.info.member.thappy.receive.OnLoginCallback;

/** The app's side of the account module in the job tests: records what each callback received. */
class LoginRecorder implements OnLoginCallback {
    /**
     * Set together with user by onLogin; tests poll it to know a login has reached the app.
     */
    String token;
    UACUser user;
    String changedToken;
    String certMsg;
    String findPasswordToken;
    String modifyPasswordToken;
    PasswordBean passwordBean;
    String newMobile;
    MobileBean mobileBean;

    @Override
    public void onTokenChangedInprocess(String token) {
        changedToken = token;
    }

    @Override
    public void onLogin(String token, UACUser user) {
        this.token = token;
        this.user = user;
    }

    @Override
    public void onCertSuccess(String msg) {
        certMsg = msg;
    }

    @Override
    public void onFindPassword(String msg, String token) {
        // Only the token is kept and msg is dropped; onModifyPassword and onModifyPhone drop msg
        // the same way.
        findPasswordToken = token;
    }

    @Override
    public void onModifyPassword(String msg, String token, PasswordBean passwordBean) {
        modifyPasswordToken = token;
        this.passwordBean = passwordBean;
    }

    @Override
    public void onModifyPhone(String msg, String token, String mobile, MobileBean mobileBean) {
        newMobile = mobile;
        this.mobileBean = mobileBean;
    }
}
