/*
 * Contract for a web page screen with activity or service actions. refreshData fills the page, and
 * four callbacks take an InterestSignEntity: reserve, sign-up, interested and active-status
 * refresh. Share data arrives through success, failure and net-failure callbacks, and
 * refreshReferenceData carries collect data.
 */
package com.norretia.hot.presenter.view;

import com.norretia.hot.base.BaseView;
import com.norretia.hot.model.entity.ActiveServiceEntity;
import com.norretia.hot.model.entity.InterestSignEntity;
import com.norretia.hot.model.entity.ReferenceCollectEntity;
import com.norretia.hot.model.entity.ShareDataEntity;

public interface WebViewActServiceView extends BaseView {
    void refreshData(ActiveServiceEntity.DataBean data);

    void reserveSuccess(InterestSignEntity interestSignEntity);

    void activeSignUpSuccess(InterestSignEntity interestSignEntity);

    void showRankDialog();

    /**
     * Takes a chnTyp string as given, with no other payload.
     */
    void showOfflineView(String chnTyp);

    void interstedSuccess(InterestSignEntity interestSignEntity);

    void getShareDataScuuess(ShareDataEntity data);

    void getShareDataFail(ShareDataEntity data);

    void getShareDataNetFail(String msg);

    /**
     * Receives the full ReferenceCollectEntity, whereas WebViewView's refreshCollectStatus gets
     * only the status string.
     */
    void refreshReferenceData(ReferenceCollectEntity entity);

    void refreshActiveStatus(InterestSignEntity interestSignEntity);
}
