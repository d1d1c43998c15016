/*
 * Fragment counterpart of the activity base: the presenter is created and attached in onCreate and
 * detached in onDestroyView. Visibility flags support lazy loading: setUserVisibleHint calls
 * initData when the fragment becomes visible after a subclass has set isPrepared. Session loss is
 * handled as in the activity, except that a MainFragmentActivity host is not finished. The
 * login-check callbacks do nothing here.
 */
package com.norretia.hot.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.norretia.hot.R;
import com.norretia.hot.common.Const;
import com.norretia.hot.model.entity.CheckLoginResponseEntity;
import com.norretia.hot.model.entity.UnReadMessageEntity;
import com.norretia.hot.ui.activity.MainFragmentActivity;
import com.norretia.hot.util.LoginUtil;
import com.norretia.hot.util.ToastUtils;
import com.norretia.info.member.thappy.IMSdk;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc Fragment的MVP父类
 */

public abstract class MVPBaseFragment<V extends BaseView, P extends BasePresenter<V>> extends
		BaseFragment implements BaseView {

	protected P mvpPresenter;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mvpPresenter = createPresenter();
		// Unchecked cast: the subclass must implement the view type V.
		mvpPresenter.attachView((V) this);
	}

	protected boolean isHidden;

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Tracks show and hide calls, separately from isVisible, which follows the user-visible
		// hint.
		isHidden = hidden;
	}

	protected abstract P createPresenter();

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mvpPresenter != null) {
			// Pairs with attachView in onCreate; the view reference is cleared and pending
			// requests are cancelled.
			mvpPresenter.detachView();
		}
	}

	protected boolean isPrepared;
	protected boolean isVisible;

	/**
	 * 可见时在已准备好的情况下加载数据
	 *
	 * @param isVisibleToUser
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Reads back the hint just set, so isVisible mirrors it.
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
		}
	}

	private void onVisible() {
		// initData runs only if isPrepared is already true; a hint that arrives earlier is not
		// replayed later.
		if (isPrepared) {

			initData();
		}
	}

	/**
	 * 初始化数据
	 */
	protected void initData() {

	}

	/**
	 * 设置已经完成加载
	 */
	protected void setLoad() {
		// Nothing in this class reads isLoad; subclasses use it to mark data as loaded.
		isLoad = true;
	}

	/**
	 * 显示loading进度,规范统一命名
	 */
	public void showLoading() {
		showLoadDialog();
	}

	/**
	 * 隐藏loading进度,规范统一命名
	 */
	public void hideLoading() {
		dismissLoadDialog();
	}

	@Override
	public void landOut(String msg) {
		ToastUtils.showToastShot(msg);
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
			IMSdk.startLogin(
					mActivity,
					LoginUtil.SetHeadUri(mActivity, R.mipmap.default_photo),
					R.mipmap.default_photo,
					1,
					Const.setting);
			EventBus.getDefault().postSticky(
					"PUSH_STEPS");
			// A MainFragmentActivity host stays open behind the login screen; any other host is
			// finished.
			if (!(mActivity instanceof MainFragmentActivity)) {
				mActivity.finish();
			}
		}
	}

	protected boolean isLoad;
	protected boolean autoJumpLogin = true;


	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Empty, so a fragment ignores login-check results unless it overrides these.
	 */
	@Override
	public void checkSucess(CheckLoginResponseEntity checkLoginResponseEntity) {

	}

	@Override
	public void checkFail(CheckLoginResponseEntity checkLoginResponseEntity) {

	}
}
