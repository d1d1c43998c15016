/*
 * WebViewPresenter drives these callbacks: refreshCollectStatus gets the collect status string,
 * and share data arrives on success or failure.
 */
package com.norretia.hot.presenter.view;

import com.norretia.hot.base.BaseView;
import com.norretia.hot.model.entity.ShareDataEntity;

/**
 * 常用webview
 */

public interface WebViewView extends BaseView {
    void refreshCollectStatus(String collectStatus);

    void getShareDataScuuess(ShareDataEntity data);

    void getShareDataFail(ShareDataEntity data);
}
