/*
 * Delivers a page of activity list items or a failure message, while hasMoreDate and noMoreDate
 * tell the screen whether further pages exist.
 */
package com.norretia.hot.presenter.view;

import com.norretia.hot.base.BaseView;
import com.norretia.hot.model.entity.ActivityEntity;

import java.util.List;

public interface MoreActivityView extends BaseView {
    void activitySuccess(List<ActivityEntity.ActListBean> list);
    void activityFail(String msg);
    void hasMoreDate();
    void noMoreDate();
}
