/*
 * Subclasses LiveVideoActivity without adding any members, so it behaves exactly like its parent.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity.live;

public class LiveVideoLandActivity extends LiveVideoActivity {
}
