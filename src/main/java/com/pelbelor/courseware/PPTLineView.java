/*
 * Draws a slide line shape as either a plain line or a line with an arrowhead, running along the
 * view's long axis. setRatioAndType supplies the line type and the dash scaling. The four-argument
 * fillState then sets the initial rotation, the thickness, the orientation and the style. The
 * three-argument fillState rescales the view for a new thickness relative to the one stored
 * earlier. Both fillState overloads use showLineStyle for the dash pattern, colour, opacity, scale
 * and rotation. onDraw rebuilds the paths from the current size on every draw.
 */
package com.pelbelor.courseware;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.pelbelor.courseware.entity.Presentation;

/**
 * 用于在virtual-ppt中展示Line线条的auto-shape图形
 */
public class PPTLineView extends View {
    //线条及箭头的绘制路径
    private Path path, arrowHeadPath;
    /**
     * paint strokes the line itself. arrowHeadPaint strokes the arrowhead and uses round caps.
     */
    private Paint paint, arrowHeadPaint;
    private String lineType;
    private float lineThickness;
    private Presentation.Slide.Shape.ExtensionStyleBean extensionStyle;
    //是否为水平线条
    private boolean isHorizontal;
    /**
     * Multiplies the dash lengths when it is positive. At zero, the dashes are scaled only by the
     * font size.
     */
    private float ratio; //虚线间隔的缩放比例
    /**
     * New thickness divided by the original one, set by the three-argument fillState. It stays
     * zero until then, which turns off its effect in showLineStyle.
     */
    private float scaleRatio;
    public float initRotateAngle;
    /**
     * Dash on and off lengths in pixels. Null means a solid line.
     */
    private float[] intervals;

    public PPTLineView(Context context) {
        super(context);
        initView(context);
    }

