/*
 * Reports setting saves; saveSetFail also receives the toggled CompoundButton and its checked
 * state alongside the message.
 */
package com.norretia.hot.presenter.view;

import android.widget.CompoundButton;

import com.norretia.hot.base.BaseView;

public interface SportSettingView extends BaseView {
	void saveSetSuccess(String msg);
	void saveSetFail(String msg, CompoundButton buttonView, boolean isChecked);
}
