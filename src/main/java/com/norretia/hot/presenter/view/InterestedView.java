/*
 * Callbacks for loading and deleting interest entries, each with success, failure and
 * network-error variants. netFailOnError is a bare signal, and getIndex passes an int position to
 * the implementer.
 */
package com.norretia.hot.presenter.view;

import com.norretia.hot.base.BaseView;
import com.norretia.hot.model.entity.InterestedDeleteEntity;
import com.norretia.hot.model.entity.InterestedEntity;

public interface InterestedView extends BaseView {
    void IntestedSuccess(InterestedEntity data);
    void IntestedFail(InterestedEntity data);
    void IntestedNetError(String netMsg);
    void deleteIntestedSuccess(InterestedDeleteEntity data);
    void deleteIntestedFail(InterestedDeleteEntity data);
    void deleteIntestedNetError(String netMsg);
    void netFailOnError();
    void getIndex(int index);
}
