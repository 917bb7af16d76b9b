package com.pelbelor.enteacher.aphone.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pelbelor.enteacher.aphone.ui.LollipopFixedWebView;

/**
 * Shows a question's HTML text (loadData) and grows with it up to a maximum height, above which
 * it scrolls.
 */
public class HtmlTextView extends LollipopFixedWebView {

    private int maxHeight = Integer.MAX_VALUE;

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getMeasuredHeight() > maxHeight) {
            setMeasuredDimension(getMeasuredWidth(), maxHeight);
        }
    }
}
