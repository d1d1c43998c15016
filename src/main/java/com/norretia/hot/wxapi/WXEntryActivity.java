package com.norretia.hot.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * @description: 微信回调
 */

public class WXEntryActivity extends WXCallbackActivity {

}
