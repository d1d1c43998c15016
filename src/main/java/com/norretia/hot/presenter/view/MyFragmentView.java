/*
 * Redeclares checkSucess and checkFail with @Override, so both must already exist in BaseView;
 * nothing new is added.
 */
package com.norretia.hot.presenter.view;

import com.norretia.hot.base.BaseView;
import com.norretia.hot.model.entity.CheckLoginResponseEntity;

public interface MyFragmentView extends BaseView{
	@Override
	void checkSucess(CheckLoginResponseEntity data);

	@Override
	void checkFail(CheckLoginResponseEntity data);
}
