/*
 * Base activity that creates its presenter, attaches itself as the view and registers with IMSdk
 * for login callbacks, all skipped when the icon-open flag in Const is set. Session state lives in
 * the shared Const.commonConstEntity and the app preferences. onLogin stores the token and user
 * id, then starts the presenter's CheckLogin if no check has succeeded yet. checkSucess and
 * checkFail update that state. landOut and landAgain reset the session and launch the login
 * screen.
 */
package com.norretia.hot.base;

import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.socks.library.KLog;
import com.norretia.hot.MyApplication;
import com.norretia.hot.R;
import com.norretia.hot.common.Const;
import com.norretia.hot.common.MD5;
import com.norretia.hot.model.entity.CheckLoginResponseEntity;
import com.norretia.hot.model.entity.UnReadMessageEntity;
import com.norretia.hot.model.entity.UserInfoEntity;
import com.norretia.hot.presenter.SendLoginRecordPresenter;
import com.norretia.hot.util.LoginUtil;
import com.norretia.hot.util.SPUtils;
import com.norretia.hot.util.ToastUtils;
import com.norretia.info.member.thappy.IMSdk;
import com.norretia.info.member.thappy.bean.MobileBean;
import com.norretia.info.member.thappy.bean.PasswordBean;
import com.norretia.info.member.thappy.bean.UACUser;
import com.norretia.info.member.thappy.receive.OnLoginCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc MVP父类
 */

