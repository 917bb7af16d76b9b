/*
 * Shows an image above a line of text, styled from the EmptyHintView attributes of the XML tag,
 * with a fallback for each value. All three constructors run initAttributes, which inflates the
 * layout into this view, reads the attributes and then applies them to the image and the text. The
 * setters afterwards change single parts and do nothing if that part was not found in the layout.
 */
package com.pelbelor.enteacher.aphone.ui.contact;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.pelbelor.enteacher.aphone.R;

import zhl.common.utils.DensityUtils;

/**
 * 自定义空布局
 */
public class EmptyHintView extends LinearLayout {


    private ImageView imageView;
    private TextView textView;

    /**
     * Fallbacks used when an attribute is absent; margins are whole numbers later passed to
     * DensityUtils.dp2px, and the size is a whole number for setTextSize.
     */
    private int defaultImageRes = R.drawable.icon_no_data;
    private int defaultImageTopMargin = 150;
    private int defaultTextSize = 16;
    private int defaultTextColor = R.color.color_999999;
    private int defaultTextTopMargin = 15;
    private String defaultText = "暂无申请";

    /**
     * Values in effect after initAttributes; they start equal to the defaults and are overwritten
     * from the attributes.
     */
    private int imageRes = R.drawable.icon_no_data;
    private int imageTopMargin = 150;
    private int textSize = 16;
    private int textColor = R.color.color_999999;
    private String text = "暂无申请";
    private int textTopMargin = 15;


    public EmptyHintView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs);
    }



    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public EmptyHintView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initAttributes(context, attrs);
    }


    public EmptyHintView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }


    private void initAttributes(Context context, AttributeSet attrs) {

        LayoutInflater.from(context).inflate(R.layout.empty_hint_view, this, true);

        imageView = this.findViewById(R.id.iv_empty_hint);
        textView = this.findViewById(R.id.tv_empty_hint);


        // 样式属性按下标读取：0 图片，1 图片上边距，2 文字，3 文字颜色，4 文字大小，5 文字上边距
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EmptyHintView);
        imageTopMargin = a.getInteger(1, defaultImageTopMargin);
        imageRes = a.getResourceId(0, defaultImageRes);
        // An unset or empty text attribute falls back to defaultText, since getString gives null
        // when the attribute is absent.
        text = a.getString(2);
        if (TextUtils.isEmpty(text)) {
            text = defaultText;
        }
        // textColor holds a color resource id, not a color; it is resolved with getColor below.
        textColor = a.getResourceId(3, defaultTextColor);
        textSize = a.getInteger(4, defaultTextSize);
        textTopMargin = a.getInteger(5, defaultTextTopMargin);
        // Recycled once all six values are read; the array must not be used after this.
        a.recycle();


        if(imageView != null) {
            // The picture is set as the view's background, not its image source, so setImage draws
            // on top of it rather than replacing it.
            setImageBackGround(imageRes);
            // The cast needs the image's parent to be a LinearLayout; with the default of 150 the
            // top margin becomes dp2px(context, 150).
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dp2px(context, imageTopMargin);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            imageView.setLayoutParams(layoutParams);
        }

        if(textView != null) {
            setText(text);
            // The one-argument TextView.setTextSize takes scaled pixels, so the default 16 means
            // 16sp.
            textView.setTextSize(textSize);
            textView.setTextColor(context.getResources().getColor(textColor));

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dp2px(context, textTopMargin);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            textView.setLayoutParams(layoutParams);
        }

    }


    /**
     * Sets the image source, which is drawn over any background set by setImageBackGround.
     */
    public void setImage(@DrawableRes int drawable) {
        if(imageView != null) {
            imageView.setImageResource(drawable);
        }
    }

    public void setImageBackGround(@DrawableRes int drawable) {
        if(imageView != null) {
            imageView.setBackgroundResource(drawable);
        }
    }

    public void setText(String string) {
        if(textView != null) {
            textView.setText(string);
        }
    }

    /**
     * Uses the same unit as the attribute: scaled pixels.
     */
    public void setTextSize(int textSize) {
        if(textView != null) {
            textView.setTextSize(textSize);
        }
    }
}
