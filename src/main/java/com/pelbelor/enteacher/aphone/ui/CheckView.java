/*
 * A single-line option row: text fills the remaining width and a check icon sits on the right. The
 * checked state also requires the icon to be enabled through setCheckedIconVisible, and it drives
 * both the icon's visibility and the text color.
 */
package com.pelbelor.enteacher.aphone.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelbelor.enteacher.aphone.R;

public class CheckView extends LinearLayout {

    private Context context;
    private int padding;
    private TextView textView;
    private ImageView imageView;
    private boolean checked;
    private boolean checkIconVisible;

    public CheckView(Context context) {
        this(context, null);
    }

    public CheckView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public boolean isChecked() {
        return checked;
    }

    public ImageView getImageView() {
        return imageView;
    }


    public CharSequence getText() {
        return textView.getText();
    }


    public TextView getTextView() {
        return textView;
    }

    public void setChecked(boolean checked) {
        // Checked only if the icon is enabled: while checkIconVisible is false this stores false,
        // hides the icon and uses the title color.
        this.checked = checked&&checkIconVisible;
        if (this.checked) {
            imageView.setVisibility(View.VISIBLE);
            textView.setTextColor(context.getResources().getColor(R.color.text_selected));
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the text width does not change
            // when toggling.
            imageView.setVisibility(View.INVISIBLE);
            textView.setTextColor(context.getResources().getColor(R.color.text_title));
        }
    }

    public void setCheckedIconVisible(boolean visible) {
        checkIconVisible = visible;
        // Shows or hides the icon without changing the stored checked state; showing it makes the
        // icon visible on unchecked rows too until setChecked runs again.
        imageView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }


    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setText(int resId) {
        textView.setText(resId);
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        padding = getResources().getDimensionPixelOffset(R.dimen.dimen_10dp);
        createTextView();
        createImageView();
        addView(textView);
        addView(imageView);
    }

    private void createTextView() {
        textView = new TextView(context);
        // Zero width with weight 1 makes the text take all the width left after the icon.
        textView.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(15);
        // Long option text is cut to one line ending in an ellipsis.
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }

    private void createImageView() {
        imageView = new ImageView(context);
        // Fixed icon height; the width follows the image.
        imageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelOffset(R.dimen.dimen_42dp)));
        imageView.setImageResource(R.mipmap.ic_check);
    }

}
