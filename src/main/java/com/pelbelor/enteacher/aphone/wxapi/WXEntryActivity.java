/*
 * Exposes the sharing library's callback activity unchanged, adding no behavior of its own.
 */
package com.pelbelor.enteacher.aphone.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
