/*
 * Same shape as ImagePagerView: the entity on a successful save, a message on failure.
 */
package com.norretia.hot.presenter.view;

import com.norretia.hot.base.BaseView;
import com.norretia.hot.model.entity.SafeSettingEntity;

public interface SafeSettingView extends BaseView {
	void saveUserMsgSetSuccess(SafeSettingEntity data);
	void saveUserMsgSetFail(String msg);
}
