package com.norretia.hot.ui.activity;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 微博分享回调使用的空Activity.
 */
public class WBShareActivity extends WBShareCallBackActivity {
}
