/*
 * A hook weight with no behaviour of its own beyond its constructor.
 */
package com.pelbelor.courseware.powerview;

import android.content.Context;

/**
 * describe: 挂在弹簧测力计上打捞的固体（铝块等），是带体积的钩码
 **/
public class PhHookSolid extends PhHookWeight {
    public PhHookSolid(Context context) {
        super(context);
    }
}
