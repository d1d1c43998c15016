/*
 * Message list contract: the presenter passes the list on success or a message on failure.
 */
package com.norretia.hot.presenter.view;

import com.norretia.hot.base.BaseView;
import com.norretia.hot.model.entity.MessageEntity;

import java.util.List;

/**
 * 我的消息
 */

public interface MyMessageView extends BaseView {
	void initSuccess(List<MessageEntity> list);
	void onFail(String msg);
}
