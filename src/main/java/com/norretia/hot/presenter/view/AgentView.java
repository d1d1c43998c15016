/*
 * Lets a presenter hand agent data to its screen, with separate callbacks for success, a
 * server-side failure, a network-failure message and the raw throwable.
 */
package com.norretia.hot.presenter.view;

import android.support.annotation.NonNull;

import com.norretia.hot.base.BaseResponseEntity;
import com.norretia.hot.base.BaseView;
import com.norretia.hot.model.entity.AgentEntity;

public interface AgentView extends BaseView {
	void getAgentDataSuccess(BaseResponseEntity<AgentEntity> data);
    void getAgentDataFail(BaseResponseEntity<AgentEntity> data);
	void getAgentNetFail(String msg);
	void getAgentError(@NonNull Throwable e);
}
