/*
 * Delivers PersonButlerEntity on success or failure, a message on network failure, and a bare
 * netFailOnError signal.
 */
package com.norretia.hot.presenter.view;

import com.norretia.hot.base.BaseView;
import com.norretia.hot.model.entity.PersonButlerEntity;

/**
 * 个人大管家界面
 */

public interface PersonButlerView extends BaseView {
	void getPersonButlerSuccess(PersonButlerEntity data);
	void getPersonButlerFail(PersonButlerEntity data);
	void getPersonButlerNetFail(String netMsg);
    void netFailOnError();
}
