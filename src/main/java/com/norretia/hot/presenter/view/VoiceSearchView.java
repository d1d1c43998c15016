/*
 * Speech recognition callbacks run from ready and begin, through volume, partial and final text,
 * to end or cancel. Search result callbacks, an animation start hook and netFailOnError follow.
 */
package com.norretia.hot.presenter.view;

import com.norretia.hot.base.BaseView;
import com.norretia.hot.model.entity.SearchResultEntity;

public interface VoiceSearchView extends BaseView {
    void speechReady();
    void speachCancel();
    void speechBegin();
    void speechEnd();
    /**
     * The volume arrives as a String, like every other speech payload here, rather than a number.
     */
    void speachVolume(String obj);
    void speachPartial(String obj);
    void speachFinish(String obj);
    void getSearchResultSuccess(SearchResultEntity data);
    void getSearchResultFail(SearchResultEntity data);
    void getSearchResultNetFail(String netMsg);
    void animStart(String obj);
    void netFailOnError();
}
