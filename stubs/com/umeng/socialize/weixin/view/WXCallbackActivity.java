// Stand-in for the Umeng share SDK's WeChat callback screen (com.umeng.socialize.weixin.view):
// WeChat answers to this activity; here it has nothing to receive and closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
