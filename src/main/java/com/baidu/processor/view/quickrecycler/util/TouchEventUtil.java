package com.baidu.processor.view.quickrecycler.util;

public class TouchEventUtil {
    /**
     * Names MotionEvent action codes 0 to 4 for logging. Any other code, such as a pointer action,
     * yields "Unknow:id=" followed by the number.
     */
    public static String getTouchAction(int actionCode) {
        String temp;
        switch (actionCode) {
            case 0:
                temp = "ACTION_DOWN";
                break;
            case 1:
                temp = "ACTION_UP";
                break;
            case 2:
                temp = "ACTION_MOVE";
                break;
            case 3:
                temp = "ACTION_CANCEL";
                break;
            case 4:
                temp = "ACTION_OUTSIDE";
                break;
            default:
                temp = "Unknow:id=" + actionCode;
        }
        return temp;
    }
}
