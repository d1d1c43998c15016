/*
 * Listener that LoginReceiver calls for each broadcast outcome. onLogin handles a new login and
 * onTokenChangedInprocess a token refresh; one method each covers certification, password
 * recovery, password change and phone change.
 */
package com.norretia.info.member.thappy.receive;

import com.norretia.info.member.thappy.bean.MobileBean;
import com.norretia.info.member.thappy.bean.PasswordBean;
import com.norretia.info.member.thappy.bean.UACUser;

public interface OnLoginCallback {
    void onTokenChangedInprocess(String token);
    void onLogin(String token, UACUser user);
    void onCertSuccess(String msg);
    void onFindPassword(String msg, String token);
    void onModifyPassword(String msg, String token, PasswordBean passwordBean);
    void onModifyPhone(String msg, String token, String mobile, MobileBean mobileBean);
}
