/*
 * Presenter for the image pager view; saveUserMsgSet only shows the loading dialog.
 */
package com.norretia.hot.presenter;

import com.norretia.hot.base.BasePresenter;
import com.norretia.hot.presenter.view.ImagePagerView;

import java.util.Map;

public class ImagePagerPrensenter extends BasePresenter<ImagePagerView> {

    public void saveUserMsgSet(Map map) {
        getView().showLoadDialog();
    }
}
