/*
 * Static wrappers that set a View's horizontal or vertical scale factor through its own setters.
 */
package compat.view.helper;

import android.view.View;

public class ViewScaler {
    // This class is never instantiated.
    private ViewScaler() {
    }

    public static void setScaleX(View view, float scale) {
        view.setScaleX(scale);
    }

    public static void setScaleY(View view, float scale) {
        view.setScaleY(scale);
    }
}
