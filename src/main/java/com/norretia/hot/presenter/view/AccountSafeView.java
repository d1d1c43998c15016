/*
 * Declares no methods of its own, so an implementer only has to satisfy BaseView.
 */
package com.norretia.hot.presenter.view;

import com.norretia.hot.base.BaseView;

public interface AccountSafeView extends BaseView {

}
