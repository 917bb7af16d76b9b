package com.pelbelor.enteacher.aphone.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * White rounded card with a soft shadow below it. The shadow takes 6dp left and right, 2dp on
 * top and 10dp at the bottom, which is also the card's default padding, so the content sits on
 * the white part (CardCheckBoxView adds its own padding on top of these).
 */
public class BaseCardView extends FrameLayout {
    private static final int SHADOW_COLOR = 0x14000000;
    private static final int CARD_COLOR = 0xFFFFFFFF;

    public BaseCardView(Context context) {
        this(context, null);
    }

    public BaseCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        int left = Math.round(6 * density);
        int top = Math.round(2 * density);
        int right = Math.round(6 * density);
        int bottom = Math.round(10 * density);
        float radius = 8 * density;

        GradientDrawable shadow = new GradientDrawable();
        shadow.setColor(SHADOW_COLOR);
        shadow.setCornerRadius(radius + 4 * density);
        GradientDrawable card = new GradientDrawable();
        card.setColor(CARD_COLOR);
        card.setCornerRadius(radius);
        LayerDrawable background = new LayerDrawable(new Drawable[]{shadow, card});
        background.setLayerInset(0, left / 2, top, right / 2, bottom / 2);
        background.setLayerInset(1, left, top, right, bottom);
        setBackground(background);
        if (getPaddingLeft() == 0 && getPaddingTop() == 0 && getPaddingRight() == 0 && getPaddingBottom() == 0) {
            setPadding(left, top, right, bottom);
        }
    }
}
