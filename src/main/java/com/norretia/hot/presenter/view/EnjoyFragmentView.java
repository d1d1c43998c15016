/*
 * Receives the unwrapped EnjoyEnity on success or failure, a message on network failure, and a
 * bare netFailOnError signal.
 */
package com.norretia.hot.presenter.view;

import com.norretia.hot.base.BaseView;
import com.norretia.hot.model.entity.EnjoyEnity;

public interface EnjoyFragmentView extends BaseView {
    void getEnjoySuccess(EnjoyEnity data);
    void getEnjoyeFail(EnjoyEnity data);
    void getEnjoyNetFail(String netMsg);
    void netFailOnError();
}
