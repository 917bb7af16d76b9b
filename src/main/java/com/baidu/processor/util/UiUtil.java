/*
 * Resolves colors and drawables through MyApplication's context, reports screen size, density and
 * orientation, measures text, checks hex color strings and styles views from resource IDs. The
 * density and size getters share the static sDisplayMetrics, filled once by initDisplayMetrics on
 * first use, so whichever call runs first fixes the metrics every later call reads, whatever
 * Context is passed. getScreenWidth instead queries the default display each time. The view
 * setters resolve IDs through getColor and getDrawable, so they need MyApplication's context to
 * exist.
 */
package com.baidu.processor.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.ugc.MyApplication;

import java.lang.reflect.Field;

/**
 * 界面工具 - UI Module Utility
 * 
 */
public class UiUtil {

    private static final int STANDARD_STATUSBAR_HEIGHT = 50;
    /**
     * Length of a hex color without alpha: the hash plus six digits.
     */
    private static final int NO_ALPHA_STANDARD = 7;
    /**
     * Length with two extra alpha digits, seven plus two.
     */
    private static final int WITH_ALPHA_STANDARD = 9;

    /**
     * Null until initDisplayMetrics first succeeds; after that it is never reassigned.
     */
    private static DisplayMetrics sDisplayMetrics;

    /**
     *
     * 根据颜色资源ID获取颜色值
     * 
     * @param object     颜色资源ID
     *
     * @return 颜色对象 Color值，此处非Color对象
     */
    public static int getColor(int object) {
        // An unknown resource ID throws Resources.NotFoundException.
        return MyApplication.getContext().getResources().getColor(object);
    }

    /**
     *
     * 根据资源，生成Drawable
     * 
     * @param id        Drawable资源ID
     * @return Drawable对象
     */
    public static Drawable getDrawable(int id) {
        return MyApplication.getContext().getResources().getDrawable(id);
    }

    /**
     * 获取屏幕密度
     *
     * @param context 应用上下文
     * @return 屏幕密度
     */
    public static float getDensity(Context context) {
        // Metrics come from MyApplication's context rather than the argument; 0 is returned only
        // when no metrics could be obtained.
        initDisplayMetrics(MyApplication.getContext());
        if (sDisplayMetrics != null) {
            return sDisplayMetrics.density;
        }
        return 0;
    }

    /**
     * 获取屏幕dpi
     *
     * @param context 应用上下文
     * @return 屏幕dpi
     */
    public static int getDensityDpi(Context context) {
        initDisplayMetrics(MyApplication.getContext());
        if (sDisplayMetrics != null) {
            return sDisplayMetrics.densityDpi;
        }
        return 0;
    }
    public static int getDisplayHeight(Context context) {
        // Full display height in pixels, read from the shared cached metrics.
        initDisplayMetrics(MyApplication.getContext());
        if (sDisplayMetrics != null) {
            return sDisplayMetrics.heightPixels;
        }
        return 0;
    }

    /**
     * 物理像素长度
     *
     * @param context 应用上下文
     * @return 屏幕物理像素宽度
     */
    public static int getDisplayWidth(Context context) {
        // Unlike the other getters, this one initializes from the caller's own application
        // context.
        initDisplayMetrics(context.getApplicationContext());
        if (sDisplayMetrics != null) {
            return sDisplayMetrics.widthPixels;
        }
        return 0;
    }

    /**
     * 获得屏幕物理像素宽度
     *
     * @param context 上下文
     * @return 屏幕物理像素宽度
     */
    public static int getScreenWidth(Context context) {
        // Reads a fresh DisplayMetrics from the default display on every call, neither using nor
        // filling the cache.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 获取状态栏的高度
     *
     * @return 状态栏的高度
     */
    public static int getStatusBarHeight() {
        int statusBarHeight = 0;
        Resources res = MyApplication.getContext().getResources();
        // Looks up the framework dimension by name; getIdentifier returns 0 when it does not
        // exist.
        int resIdType3 = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resIdType3 > 0) {
            try {
                // Any failure is swallowed and leaves 0.
                statusBarHeight = res.getDimensionPixelSize(resIdType3);
            } catch (Exception e) {
            }
        }

        if (statusBarHeight == 0) {
            // 获取不到statusBarHeight时，就采用手机标准的统一高度
            initDisplayMetrics(MyApplication.getContext());
            // 25 dp converted to pixels and truncated: density 2.75 gives 68.75, so 68.
            statusBarHeight = (int) (sDisplayMetrics.density * 25.0F);
        }
        return statusBarHeight;
    }

    /**
     *
     * 获取TextView显示文本内容的高度
     * 
     * @param textView 普通或者支持富文本的TextView
     * @return 内容的高度
     */
    public static int getTextViewHeight(TextView textView) {
        if (textView == null) {
            return 0;
        }
        // The new Paint carries only the text size, not the view's typeface or style, so the
        // result estimates a single line.
        Paint paint = new Paint();
        paint.setTextSize(textView.getTextSize());
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // ascent is negative, so descent minus ascent is the line height: ascent -30.2 and descent
        // 7.9 give 38.1, ceiled to 39, plus 2 makes 41. Empty text gives 0.
        return !TextUtils.isEmpty(textView.getText()) ? (int) (Math.ceil(fontMetrics.descent - fontMetrics.ascent) + 2) : 0;
    }

