/*
 * Reports the result of saving a user setting: the entity on success, only a message on failure.
 */
package com.norretia.hot.presenter.view;

import com.norretia.hot.base.BaseView;
import com.norretia.hot.model.entity.SafeSettingEntity;

public interface ImagePagerView extends BaseView {
	void saveUserMsgSetSuccess(SafeSettingEntity data);
	void saveUserMsgSetFail(String msg);
}
