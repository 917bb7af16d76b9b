/*
 * Screen width in pixels, read through DensityUtils.
 */
package zhl.common.utils;

import android.content.Context;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return DensityUtils.getScreenWidth(context);
    }
}
