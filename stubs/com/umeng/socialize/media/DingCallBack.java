// Stand-in for the Umeng share SDK's DingTalk callback screen (com.umeng.socialize.media.DingCallBack):
// DingTalk answers to this activity; here it has nothing to receive and closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class DingCallBack extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
