/*
 * Search result callbacks with success, failure and network-failure variants. showShareDialog
 * presents fetched share data, and netFailOnError is a bare signal.
 */
package com.norretia.hot.presenter.view;

import com.norretia.hot.base.BaseView;
import com.norretia.hot.model.entity.SearchResultEntity;
import com.norretia.hot.model.entity.ShareDataEntity;

/**
 * 搜索结果界面
 */

public interface SearchResultView extends BaseView {
	void getSearchResultSuccess(SearchResultEntity data);
	void getSearchResultFail(SearchResultEntity data);
	void getSearchResultNetFail(String netMsg);
    void showShareDialog(ShareDataEntity data);
    void netFailOnError();
}