public abstract class MVPBaseActivity<V extends BaseView, P extends BasePresenter<V>> extends
		BaseActivity implements BaseView, OnLoginCallback {

	protected P mvpPresenter;
	/**
	 * Subclasses set this to false to keep autoLogin from opening the login screen and finishing
	 * the activity.
	 */
	protected boolean autoJumpLogin = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With the flag set, no presenter exists; onDestroy tests the same flag so it skips
		// teardown in that case.
		if (!Const.commonConstEntity.getIsIconOpen()) {
			mvpPresenter = createPresenter();
			// Unchecked cast: the subclass must implement the view type V.
			mvpPresenter.attachView((V) this);
			IMSdk.addCallback(this);
		}
	}

	protected abstract P createPresenter();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!Const.commonConstEntity.getIsIconOpen()) {
			IMSdk.removeCallback();
			if (mvpPresenter != null) {
				// A SendLoginRecordPresenter stays attached, so its pending requests are not
				// cancelled here.
				if (mvpPresenter instanceof SendLoginRecordPresenter) {
					// SendLoginRecordPresenter 不解除绑定
				}else {
					mvpPresenter.detachView();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		hintKbJust();
	}

	@Override
	public void landOut(String msg) {
		// Same reset as landAgain, plus a toast with the message.
		ToastUtils.showToastShot(msg);
		// The session is cleared by setting the login flag false and emptying the token, and an
		// UnReadMessageEntity with flag "0" is posted.
		UnReadMessageEntity unReadMessageEntity = new UnReadMessageEntity();
		unReadMessageEntity.setNewMsgFlag("0");
		Const.commonConstEntity.setREQUEST_LOGIN_OK(false);
		Const.commonConstEntity.setTOKEN("");
		Const.commonConstEntity.setRESERVE_TAG("tv_book_my");
		EventBus.getDefault().post(unReadMessageEntity);
		autoLogin();
	}

	@Override
	public void landAgain() {
		UnReadMessageEntity unReadMessageEntity = new UnReadMessageEntity();
		unReadMessageEntity.setNewMsgFlag("0");
		Const.commonConstEntity.setREQUEST_LOGIN_OK(false);
		Const.commonConstEntity.setTOKEN("");
		Const.commonConstEntity.setRESERVE_TAG("tv_book_my");
		EventBus.getDefault().post(unReadMessageEntity);
		autoLogin();
	}

	private void autoLogin() {
		if (autoJumpLogin) {
			Const.commonConstEntity.setRESERVE_TAG("tv_book_my");
			// Opens the login screen with the default photo as head image and the shared
			// Const.setting, then finishes this activity.
			IMSdk.startLogin(
					mActivity,
					LoginUtil.SetHeadUri(mActivity, R.mipmap.default_photo),
					R.mipmap.default_photo,
					1,
					Const.setting);
			EventBus.getDefault().postSticky(
					"PUSH_STEPS");
			mActivity.finish();
		}
	}

	@Override
	public void onCertSuccess(String realName) {
	}

	@Override
	public void onLogin(String token, UACUser uacUser) {
		Const.commonConstEntity.setTOKEN(token);
		Const.commonConstEntity.setUSER_ID(uacUser.userId);
		KLog.e(token);
		KLog.e(uacUser.userId);
		//绑定jpush别名
		JPushInterface.setAlias(mContext, 1, MD5.GetMD5Code(String
				.format("%s_%s",
						Const.commonConstEntity.getUSER_ID(),
						MyApplication.getIMEI())));
		// Skips the server check when REQUEST_LOGIN_OK is already true.
		if (!Const.commonConstEntity.getREQUEST_LOGIN_OK()) {
			mvpPresenter.CheckLogin(mvpPresenter.CheckLoginParam(uacUser));
		}
	}

	@Override
	public void onFindPassword(String account, String inputCode) {
	}

	@Override
	public void onModifyPassword(String account, String token, PasswordBean passwordBean) {
		// A password change delivers a new token, which is stored the same way as any other token
		// change.
		onTokenChangedInprocess(token);
	}

	@Override
	public void onTokenChangedInprocess(String token) {
		Const.commonConstEntity.setTOKEN(token);
		// The token is kept both in memory and in preferences.
		MyApplication.getSpApp().setToken(token);
	}

	@Override
	public void onModifyPhone(String account, String password, String newMobile, MobileBean mobileBean) {
	}

	/**
	 * 登录成功逻辑处理
	 *
	 * @param checkLoginResponseEntity
	 */
	@Override
	public void checkSucess(CheckLoginResponseEntity checkLoginResponseEntity) {

		Const.commonConstEntity.setREQUEST_LOGIN_OK(true);
		Const.commonConstEntity.setCheckLoginResponseEntity(checkLoginResponseEntity);
		ToastUtils.showToastShot("登录成功");
		KLog.e("aaa", Const.commonConstEntity.getUSER_ID());
		KLog.e("aaa", MyApplication.getSpApp().getCheckUserId());
		// A different user than the last check: reset the login way to 1, turn face and
		// fingerprint off and clear search history before storing the new id.
		if (!Const.commonConstEntity.getUSER_ID().equals(MyApplication.getSpApp().getCheckUserId())) {
			MyApplication.getSpApp().setLoginWay(1);
			//初始密码登录
			MyApplication.getSpApp().setFaceTurnONOrOff(false);
			MyApplication.getSpApp().setFingerTurnONOrOff(false);
			MyApplication.getSpApp().setSearchHistory("");
		}
		MyApplication.getSpApp().setCheckUserId(Const.commonConstEntity.getUSER_ID());
		MyApplication.getSpApp().setStepUserId(Const.commonConstEntity.getUSER_ID());

		// Icon choice: the server URL if non-empty, otherwise the man or woman resource for sex
		// "M" or "F"; any other value leaves the stored icon unchanged.
		if (!TextUtils.isEmpty(checkLoginResponseEntity.getData().getIconUrl())) {
			SPUtils.put(this, "iconUrl", checkLoginResponseEntity.getData().getIconUrl());
		} else {
			if (!TextUtils.isEmpty(checkLoginResponseEntity.getData().getUserSex())) {
				if ("M".equals(checkLoginResponseEntity.getData().getUserSex())) {
					SPUtils.put(this, "iconUrl", LoginUtil.resourceIdToUri(this, R.mipmap.man).toString());
				} else if ("F".equals(checkLoginResponseEntity.getData().getUserSex())) {
					SPUtils.put(this, "iconUrl", LoginUtil.resourceIdToUri(this, R.mipmap.woman).toString());
				}
			}
		}

		//setTag标识消息类型
		MyApplication.getSpApp().setSysMsgFlag(checkLoginResponseEntity.getData().getMessageSetVo().getSysMsgFlag());
		MyApplication.getSpApp().setBehaveMsgFlag(checkLoginResponseEntity.getData().getMessageSetVo()
				.getActivityMsgFlag());
		MyApplication.getSpApp().setHouseKeepMsgFlag(checkLoginResponseEntity.getData().getMessageSetVo()
				.getStewardMsgFlag());

		MyApplication.jpushSetTags();

		// Face is checked after fingerprint, so with both switched on the login way ends as 4.
		if (MyApplication.getSpApp().getFingerTurnONOrOff()) {
			MyApplication.getSpApp().setLoginWay(3);
		}
		if (MyApplication.getSpApp().getFaceTurnONOrOff()) {
			MyApplication.getSpApp().setLoginWay(4);
		}
		EventBus.getDefault().post(new UserInfoEntity("1", checkLoginResponseEntity));
	}

	@Override
	public void checkFail(CheckLoginResponseEntity checkLoginResponseEntity) {
		ToastUtils.showToastShot(checkLoginResponseEntity.getErrorMsg());
		// With USER_ID just set to the empty string, the reset below is skipped only when the
		// stored check id is also empty.
		Const.commonConstEntity.setUSER_ID("");
		Const.commonConstEntity.setREQUEST_LOGIN_OK(false);
		//登录失败则重置为密码登录并清除本地登录数据
		if (!Const.commonConstEntity.getUSER_ID().equals(MyApplication.getSpApp().getCheckUserId())) {
			MyApplication.getSpApp().setLoginWay(1);
			MyApplication.getSpApp().setFaceTurnONOrOff(false);
			MyApplication.getSpApp().setFingerTurnONOrOff(false);
			MyApplication.getSpApp().setCheckUserId("");
			SPUtils.put(this, "iconUrl", "");
			IMSdk.clearData(this);
		}

	}

}
