/*
 * Callbacks a presenter uses to drive its screen: the loading dialog, the error page, session loss
 * and the login-check outcome. BasePresenter.CheckLogin ends in checkSucess or checkFail, and
 * MVPBaseActivity and MVPBaseFragment implement all of them.
 */
package com.norretia.hot.base;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import com.norretia.hot.model.entity.CheckLoginResponseEntity;

/**
 * @desc view基类
 */
public interface BaseView {

	//展示提示弹窗
	void showLoadDialog();

	//隐藏提示弹窗
	void dismissLoadDialog();

	//显示错误提示页面
	void showErrorView(String errMsg);

	//显示错误提示页面
	void showErrorView(@DrawableRes int emptyImage, @NonNull String title, @NonNull String desc, String
			btnText);


	void hideErrorView();


//登录

	/**
	 * 掉线
	 *
	 * @param message 掉线信息
	 */
	void landOut(String message);

	/**
	 * 再次登录
	 */
	void landAgain();

    /**
     * Receives the respBizMsg payload of a successful login check.
     */
    void checkSucess(CheckLoginResponseEntity checkLoginResponseEntity);

    void checkFail(CheckLoginResponseEntity checkLoginResponseEntity);
}
