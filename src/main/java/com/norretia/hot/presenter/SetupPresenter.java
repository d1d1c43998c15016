package com.norretia.hot.presenter;

import com.norretia.hot.base.BasePresenter;
import com.norretia.hot.presenter.view.SetupView;

/** 
 * 设置界面presenter
 */

public class SetupPresenter extends BasePresenter<SetupView> {
}
