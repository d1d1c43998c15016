/*
 * Combines MyMessageView with the error view's click listener and adds paging signals for more
 * data or none.
 */
package com.norretia.hot.presenter.view;

import com.norretia.hot.widget.RequestErrorView;

public interface MessageView extends MyMessageView, RequestErrorView.ViewClickedListener {
    void hasMoreDate();
    void noMoreDate();
}
