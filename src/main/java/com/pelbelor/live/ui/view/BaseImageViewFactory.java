/*
 * Supplies create as a plain new ImageView on the given context, leaving bind for subclasses to
 * implement.
 */
package com.pelbelor.live.ui.view;

import android.content.Context;
import android.widget.ImageView;

public abstract class BaseImageViewFactory implements ViewFactory<ImageView> {
    @Override
    public ImageView create(Context context) {
        return new ImageView(context);
    }
}
