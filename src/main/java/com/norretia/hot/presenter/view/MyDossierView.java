/*
 * Reports the results of uploading a file and of saving the user icon, each through a success and
 * a failure callback. All four callbacks receive the full response wrapper.
 */
package com.norretia.hot.presenter.view;

import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.base.BaseView;
import com.norretia.hot.model.entity.SaveIconEntity;
import com.norretia.hot.model.entity.UploadfileEntity;

public interface MyDossierView extends BaseView {
	void saveUserIconSuccess(BaseResponseEntity<SaveIconEntity> data);
	void saveUserIconFail(BaseResponseEntity<SaveIconEntity> data);
	void uploadFileSuccess(BaseResponseEntity<UploadfileEntity> data);
	void upLoadFileFail(BaseResponseEntity<UploadfileEntity> data);
}
