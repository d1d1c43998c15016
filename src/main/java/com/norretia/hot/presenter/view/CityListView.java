/*
 * Declares nothing beyond what it inherits from BaseView.
 */
package com.norretia.hot.presenter.view;

import com.norretia.hot.base.BaseView;

public interface CityListView extends BaseView {
}
