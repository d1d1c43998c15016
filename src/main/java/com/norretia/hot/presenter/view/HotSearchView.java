/*
 * Two callbacks for the hot search request, and both receive the unwrapped HotSearchEntity whether
 * it succeeded or failed.
 */
package com.norretia.hot.presenter.view;

import com.norretia.hot.base.BaseView;
import com.norretia.hot.model.entity.HotSearchEntity;

/**
 * 热门搜索
 */

public interface HotSearchView extends BaseView {
	void getHotSearchSuccess(HotSearchEntity data);
	void getHotSearchFail(HotSearchEntity data);
}
