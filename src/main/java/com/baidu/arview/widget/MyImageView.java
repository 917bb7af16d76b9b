/*
 * An ImageView with only the two standard constructors, so it can be created in code or inflated
 * from layout XML.
 */
package com.baidu.arview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view of the sticker preview cells.
 */
public class MyImageView extends ImageView {

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
