/*
 * Save-result callbacks for message settings; unlike SafeSettingView, failure also receives the
 * entity rather than a message.
 */
package com.norretia.hot.presenter.view;

import com.norretia.hot.base.BaseView;
import com.norretia.hot.model.entity.MessageSettingEntity;

public interface MessageSettingView extends BaseView {
	void saveUserMsgSetSuccess(MessageSettingEntity data);
	void saveUserMsgSetFail(MessageSettingEntity data);
}
