// Stand-in for the Umeng share SDK's Weibo callback screen (com.umeng.socialize.media.WBShareCallBackActivity),
// a host service that is not rebuilt here. The Weibo app would return to it; with no Weibo app it just closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