    /**
     *
     * 获取TextView显示文本内容的宽度
     * 
     * @param textView 普通或者支持富文本的TextView
     * @return 内容的宽度
     */
    public static int getTextViewWidth(TextView textView) {
        if (textView == null) {
            return 0;
        }
        Paint paint = new Paint();
        paint.setTextSize(textView.getTextSize());
        // Measures the whole text as one run at the view's text size with the default typeface;
        // spans and wrapping are ignored.
        return !TextUtils.isEmpty(textView.getText()) ? (int) paint.measureText(textView.getText().toString()) : 0;
    }

    /**
     * 检查HexColor有效性
     *
     * @param targetData 项
     *
     * @return boolean
     */
    public static boolean isColorValid(Object targetData) {
        // Only the form is checked, a leading # and a total length of 7 or 9; the characters after
        // # are not tested.
        if (targetData instanceof String) {
            String hexColor = String.valueOf(targetData);
            if (TextUtils.isEmpty(hexColor)) {
                return false;
            }

            if (hexColor.startsWith("#") == false) {
                return false;
            }

            if (hexColor.length() != NO_ALPHA_STANDARD && hexColor.length() != WITH_ALPHA_STANDARD) {
                // 支持 7+2 的显示模式，主要是透明度
                return false;
            }
            return true;
        } else if (targetData instanceof Integer) {
            // Any Integer is taken as an already-resolved color; every other type, including null,
            // gives false.
            return true;
        }
        return false;
    }

    /**
     * 初始化密度
     * @param context 应用上下文
     */
    private static void initDisplayMetrics(Context context) {

        // Only the first call with a usable context fills the cache; later calls return at once.
        if (sDisplayMetrics == null) {
            // Prefers the application context so the cached metrics are not tied to a short-lived
            // activity.
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
                context = applicationContext;
            }
            if (context == null) {
                return;
            }
            sDisplayMetrics = context.getResources().getDisplayMetrics();
        }
    }

    /**
     * DETECT 检测横屏 landscape 要横起来的 此时高要比宽要小
     *
     * @return 返回设备位置状态
     */
    public static boolean isScreenLand() {
        // Any orientation other than landscape or portrait makes both this and isScreenPortrait
        // false.
        return MyApplication.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * DETECT 检测竖屏 portrait 要竖起来的 此时高要比宽要高
     *
     * @return 返回设备位置状态
     */
    public static boolean isScreenPortrait() {
        return MyApplication.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 把物理像素转换为设备无关px
     *
     * @param context  上下文
     * @param pxValue 物理像素
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = getDensity(context);
        // Truncates toward zero: at density 3.0, 100 px gives 33.
        return (int) (pxValue / scale);
    }

    /**
     * 把设备无关像素转换为物理px
     *
     * @param context  上下文
     * @param dpValue 设备无关像素
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = getDensity(context);
        // Truncates rather than rounds: at density 1.5, 15 dp gives 22.5, so 22.
        return (int) (dpValue * scale);
    }

    /**
     * View设置背景颜色
     * 
     * @param view          VIEW对象
     * @param colorResID    颜色资源ID
     */
    public static void setViewColor(View view, int colorResID) {
        view.setBackgroundColor(UiUtil.getColor(colorResID));
    }

    /**
     * View设置背景
     * 
     * @param view          VIEW对象
     * @param drawableResID    Drawable资源ID
     */
    public static void setViewDrawable(View view, int drawableResID) {
        view.setBackground(UiUtil.getDrawable(drawableResID));
    }

    /**
     * 设置TextView的字体颜色
     * 
     * @param textView      TextView
     * @param colorResID    颜色资源ID
     */
    public static void setTextResource(TextView textView, int colorResID) {
        textView.setTextColor(UiUtil.getColor(colorResID));
    }

    /**
     * 设置输入框颜色
     * 
     * @param editText      EditText
     * @param colorResID    颜色资源ID
     */
    public static void setEditResource(EditText editText, int colorResID) {
        editText.setTextColor(UiUtil.getColor(colorResID));
    }


    /**
     * 设置输入框光标
     * 
     * @param edt EditText
     * @param drawable      光标Drawable资源ID
     */
    public static void setEditCursorResource(EditText edt, int drawable) {
        // Writes TextView's private mCursorDrawableRes by reflection; if the field is absent or
        // not writable, the error is printed and the cursor stays as it was.
        Field field = null;
        try {
            field = TextView.class.getDeclaredField("mCursorDrawableRes");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        if (field != null) {
            try {
                field.setAccessible(true);
                field.set(edt, drawable);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 设置输入框提示color
     * 
     * @param editText     EditText
     * @param colorResID    颜色资源ID
     */
    public static void setEditHintResource(EditText editText, int colorResID) {
        editText.setHintTextColor(UiUtil.getColor(colorResID));
    }

    /**
     * 设置ImageView的图片
     * 
     * @param imageView         ImageView
     * @param drawableResID     图片资源ID
     */
    public static void setImageResource(ImageView imageView, int drawableResID) {
        imageView.setImageDrawable(UiUtil.getDrawable(drawableResID));
    }
}