    public PPTLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PPTLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PPTLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Both paints only stroke. The paths are created once here and reset in each onDraw.
     */
    private void initView(Context context) {
        path = new Path();
        arrowHeadPath = new Path();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        arrowHeadPaint = new Paint();
        arrowHeadPaint.setAntiAlias(true);
        arrowHeadPaint.setStyle(Paint.Style.STROKE);
        arrowHeadPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    private void showLineStyle(Presentation.Slide.Shape.ShapeStyleBean shapeStyle, Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean textRangeListBean) {

        try {
            // Each comma-separated value is multiplied by ratio (when positive) and by FontSize.
            // For example, "2,1" with ratio 0.5 and FontSize 4 gives [4, 2]. A parse error, or a
            // null textRangeListBean with a dash string, ends in the catch and gives a solid line.
            String line = shapeStyle.LineDashArray;
            if (!TextUtils.isEmpty(line)) {
                String img[] = line.split(",");
                if (img.length > 0) {
                    intervals = new float[img.length];

                    for (int i = 0; i < img.length; i++) {
                        if (ratio > 0) {
                            intervals[i] = Float.parseFloat(img[i]) * ratio * textRangeListBean.FontSize;
                        } else {
                            intervals[i] = Float.parseFloat(img[i]) * textRangeListBean.FontSize;
                        }

                    }
                }

            } else {
                intervals = null;
            }

        } catch (Exception e) {
            intervals = null;
            e.printStackTrace();
        }

        if (intervals != null && intervals.length > 0) {
            if (paint != null) {
                paint.setPathEffect(new DashPathEffect(intervals, 0));
            }
        } else {
            if (paint != null) {
                paint.setPathEffect(null);
            }
        }
        // The line and arrowhead colour comes from TextBackgroundColor. When it is missing, the
        // earlier colour stays.
        if (textRangeListBean != null && !TextUtils.isEmpty(textRangeListBean.TextBackgroundColor)) {
            if (paint != null) {
                paint.setColor(Color.parseColor(textRangeListBean.TextBackgroundColor));
                arrowHeadPaint.setColor(Color.parseColor(textRangeListBean.TextBackgroundColor));
            }
        }
        try {
            setAlpha((float) shapeStyle.Opacity);
        } catch (Exception e) {

        }
        try {
            // Applies only when ScaleRatio differs from 1. The thickness axis also takes
            // scaleRatio, so both factors combine. For example, a horizontal line with ScaleRatio
            // 1.5 and scaleRatio 2 gets scaleY 3 and scaleX 1.5.
            if (shapeStyle.ScaleRatio > 1 || shapeStyle.ScaleRatio < 1) {
                if (isHorizontal) {
                    setScaleY(scaleRatio > 0 ? (float) shapeStyle.ScaleRatio * scaleRatio : (float) shapeStyle.ScaleRatio);
                    setScaleX((float) shapeStyle.ScaleRatio);
                } else {
                    setScaleY((float) shapeStyle.ScaleRatio);
                    setScaleX(scaleRatio > 0 ? (float) shapeStyle.ScaleRatio * scaleRatio : (float) shapeStyle.ScaleRatio);
                }
            }
        } catch (Exception e) {

        }
        try {
            // The shape's rotation is added on top of the initial angle stored by fillState.
            setRotation((float) (shapeStyle.Rotation + initRotateAngle));
        } catch (Exception e) {
        }

    }

    protected void fillState(Presentation.Slide.Shape.ShapeStyleBean shapeStyle, Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean textRangeListBean, float initAngle, float thinkness) {

        // Must be stored before showLineStyle runs, which reads initRotateAngle. isHorizontal is
        // set before that call for the same reason, since it picks the scale axis.
        initRotateAngle = initAngle;
        lineThickness = thinkness;
        if (initAngle > 0 || initAngle < 0) {
            setRotation(initAngle);
        }

        this.isHorizontal = shapeStyle.isHorizontal;
        showLineStyle(shapeStyle, textRangeListBean);
        // Set last, so a shape flagged for rotation ends at exactly 180 degrees whatever angle was
        // applied before.
        if (shapeStyle.allowNeedRotate) {
            this.setRotation(180);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setRatioAndType supplies a type. A type other than "Line" or
        // "LineArrow" also draws nothing.
        if (TextUtils.isEmpty(lineType))
            return;
        if (lineType.equals("Line")) {
            path.reset();
            if (isHorizontal) {
                // The stroke width equals the view's short side, so the line fills the view across
                // its thickness and is drawn along the centre.
                paint.setStrokeWidth(getHeight());
                path.moveTo(getWidth(), getHeight() / 2f);
                path.lineTo(0, +getHeight() / 2f);
            } else {
                paint.setStrokeWidth(getWidth());
                path.moveTo(getWidth() / 2f, 0);
                path.lineTo(getWidth() / 2f, getHeight());
            }
            canvas.drawPath(path, paint);
        } else if (lineType.equals("LineArrow")) {
            //arrow长度为lineThickness/tan30°
            //剪头顶宽度约为lineThickness*2/3
            path.reset();
            arrowHeadPath.reset();
            paint.setStrokeWidth(lineThickness);
            arrowHeadPaint.setStrokeWidth(lineThickness * 2.f / 3);
            // For example, with thickness 6: the head length is 6 / tan 30° ≈ 10.39, the line end
            // offset is 3 / tan 30° ≈ 5.20 and the quarter length is 4. The shaft stops 5.2 px
            // short of the end. The V-shaped head has its tip 4 px in from the edge and its arms 6
            // px off the axis, about 14.39 px in.
            float arrowHeadLength = (float) (lineThickness / Math.tan(Math.toRadians(30)));
            float lineEndOffset = (float) ((1.f / Math.tan(Math.toRadians(30))) * (lineThickness / 2));
            float arrowHeadQuarterLength = lineThickness * 2.f / 3;
            if (isHorizontal) {
                // A horizontal arrow always points toward the right edge.
                path.moveTo(getWidth() - lineEndOffset, getHeight() / 2f);
                path.lineTo(0, +getHeight() / 2f);
                arrowHeadPath.moveTo(getWidth() - arrowHeadLength - arrowHeadQuarterLength, (getHeight() / 2f)
                        - lineThickness);
                arrowHeadPath.lineTo(getWidth() - arrowHeadQuarterLength, getHeight() / 2f);
                arrowHeadPath.lineTo((getWidth() - arrowHeadLength - arrowHeadQuarterLength), (getHeight() / 2f)
                        + lineThickness);
                canvas.drawPath(arrowHeadPath, arrowHeadPaint);
            } else {
                // The sign of controlPointScaleY sets the direction: negative puts the tip at the
                // top, positive at the bottom. At zero the path stays empty, so only nothing is
                // drawn.
                if (extensionStyle.controlPointScaleY < 0) {
                    path.moveTo(getWidth() / 2.f, lineEndOffset);
                    path.lineTo(getWidth() / 2.f, getHeight());
                    arrowHeadPath.moveTo(getWidth() / 2.f - lineThickness, arrowHeadLength + arrowHeadQuarterLength);
                    arrowHeadPath.lineTo(getWidth() / 2.f, arrowHeadQuarterLength);
                    arrowHeadPath.lineTo(getWidth() / 2.f + lineThickness, arrowHeadLength + arrowHeadQuarterLength);
                    canvas.drawPath(arrowHeadPath, arrowHeadPaint);
                } else if (extensionStyle.controlPointScaleY > 0) {
                    path.moveTo(getWidth() / 2.f, 0);
                    path.lineTo(getWidth() / 2.f, getHeight() - lineEndOffset);
                    arrowHeadPath.moveTo(getWidth() / 2.f + lineThickness, getHeight() - arrowHeadLength - arrowHeadQuarterLength);
                    arrowHeadPath.lineTo(getWidth() / 2.f, getHeight() - arrowHeadQuarterLength);
                    arrowHeadPath.lineTo(getWidth() / 2.f - lineThickness, getHeight() - arrowHeadLength - arrowHeadQuarterLength);
                    canvas.drawPath(arrowHeadPath, arrowHeadPaint);
                }
            }
            // The shaft is drawn after the head, with the dash effect that showLineStyle set.
            canvas.drawPath(path, paint);
        }


    }

    /**
     * Depends on the four-argument fillState having stored lineThickness and isHorizontal. For
     * example, an original thickness of 4 and a current one of 6 scale the thickness axis by 1.5.
     * showLineStyle may then replace this when ScaleRatio is not 1.
     */
    protected void fillState(Presentation.Slide.Shape.ShapeStyleBean shapeStyle, Presentation.Slide.Shape.TextParagraphsBean.TextRangeListBean textRangeListBean, float currentThickness) {
        if (currentThickness > 0 && lineThickness > 0) {
            scaleRatio = currentThickness / lineThickness;
            if (isHorizontal) {
                setScaleY(scaleRatio);
            } else {
                setScaleX(scaleRatio);
            }

        }
        showLineStyle(shapeStyle, textRangeListBean);
        postInvalidate();
    }

    /**
     * Call this before either fillState, so ratio applies to the dash lengths and onDraw knows
     * which shape to draw.
     */
    public void setRatioAndType(float ra, Presentation.Slide.Shape.ExtensionStyleBean extensionStyle) {
        this.ratio = ra;
        this.lineType = extensionStyle.type;
        this.extensionStyle = extensionStyle;
    }

}
