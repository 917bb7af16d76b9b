/*
 * Single-line editable text box that restyles itself from a presentation shape and one text run,
 * and paints the shape's border and fill beneath the text. fillState is the entry point. It stores
 * the scale ratio first, because drawRectBg multiplies corner radii by that field at draw time,
 * then applies the shape style and, when given, the text style. setShapeStyle keeps border colour,
 * thickness and corner radii in fields that onDraw reads through drawRectBg on every pass.
 * setTextStyle sets text, colour, typeface, size and gravity and may install a layered background
 * drawable. Colour strings go through Color.parseColor, and a bad value is caught so the remaining
 * styling still applies.
 */
package com.pelbelor.courseware;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

import com.pelbelor.courseware.diyhtml.LWDataSingleton;
import com.pelbelor.courseware.entity.Presentation;

import java.util.List;

public class PPTEditText extends androidx.appcompat.widget.AppCompatEditText {
    float[] radii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Set by setShapeStyle and setTextStyle and read on every draw; borderThickness is already
     * multiplied by the ratio.
     */
    protected String borderColor;
    protected double borderThickness;
    protected String textBackgroundColor;
    /**
     * Only the first entry is used as the corner radius, but drawRectBg rounds corners only when
     * the list holds at least four entries.
     */
    public List<Double> borderCornerRadius;
    public String textStr;
    private Paint innerPaint;
    private RectF rectF;
    private RectF innerRectF;
    private Path path;
    /**
     * Multiplier applied to corner radii, border widths and font size.
     */
    private float ratio;

    public PPTEditText(Context context) {
        super(context);
        init(context);
    }

