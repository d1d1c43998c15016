/*
 * Email change result callbacks; both success and failure receive the full response wrapper rather
 * than the unwrapped entity.
 */
package com.norretia.hot.presenter.view;

import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.base.BaseView;
import com.norretia.hot.model.entity.EmailEntity;

public interface ReviseEmailView extends BaseView {
	void reviseEmailSuccess(BaseResponseEntity<EmailEntity> data);
	void reviseEmailFail(BaseResponseEntity<EmailEntity> data);
}
