/*
 * Wooden table group that, in its handleOtherFunction hook, simply shows all of its shapes.
 */
package com.pelbelor.courseware.powerview;

import android.content.Context;

/**
 * describe: 木桌
 **/
public class PhLevelWoodenTable extends PhViewGroup {
    public PhLevelWoodenTable(Context context) {
        super(context);
    }

    @Override
    protected void handleOtherFunction() {
        showAllShapes();
    }
}
