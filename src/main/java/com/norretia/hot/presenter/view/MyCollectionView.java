/*
 * Callbacks for loading and deleting collected items, each with success, failure and network-error
 * variants carrying MyCollectionEntity or a message. showShareDialog presents fetched share data,
 * and netFailOnError is a bare signal.
 */
package com.norretia.hot.presenter.view;

import com.norretia.hot.base.BaseView;
import com.norretia.hot.model.entity.MyCollectionEntity;
import com.norretia.hot.model.entity.ShareDataEntity;

public interface MyCollectionView extends BaseView {
    void getMyCollectionSuccess(MyCollectionEntity data);
    void getMyCollectionFail(MyCollectionEntity data);
    void getMyCollectionNetError(String netMsg);
    void deleteMyCollectionSuccess(MyCollectionEntity data);
    void deleteMyCollectionFail(MyCollectionEntity data);
    void deleteMyCollectionNetError(String netMsg);
    void showShareDialog(ShareDataEntity data);
    void netFailOnError();
}
