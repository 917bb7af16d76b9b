/*
 * Reuses VideoRecordActivity's behaviour unchanged and adds no members of its own.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

public class VideoRecordLandActivity extends VideoRecordActivity {

}
