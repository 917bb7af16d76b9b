/*
 * Shows one text run of a slide shape as a TextView that fills the inherited clip layout.
 * fillState stores the scale ratio, corner radius and background color in inherited fields and
 * applies the shape style. It then passes the text run to setTextStyle, which maps underline,
 * font, color, weight, scaled size and alignment onto the TextView. The two show methods later
 * replace only the displayed text and keep the style.
 */
package com.pelbelor.courseware;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.pelbelor.courseware.diyhtml.LWDataSingleton;
import com.pelbelor.courseware.entity.Presentation;

public class PPTTextView extends BasePPTClipLayout {

    /**
     * Created by initView in every constructor, so it is non-null once construction finishes.
     */
    public TextView textView;

    public PPTTextView(Context context) {
        super(context);
        initView(context);
    }


    public PPTTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PPTTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PPTTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    private void initView(Context context) {
        textView = new TextView(context);
        // Filling the whole layout lets the gravity set in setTextStyle place the text anywhere
        // inside the shape area.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(layoutParams);
        this.addView(textView);
    }


    /**
     * shapeStyle is read at once and must be non-null. A null textStyle applies only the shape
     * style and keeps the previous background color. postInvalidate requests a redraw and may be
     * called off the main thread.
     */
    public void fillState(Presentation.Slide.Shape.ShapeStyleBean shapeStyle, Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean textStyle, float ratio) {
        this.ratio = ratio;
        borderCornerRadius = shapeStyle.BorderCornerRadius;
        if (textStyle != null) {
            textBackgroundColor = textStyle.TextBackgroundColor;
        }
        setShapeStyle(shapeStyle, ratio);
        if (textStyle != null) {
            setTextStyle(textStyle, ratio);
        }
        postInvalidate();
    }


    /**
     * Each property is applied only when its field is present, so an empty Text, FontName,
     * FontColor or Align keeps the value from an earlier call.
     */
    public void setTextStyle(Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean textRange, float ratio) {
        if (textRange == null || textView == null) {
            return;
        }
        if (!TextUtils.isEmpty(textRange.Underline) && textRange.Underline.equalsIgnoreCase("Underline")) {
            // setFlags replaces the paint's whole flag set with underline alone, which is why
            // anti-aliasing is switched on again right after.
            textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            textView.getPaint().setAntiAlias(true);//抗锯齿
        } else {    //如果不设置样式，则如果Flag有添加，要先去掉
            if ((textView.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) > 0) {
                // Clears only the underline bit and keeps any other paint flags.
                textView.setPaintFlags(textView.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            }
        }
        if (!TextUtils.isEmpty(textRange.Text)) {
            textView.setText(textRange.Text);
        }
        Typeface currentTypeface = null;
        // Only the two recognized font names pick a shared typeface from LWDataSingleton. Any
        // other name keeps the current typeface and leaves currentTypeface null for the weight
        // checks below.
        if (!TextUtils.isEmpty(textRange.FontName)) {
            try {
                if (textRange.FontName.contains("微软雅黑")) {
                    currentTypeface = LWDataSingleton.getInstance().yaheiFace;
                    textView.setTypeface(currentTypeface);
                } else if (textRange.FontName.contains("楷体")) {
                    currentTypeface = LWDataSingleton.getInstance().kaitiFace;
                    textView.setTypeface(currentTypeface);
                }
            } catch (Exception e) {
            }
        }
        if (!TextUtils.isEmpty(textRange.TextBackgroundColor)) {
            try {
                textBackgroundColor = textRange.TextBackgroundColor;
            } catch (Exception e) {
            }
        }
        if (!TextUtils.isEmpty(textRange.FontColor)) {
            try {
                // Color.parseColor throws on a string it cannot parse, and the empty catch then
                // keeps the previous text color.
                textView.setTextColor(Color.parseColor(textRange.FontColor));
            } catch (Exception e) {
            }
        }
        // The checks run in order and the last match wins, so Bold and Italic together end with
        // BOLD_ITALIC. A null currentTypeface makes TextView use the default family in that style.
        if (textRange.Bold) {
            textView.setTypeface(currentTypeface, Typeface.BOLD);
        }
        if (textRange.Italic) {
            textView.setTypeface(currentTypeface, Typeface.ITALIC);
        }
        if (textRange.Bold && textRange.Italic) {
            textView.setTypeface(currentTypeface, Typeface.BOLD_ITALIC);
        }
        if (ratio > 0) {
            // Scales the font size to pixels: FontSize 24 with ratio 0.5 gives 12px. A ratio of
            // zero or less keeps the current size.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textRange.FontSize * ratio);
        }
        if (TextUtils.isEmpty(textRange.Align)) {
            return;
        }

        // u 表示上  b 表示下  m 表示中
        // l 表示左  c 表示中  r表示右
        if (textRange.Align.equals("l")) {
            // Align picks the horizontal side and Anchor the vertical one. An empty Anchor sets
            // only the horizontal side; any Anchor other than u, m or b sets nothing, so the
            // previous gravity stays.
            if (!TextUtils.isEmpty(textRange.Anchor)) {
                if (textRange.Anchor.equals("u")) {
                    textView.setGravity(Gravity.TOP | Gravity.LEFT);
                } else if (textRange.Anchor.equals("m")) {
                    textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                } else if (textRange.Anchor.equals("b")) {
                    textView.setGravity(Gravity.BOTTOM | Gravity.LEFT);
                }
            } else {
                textView.setGravity(Gravity.LEFT);
            }
        } else if (textRange.Align.equals("c")) {
            if (!TextUtils.isEmpty(textRange.Anchor)) {
                if (textRange.Anchor.equals("u")) {
                    textView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                } else if (textRange.Anchor.equals("m")) {
                    // Align c with Anchor m centers the text on both axes.
                    textView.setGravity(Gravity.CENTER);
                } else if (textRange.Anchor.equals("b")) {
                    textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                }
            } else {
                textView.setGravity(Gravity.CENTER_HORIZONTAL);
            }
        } else if (textRange.Align.equals("r")) {
            if (!TextUtils.isEmpty(textRange.Anchor)) {
                if (textRange.Anchor.equals("u")) {
                    textView.setGravity(Gravity.TOP | Gravity.RIGHT);
                } else if (textRange.Anchor.equals("m")) {
                    textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                } else if (textRange.Anchor.equals("b")) {
                    textView.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
                }
            } else {
                textView.setGravity(Gravity.RIGHT);
            }
        }
    }

    public void showEvaluationResultText(Spanned resultText) {
        if (textView != null && resultText != null) {
            // Spanned text is set with its spans, so inline styling in the result shows.
            textView.setText(resultText);
        }
    }


    public void showVariableValue(String value) {
        // An empty value is ignored, so the previous text stays on screen.
        if (textView != null && !TextUtils.isEmpty(value)) {
            textView.setText(value);
        }
    }



}