    public PPTEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PPTEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The border and fill go under the text and, like the background, stay in place when the
        // single-line text scrolls.
        canvas.save();
        canvas.translate(getScrollX(), getScrollY());
        drawRectBg(canvas);
        canvas.restore();
        super.onDraw(canvas);
    }

    private void drawRectBg(Canvas canvas) {
        try {
            // There are four cases: a border with rounded corners, a border with square corners, a
            // fill only with rounded corners, and a fill only as a flat colour. With neither
            // colour set, nothing is drawn. A border needs a non-empty colour and a thickness
            // above zero.
            if (!TextUtils.isEmpty(borderColor) && !(borderThickness <= 0.0)) {
                if (borderCornerRadius != null && borderCornerRadius.size() >= 4) {
                    resetPaint(borderColor, Paint.Style.STROKE, (float) (borderThickness));

                    // The stroke is centred on the rectangle edge, so insetting by half the
                    // thickness keeps it inside the view. Example: width 100 and thickness 6 give
                    // a rect from 3 to 97, whose stroke covers 0 to 100.
                    rectF.left = 0 + (float) (borderThickness / 2.0);
                    rectF.top = 0 + (float) (borderThickness / 2.0);
                    rectF.right = getWidth() - (float) (borderThickness / 2.0);
                    rectF.bottom = getHeight() - (float) (borderThickness / 2.0);
                    canvas.drawRoundRect(rectF, (float) (borderCornerRadius.get(0) * ratio), (float) (borderCornerRadius.get(0) * ratio), innerPaint);

                    if (!TextUtils.isEmpty(textBackgroundColor)) {
                        resetPaint(textBackgroundColor, Paint.Style.FILL, 1.0f);

                        // The fill starts a full thickness in, just inside the stroke: with the
                        // same numbers it spans 6 to 94.
                        innerRectF.left = (float) (borderThickness);
                        innerRectF.top = (float) (borderThickness);
                        innerRectF.right = getWidth() - (float) (borderThickness);
                        innerRectF.bottom = getHeight() - (float) (borderThickness);
                        canvas.drawRoundRect(innerRectF, (float) (borderCornerRadius.get(0) * ratio), (float) (borderCornerRadius.get(0) * ratio), innerPaint);
                    }
                } else {
                    resetPaint(borderColor, Paint.Style.STROKE, (float) (borderThickness));
                    canvas.drawRect(0 + (float) (borderThickness / 2.0), 0 + (float) (borderThickness / 2.0), getWidth() - (float) (borderThickness / 2.0), getHeight() - (float) (borderThickness / 2.0), innerPaint);

                    if (!TextUtils.isEmpty(textBackgroundColor)) {
                        resetPaint(textBackgroundColor, Paint.Style.FILL, 1.0f);
                        canvas.drawRect((float) borderThickness, (float) borderThickness, getWidth() - (float) borderThickness, getHeight() - (float) borderThickness, innerPaint);
                    }
                }
            } else if (!TextUtils.isEmpty(textBackgroundColor)) {
                if (borderCornerRadius != null && borderCornerRadius.size() >= 4) {
                    rectF.left = 0;
                    rectF.top = 0;
                    rectF.right = getWidth();
                    rectF.bottom = getHeight();

                    resetPaint(textBackgroundColor, Paint.Style.FILL, 0.1f);
                    canvas.drawRoundRect(rectF, (float) (borderCornerRadius.get(0) * ratio), (float) (borderCornerRadius.get(0) * ratio), innerPaint);
                } else {
                    // Without corner radii the fill covers the whole view, clipped to its bounds.
                    canvas.drawColor(Color.parseColor(textBackgroundColor));
                }
            }
        } catch (Exception e) {
            // Unparseable colour strings end up here, and the text is still drawn by super.onDraw
            // afterwards.
            Log.e("zhl", "出现异常：" + e.getMessage());
        }
    }

    private void init(Context context) {
        innerPaint = new Paint();
        innerPaint.setAntiAlias(true);
        // Placeholder settings; resetPaint overwrites colour, style and width before each shape is
        // drawn.
        innerPaint.setColor(Color.parseColor("#ef3f3d"));
        innerPaint.setStyle(Paint.Style.FILL);
        innerPaint.setStrokeWidth(5f);

        rectF = new RectF();
        innerRectF = new RectF();

        path = new Path();

        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    private void resetPaint(String color, Paint.Style style, float strokeWidth) {
        // reset() clears everything, including anti-aliasing, so it is set again each time.
        innerPaint.reset();
        innerPaint.setAntiAlias(true);
        innerPaint.setColor(Color.parseColor(color));
        innerPaint.setStyle(style);
        innerPaint.setStrokeWidth(strokeWidth);
    }

    public void fillState(Presentation.Slide.Shape.ShapeStyleBean shapeStyle, Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean textRangeListBean, float ratio) {
        // Stored before styling because drawRectBg reads this field for the corner radii.
        this.ratio = ratio;
        setShapeStyle(shapeStyle, ratio);
        if (textRangeListBean != null) {
            setTextStyle(textRangeListBean, shapeStyle, ratio);
        }
    }

    public void setShapeStyle(Presentation.Slide.Shape.ShapeStyleBean shapeStyle, float ratio) {
        // A null style leaves all earlier shape settings in place.
        if (shapeStyle == null) {
            return;
        }
        // Each view property is set in its own try, so one failure does not skip the others.
        try {
            this.setAlpha((float) shapeStyle.Opacity);
        } catch (Exception e) {
        }

        try {
            this.setScaleX((float) shapeStyle.ScaleRatio);
            this.setScaleY((float) shapeStyle.ScaleRatio);
        } catch (Exception e) {
        }

        try {
            this.setRotation((float) shapeStyle.Rotation);
        } catch (Exception e) {
        }

        this.borderCornerRadius = shapeStyle.BorderCornerRadius;
        this.borderColor = shapeStyle.BorderColor;
        // Thin borders are doubled. Example at ratio 1.5: thickness 2 gives 2 × 1.5 × 2 = 6, and
        // thickness 4 gives 4 × 1.5 = 6, so both draw the same width.
        if (shapeStyle.BorderThickness < 4) {
            this.borderThickness = shapeStyle.BorderThickness * ratio * 2.0f;
        } else {
            this.borderThickness = shapeStyle.BorderThickness * ratio;
        }

        if (!TextUtils.isEmpty(shapeStyle.Background)) {
            try {
                this.setBackgroundColor(Color.parseColor(shapeStyle.Background));
            } catch (Exception e) {
            }
        }
    }

    public void setTextStyle(Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean textRangeListBean, Presentation.Slide.Shape.ShapeStyleBean shapeStyle, float ratio) {
        // Applied on every call, even when textRangeListBean is null.
        this.setSingleLine(true);

        if (textRangeListBean != null) {
            if (!TextUtils.isEmpty(textRangeListBean.Underline) && textRangeListBean.Underline.equalsIgnoreCase("Underline")) {
                // setFlags replaces the whole flag set rather than adding to it, which is why
                // anti-aliasing is switched back on in the next line.
                this.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
                this.getPaint().setAntiAlias(true);// 抗锯齿
            } else {
                this.getPaint().setUnderlineText(false);// 不显示下划线
            }

            // An empty run text keeps whatever text the view already shows; textStr holds its own
            // copy of the last non-empty one.
            if (!TextUtils.isEmpty(textRangeListBean.Text)) {
                this.textStr = textRangeListBean.Text;
                this.setText(textRangeListBean.Text);
            }

            if (!TextUtils.isEmpty(textRangeListBean.TextBackgroundColor)) {
                // Also stored, so drawRectBg paints this colour under the text.
                this.textBackgroundColor = textRangeListBean.TextBackgroundColor;
                try {
                    // The drawable is expected to be a LayerDrawable whose first two layers are
                    // GradientDrawables. Any other shape fails a cast and drops to the plain
                    // background colour in the catch.
                    this.setBackgroundResource(R.drawable.layer_shade_shape);
                    LayerDrawable layerDrawable = (LayerDrawable) this.getBackground();
                    // All layers are reset to no inset and full transparency first, so nothing
                    // from an earlier style stays visible when the shape has no border.
                    layerDrawable.setLayerInset(1, 0, 0, 0, 0);
                    GradientDrawable background = (GradientDrawable) layerDrawable.getDrawable(0);
                    GradientDrawable shadow = (GradientDrawable) layerDrawable.getDrawable(1);
                    background.setStroke(0, Color.parseColor("#00000000"));
                    background.setColor(Color.parseColor("#00000000"));
                    shadow.setColor(Color.parseColor("#00000000"));

                    if (shapeStyle != null) {
                        // Reads the first radius directly; a null or empty list throws here, and
                        // the catch falls back to a flat colour.
                        float radius = (float) (shapeStyle.BorderCornerRadius.get(0) * ratio);
                        String shapeStampBorderColor = shapeStyle.BorderColor;
                        double shapeStampBorderWidth = shapeStyle.BorderThickness;
                        if (!TextUtils.isEmpty(shapeStampBorderColor) && shapeStampBorderWidth > 0) {
                            // Uses thickness × ratio without the doubling done in setShapeStyle,
                            // and truncates to int: thickness 2 at ratio 1.5 gives a 3 px stroke.
                            int stampBorderWidth = (int) (shapeStampBorderWidth * ratio);

                            // Insetting layer 1 by the stroke width keeps the coloured fill inside
                            // the border of layer 0.
                            layerDrawable.setLayerInset(1, stampBorderWidth, stampBorderWidth, stampBorderWidth, stampBorderWidth);
                            background.setCornerRadius(radius);
                            background.setStroke(stampBorderWidth, Color.parseColor(shapeStampBorderColor));
                        }

                        shadow.setColor(Color.parseColor(textRangeListBean.TextBackgroundColor));
                        shadow.setCornerRadius(radius);
                    }
                } catch (Exception exception) {
                    // Fallback for when the layered drawable can't be used; a colour that can't be
                    // parsed leaves the current background in place.
                    try {
                        this.setBackgroundColor(Color.parseColor(textRangeListBean.TextBackgroundColor));
                    } catch (Exception e) {
                    }
                }
            }

            if (!TextUtils.isEmpty(textRangeListBean.FontColor)) {
                try {
                    this.setTextColor(Color.parseColor(textRangeListBean.FontColor));
                } catch (Exception exception) {
                }
            }

            // Stays null for fonts other than the two matched names; setTypeface with a null face
            // and a style then uses the default family in that style.
            Typeface typeface = null;
            if (!TextUtils.isEmpty(textRangeListBean.FontName)) {
                try {
                    if (textRangeListBean.FontName.contains("微软雅黑")) {
                        typeface = LWDataSingleton.getInstance().yaheiFace;
                        this.setTypeface(typeface);
                    } else if (textRangeListBean.FontName.contains("楷体")) {
                        typeface = LWDataSingleton.getInstance().kaitiFace;
                        this.setTypeface(typeface);
                    }
                } catch (Exception e) {
                }
            }

            // Later calls override earlier ones, so a bold italic run passes through BOLD and
            // ITALIC and ends on BOLD_ITALIC.
            if (textRangeListBean.Bold) {
                this.setTypeface(typeface, Typeface.BOLD);
            }

            if (textRangeListBean.Italic) {
                this.setTypeface(typeface, Typeface.ITALIC);
            }

            if (textRangeListBean.Bold && textRangeListBean.Italic) {
                this.setTypeface(typeface, Typeface.BOLD_ITALIC);
            }

            // The size is in pixels scaled by ratio: 20 at ratio 1.5 gives 30 px. A zero or
            // negative size keeps the current one.
            if (textRangeListBean.FontSize > 0) {
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textRangeListBean.FontSize * ratio);
            }

            // Align l, c or r sets the horizontal placement and Anchor u, m or b the vertical one.
            // An empty Anchor sets only the horizontal part, while an unknown Align or Anchor
            // value leaves the gravity as it was.
            if (!TextUtils.isEmpty(textRangeListBean.Align)) {
                if (textRangeListBean.Align.equals("l")) {
                    if (!TextUtils.isEmpty(textRangeListBean.Anchor)) {
                        if (textRangeListBean.Anchor.equals("u")) {
                            this.setGravity(Gravity.LEFT | Gravity.TOP);
                        } else if (textRangeListBean.Anchor.equals("m")) {
                            this.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        } else if (textRangeListBean.Anchor.equals("b")) {
                            this.setGravity(Gravity.LEFT | Gravity.BOTTOM);
                        }
                    } else {
                        this.setGravity(Gravity.LEFT);
                    }
                } else if (textRangeListBean.Align.equals("c")) {
                    if (!TextUtils.isEmpty(textRangeListBean.Anchor)) {
                        if (textRangeListBean.Anchor.equals("u")) {
                            this.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                        } else if (textRangeListBean.Anchor.equals("m")) {
                            this.setGravity(Gravity.CENTER);
                        } else if (textRangeListBean.Anchor.equals("b")) {
                            this.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                        }
                    } else {
                        this.setGravity(Gravity.CENTER_HORIZONTAL);
                    }
                } else if (textRangeListBean.Align.equals("r")) {
                    if (!TextUtils.isEmpty(textRangeListBean.Anchor)) {
                        if (textRangeListBean.Anchor.equals("u")) {
                            this.setGravity(Gravity.RIGHT | Gravity.TOP);
                        } else if (textRangeListBean.Anchor.equals("m")) {
                            this.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        } else if (textRangeListBean.Anchor.equals("b")) {
                            this.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
                        }
                    } else {
                        this.setGravity(Gravity.RIGHT);
                    }
                }
            }
        }
    }
}
