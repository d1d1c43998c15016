package com.norretia.hot.presenter.view;

import com.norretia.hot.base.BaseView;

/**
 * 设置界面p层接口
 */

public interface SetupView extends BaseView {
}
