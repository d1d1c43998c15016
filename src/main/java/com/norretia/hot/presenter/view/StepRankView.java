/*
 * Step rank callbacks: StepRankEntity on success, a message on failure.
 */
package com.norretia.hot.presenter.view;

import com.norretia.hot.base.BaseView;
import com.norretia.hot.model.entity.StepRankEntity;

public interface StepRankView extends BaseView {
	void initSuccess(StepRankEntity data);
	void onFail(String msg);
}
