/*
 * Paged reference list contract: refreshHead fills the header, onSuccess delivers list items, and
 * hasMoreDate and noMoreDate control paging. onFail gives a message, the two error-button methods
 * adjust the error view, and showShareDialog presents share data.
 */
package com.norretia.hot.presenter.view;

import com.norretia.hot.base.BaseView;
import com.norretia.hot.model.entity.ReferenceEntity;
import com.norretia.hot.model.entity.ReferenceHeadEntity;
import com.norretia.hot.model.entity.ShareDataEntity;

import java.util.List;

public interface ReferenceFragmentView extends BaseView{
    void refreshHead(ReferenceHeadEntity data);
    void hasMoreDate();
    void noMoreDate();
    void onSuccess(List<ReferenceEntity.ReferenceItemEntity> list);
    void onFail(String netMsg);
    void reNameErrorViewBtn();
    void setErrorViewBtnGone();
    void showShareDialog(ShareDataEntity data);
}
