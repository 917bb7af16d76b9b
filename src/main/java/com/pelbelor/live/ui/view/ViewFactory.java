/*
 * Two-step contract: create builds a view of type T, and bind fills it from a string item.
 */
package com.pelbelor.live.ui.view;

import android.content.Context;
import android.view.View;

public interface ViewFactory <T extends View> {

    T create(Context context);

    void bind(Context context, String item, T view);

}
