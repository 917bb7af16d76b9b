// Stand-in for the Alibaba cloud push SDK's notification landing screen (AndroidPopupActivity): the
// intent that opens it carries the notice as extras (MessageReceiver.EXTRA_TITLE, EXTRA_SUMMARY and
// EXTRA_EXTRAS, a JSON object string); onCreate hands them to onSysNoticeOpened.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(MessageReceiver.EXTRA_EXTRAS)) {
            onSysNoticeOpened(intent.getStringExtra(MessageReceiver.EXTRA_TITLE),
                    intent.getStringExtra(MessageReceiver.EXTRA_SUMMARY),
                    MessageReceiver.toMap(intent.getStringExtra(MessageReceiver.EXTRA_EXTRAS)));
        }
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extMap);
}
