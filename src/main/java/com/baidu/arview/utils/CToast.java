/*
 * Shows toasts through one shared static Toast and cancels the previous one before each new
 * message, so only the latest is visible. All overloads end in showToastWithSpannableText. That
 * method uses a custom layout once setCustomToastRes has supplied both ids, and the platform's
 * standard toast otherwise. Text and views come from ContextConstant's context, and a gravity of
 * -1 keeps the toast's default placement.
 */
package com.baidu.arview.utils;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.arview.custom.ContextConstant;

public class CToast {

    /**
     * Shared by every call; it is replaced, not reused, for each message.
     */
    private static Toast mToast;
    /**
     * -1 means unset; both ids must differ from -1 for the custom layout to be used.
     */
    private static int mLayoutId = -1;
    private static int mTextId = -1;

    private static boolean mIsGame;

    public static void setGameFlag(boolean isGame) {
        mIsGame = isGame;
    }

    /**
     * layoutId is inflated anew for each custom toast, and textId must name a TextView inside that
     * layout.
     */
    public static void setCustomToastRes(final int layoutId, final int textId) {
        mLayoutId = layoutId;
        mTextId = textId;
    }

    /**
     * Resolves the string through ContextConstant's context, so that context must be set before
     * any toast is shown.
     */
    public static void showToastMessage(final int resId, final int time) {
        String content = ContextConstant.getContext().getResources()
                .getString(resId);
        showToastMessage(content, time);
    }

    public static void showToastMessage(final int resId, int duration, int gravity) {
        String content = ContextConstant.getContext().getResources()
            .getString(resId);
        showToastWithSpannableText(content, duration, null, gravity);
    }

    public static void showToastMessage(final int resId) {
        showToastMessage(resId, Toast.LENGTH_SHORT);
    }
    public static void showToastMessage(final String content) {
        showToastMessage(content, Toast.LENGTH_SHORT);
    }

    public static void showToastMessage(final String content, int duration) {
        showToastWithSpannableText(content, duration, null);
    }

    public static void showToastMessage(final String content, int duration, int gravity) {
        showToastWithSpannableText(content, duration, null, gravity);
    }

    public static void showToastWithSpannableText(final String content, final int duration,
            final String spanText) {
        // Passes -1 as gravity, so no gravity is set.
        showToastWithSpannableText(content, duration, spanText, -1);
    }

    public static void showToastWithSpannableText(final String content, final int duration,
        final String spanText, final int gravity) {
        if(mLayoutId != -1 && mTextId != -1) {
            if(mToast != null) {
                mToast.cancel();
            }
            mToast = new Toast(ContextConstant.getContext());
            if (gravity > -1)
                mToast.setGravity(gravity, 0, 0);
            mToast.setDuration(duration);
            LayoutInflater inflater = LayoutInflater.from(ContextConstant.getContext());
            View layout = null;
            try {
                layout = inflater.inflate(mLayoutId, null);
                TextView text = (TextView) layout.findViewById(mTextId);
                // Only the first occurrence of spanText is coloured; for example, content "Save to
                // album" with spanText "album" colours indices 8 up to 13, exclusive.
                if(!TextUtils.isEmpty(spanText) && !TextUtils.isEmpty(content) && content.contains(spanText)) {
                    SpannableStringBuilder builder = new SpannableStringBuilder(content);
                    if(true) {
                        ForegroundColorSpan redBackgroundSpan = new ForegroundColorSpan(Color.parseColor("#ffca00"));
                        builder.setSpan(redBackgroundSpan, content.indexOf(spanText),
                            content.indexOf(spanText) + spanText.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置指定位置textview的文字颜色
                    }
                    text.setText(builder);
                } else {
                    text.setText(content);
                }
                mToast.setView(layout);
                mToast.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            // The standard branch also recreates the toast each time, cancelling any one still
            // showing.
            if (mToast == null) {
                mToast = Toast.makeText(ContextConstant.getContext(), content,
                    duration);
                if (gravity > -1)
                    mToast.setGravity(gravity, 0, 0);
            } else {
                mToast.cancel();
                mToast = Toast.makeText(ContextConstant.getContext(), content,
                    duration);
                if (gravity > -1)
                    mToast.setGravity(gravity, 0, 0);
                mToast.setDuration(duration);
            }
            try {
                mToast.show();
            } catch (Exception e) {
            }
        }
    }
}
