/*
 * Declares an activity class that adds nothing to the DingCallBack class it extends.
 */
package com.pelbelor.enteacher.aphone.ddshare;

import com.umeng.socialize.media.DingCallBack;

public class DDShareActivity extends DingCallBack {
}
