/*
 * Applies security settings for face login, fingerprint login and login method. Each change is
 * written both to the in-memory Const.setting and to storage from MyApplication.getSpApp, so the
 * current session and later launches see the same values.
 */
package com.norretia.hot.presenter;

import com.norretia.hot.MyApplication;
import com.norretia.hot.base.BasePresenter;
import com.norretia.hot.common.Const;
import com.norretia.hot.presenter.view.SafeSettingView;

import java.util.Map;

public class SafeSettingPrensenter extends BasePresenter<SafeSettingView> {
    public void setfaceSetting(boolean isChecked) {
        // The in-memory flag and the stored flag are updated together, so they stay in agreement.
        Const.setting.face = isChecked;
        MyApplication.getSpApp().setFaceTurnONOrOff(isChecked);
    }
    public void setFingerSetting(boolean isChecked) {
        Const.setting.fingerprint = isChecked;
        MyApplication.getSpApp().setFingerTurnONOrOff(isChecked);
    }

    /**
     * Sets both biometric flags and the login method in one call, stored in the same way as the
     * single setters.
     */
    public void setLoginTypeSetting(boolean finger, boolean face, int LoginWay) {
        Const.setting.fingerprint = finger;
        Const.setting.face = face;
        MyApplication.getSpApp().setFingerTurnONOrOff(finger);
        MyApplication.getSpApp().setFaceTurnONOrOff(face);
        MyApplication.getSpApp().setLoginWay(LoginWay);

    }

    public void saveUserMsgSet(Map map) {
        getView().showLoadDialog();

    }
}
