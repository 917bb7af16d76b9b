/*
 * Turns a MotionEvent action code into its constant name as a string.
 */
package com.baidu.processor.view.quickrecycler.util;

import android.view.MotionEvent;

public class TouchEventUtil {
    public static String getTouchAction(int actionCode) {
        String temp;
        switch (actionCode) {
            case MotionEvent.ACTION_DOWN:
                temp = "ACTION_DOWN";
                break;
            case MotionEvent.ACTION_UP:
                temp = "ACTION_UP";
                break;
            case MotionEvent.ACTION_MOVE:
                temp = "ACTION_MOVE";
                break;
            case MotionEvent.ACTION_CANCEL:
                temp = "ACTION_CANCEL";
                break;
            case MotionEvent.ACTION_OUTSIDE:
                temp = "ACTION_OUTSIDE";
                break;
            // Any other code, including pointer actions or a code that still carries pointer-index
            // bits, yields Unknow:id= plus the number, such as Unknow:id=5.
            default:
                temp = "Unknow:id=" + actionCode;
        }
        return temp;
    }
}
