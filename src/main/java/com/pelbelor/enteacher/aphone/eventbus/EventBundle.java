/*
 * Carries an int action type, picked from the ACTION_TYPE constants, plus an optional id, URL and
 * Android Bundle.
 */
package com.pelbelor.enteacher.aphone.eventbus;

import android.os.Bundle;

public class EventBundle {

    public static final int ACTION_TYPE_ZERO = 0;
    public static final int ACTION_TYPE_ONE = 1;
    public static final int ACTION_TYPE_TWO = 2;
    public static final int ACTION_TYPE_THREE = 3;
    public static final int ACTION_TYPE_FOUR = 4;
    public static final int ACTION_TYPE_FIVE = 5;

    public int type;
    public long id;
    public String url;
    public Bundle bundle;

    public EventBundle(int type, long id, String url) {
        this.type = type;
        this.id = id;
        this.url = url;
    }

    /**
     * Leaves id at 0 and url null; bundle is set by neither constructor, only by assigning the
     * field directly.
     */
    public EventBundle(int type) {
        this.type = type;
    }

}
