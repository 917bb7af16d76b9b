/*
 * Wraps Glide image loading into ImageViews with a few fixed request setups. These are a plain
 * 300ms cross-fade, a cached circle crop with a default placeholder, caller-supplied options, and
 * a centre crop with a caller-chosen placeholder. Only loadImageNoDefault and the defaultDrawable
 * overload pass the context through checkContext first. That check swaps in the global context for
 * null and skips loading for a finishing or destroyed Activity. The other loaders hand the context
 * straight to Glide.with.
 */
package com.baidu.arview.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import com.baidu.arview.R;
import com.baidu.arview.custom.ContextConstant;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Util;

/**
 * Glide 封装工具类
 */
public class GlideUtils {
    /**
     * Built once on first use and then shared by every circle load.
     */
    private static RequestOptions circleOptions;

    private static RequestOptions squareOptions;

    /**
     * API 17 及以上 activity.isDestroyed 才生效
     */
    @TargetApi(17)
    private static boolean assertDestroyed(Activity activity) {
        // Below API 17 only isFinishing is checked by the caller, since isDestroyed does not exist
        // there.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed();
    }

    /**
     * 检查 context 是否可用, 为空时使用全局 context, Activity 已结束时返回 null
     */
    private static Context checkContext(Context context) {
        if (context == null) {
            context = ContextConstant.getContext();
        } else {
            // Off the main thread the Activity state is not checked, and the context is returned
            // as given.
            if (Util.isOnMainThread()) {//判断当前是不是在主线程
                if (!(context instanceof Application)) {
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        if (activity.isFinishing() || assertDestroyed(activity)) {
                            // A null result tells the loaders to skip the request.
                            return null;
                        }
                    }
                }
            }
        }
        return context;
    }


    /**
     * 获取一个圆形的Option配置.
     *
     * @param context context.
     */
    private static RequestOptions getCircleOptions(Context context) {
        if (circleOptions == null) {
            // The placeholder comes from the first caller's resources and stays in the cached
            // options for later calls, whatever context those calls pass.
            Drawable drawable = context.getResources().getDrawable(R.drawable.ugc_capture_filter_default);
            circleOptions = new RequestOptions().circleCrop().placeholder(drawable).error(drawable);
        }
        return circleOptions;
    }

    /**
     * 加载一个图片, 300ms 渐变过渡.
     *
     * @param context Context.
     * @param avatar  Url.
     * @param iv      View.
     */
    public static void loadImage(Context context, String avatar, ImageView iv) {
        Glide
                .with(context)
                .load(avatar)
                .transition(new DrawableTransitionOptions().crossFade(300))
                .into(iv);
    }

    /**
     * 加载一个圆形头像.
     *
     * @param context     Context.
     * @param avatar      Url.
     * @param borderWidth 未使用
     * @param borderColor 未使用
     * @param iv          View.
     */
    public static void loadImageCircle(Context context, String avatar, int borderWidth,
                                       int borderColor, ImageView iv) {
        // borderWidth and borderColor do not affect the request; the shared circle options alone
        // shape the result.
        Glide
                .with(context)
                .load(avatar)
                .apply(getCircleOptions(context))
                .into(iv);
    }

    /**
     * @param context 上下文
     * @param avatar  图片url
     */
    public static void loadImageNoDefault(Context context, String avatar, ImageView iv) {
        context = checkContext(context);
        if (context == null) {
            return;
        }
        Glide
                .with(context)
                .load(avatar)
                .into(iv);
    }

    /**
     * 使用指定配置加载一个图片.
     *
     * @param context Context.
     * @param avatar  Url.
     * @param iv      View.
     */
    public static void loadImage(Context context, String avatar, ImageView iv, RequestOptions options) {
        Glide
                .with(context)
                .load(avatar)
                .apply(options)
                .into(iv);
    }

    /**
     * 加载一个圆形头像.
     *
     * @param context     Context.
     * @param avatar      资源 id.
     * @param borderWidth 未使用
     * @param borderColor 未使用
     * @param iv          View.
     */
    public static void loadImageCircle(Context context, int avatar, int borderWidth,
                                       int borderColor, ImageView iv) {
        // Same as the URL variant, but the model is a resource id, which Glide loads as a
        // resource.
        Glide
                .with(context)
                .load(avatar)
                .apply(getCircleOptions(context))
                .into(iv);
    }

    /**
     * @param context         上下文
     * @param avatar          url
     * @param defaultDrawable 默认显示图片
     */
    public static void loadImage(Context context, String avatar, ImageView imageView, int defaultDrawable) {
        context = checkContext(context);
        if (context == null) {
            return;
        }
        // Zero or negative ids fall back to a plain load with no placeholder, and checkContext
        // then runs a second time on the context already checked.
        if (defaultDrawable <= 0) {
            loadImageNoDefault(context, avatar, imageView);
            return;
        }

        Drawable drawable = context.getResources().getDrawable(defaultDrawable);
        // Options are built per call, so different placeholders do not interfere with each other,
        // unlike the cached circle options.
        RequestOptions options = new RequestOptions().centerCrop().placeholder(drawable).error(drawable);
        Glide
                .with(context)
                .load(avatar)
                .apply(options)
                .into(imageView);
    }

}
