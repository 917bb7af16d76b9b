/*
 * Inherits all of EditorAnchorActivity's behaviour unchanged.
 */
package com.pelbelor.enteacher.aphone.qiaokao.activity;

public class EditorAnchorLandActivity extends EditorAnchorActivity {


}
