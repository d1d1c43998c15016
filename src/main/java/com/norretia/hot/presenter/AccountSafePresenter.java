/*
 * Empty presenter bound to AccountSafeView that adds nothing beyond what BasePresenter provides.
 */
package com.norretia.hot.presenter;

import com.norretia.hot.base.BasePresenter;
import com.norretia.hot.presenter.view.AccountSafeView;

public class AccountSafePresenter extends BasePresenter<AccountSafeView>{
    public AccountSafePresenter() {
    }
}
