/*
 * Draws a slide shape's border and background (rectangle, rounded rectangle or ellipse) underneath
 * its child views, and clips the whole drawing so that transition effects can reveal or hide it.
 * setShapeStyle copies alpha, scale, rotation, flip values and a scaled border size into fields
 * that the draw methods read later. Each effect setter writes one of three clip sources and calls
 * postInvalidate: rectF (kept across frames), path (an intersect clip) or diamondXorPath (a
 * clip-out). dispatchDraw applies the rect first, then path, then diamondXorPath, and resets both
 * paths after use, so a path effect has to be set again before every frame. cancelAnim clears all
 * three.
 */
package com.pelbelor.courseware;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Xfermode;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;

import com.pelbelor.courseware.entity.Presentation;

import java.util.List;

/**
 * The fields ratio, textBackgroundColor, extensionStyle and borderCornerRadius are never assigned
 * in this class; the drawing code only reads them.
 */
public abstract class BasePPTFrameLayout extends FrameLayout {

    public BasePPTFrameLayout(Context context) {
        super(context);
        init();
    }

    public BasePPTFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BasePPTFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BasePPTFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private Xfermode xfermode;

    /**
     * Multiplies borderCornerRadius when corners are drawn. setShapeStyle takes its own ratio
     * argument and does not store it here.
     */
    protected float ratio;
    public int horizontalFlipScale, verticalFlipScale;
    /**
     * Border width in pixels, already scaled by setShapeStyle. Zero or less means no border is
     * drawn.
     */
    protected double borderThickness;
    /**
     * Colour strings are passed to Color.parseColor at draw time. A string it cannot parse throws,
     * and the catch in the drawing method skips the rest of that background.
     */
    protected String borderColor, textBackgroundColor;

    /**
     * Selects the background shape in drawBg. A null value or an empty type draws a rectangle.
     */
    protected Presentation.Slide.Shape.ExtensionStyleBean extensionStyle;

    /**
     * Rounded corners are drawn only when the list has at least four entries. Only entry 0 is
     * read, and it serves as both the x and y radius.
     */
    public List<Double> borderCornerRadius;
    /**
     * Number of strips used by the blinds effects.
     */
    private int blindsCount = 6;

    /**
     * Returns without changes when the style is null. Each transform has its own try block, so a
     * failure in one still lets the others and the border fields be set.
     */
    protected void setShapeStyle(Presentation.Slide.Shape.ShapeStyleBean shapeStyle, float ratio) {
        if (shapeStyle == null) {
            return;
        }
        try {
            setAlpha((float) shapeStyle.Opacity);
        } catch (Exception ignored) {
        }
        try {
            setScaleY((float) shapeStyle.ScaleRatio);
            setScaleX((float) shapeStyle.ScaleRatio);
        } catch (Exception ignored) {
        }

        try {
            setRotation((float) shapeStyle.Rotation);
        } catch (Exception ignored) {
        }

        verticalFlipScale = shapeStyle.VerticalFlipScale;
        horizontalFlipScale = shapeStyle.HorizontalFlipScale;

//        边框小于4时放大两倍
        borderColor = shapeStyle.BorderColor;
        // Borders thinner than 4 are doubled. For example, thickness 2 with ratio 1.5 gives
        // 2*1.5*2 = 6 px, while thickness 4 with ratio 1.5 also gives 6 px.
        if (shapeStyle.BorderThickness < 4) {
            borderThickness = shapeStyle.BorderThickness * ratio * 2;
        } else {
            borderThickness = shapeStyle.BorderThickness * ratio;
        }
    }

    /**
     * While true, dispatchDraw skips the rect clip. Every rectF setter sets it to false, and only
     * cancelAnim sets it back to true.
     */
    private boolean isInit = true;
    /**
     * Clip rect for slide, split and wipe effects. It keeps its last value and is applied on every
     * draw until cancelAnim runs.
     */
    private RectF rectF;
    /**
     * Intersect clip for the diamond, blinds and sector effects. It is used for a single draw
     * only.
     */
    private Path path;
    /**
     * Clip-out shape shared by the XOR diamond and sector effects. It is also used for a single
     * draw only.
     */
    private Path diamondXorPath;
    //绘制背景
    private RectF rectFBorder;
    private RectF rectFInnerBg;
    private Paint innerPaint;

    /**
     * All constructors call this method, so the paint, paths and rects exist before any setter or
     * draw runs.
     */
    private void init() {
        innerPaint = new Paint();
        innerPaint.setStyle(Paint.Style.FILL);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
        rectF = new RectF();
        path = new Path();
        diamondXorPath = new Path();
        path.reset();
        diamondXorPath.reset();
        rectFBorder = new RectF();
        rectFInnerBg = new RectF();
    }

    /**
     * Removes the rect clip and both path clips, so the next draw shows the full view.
     */
    public void cancelAnim() {
        isInit = true;
        path.reset();
        diamondXorPath.reset();
        postInvalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!isInit) {
            canvas.clipRect(rectF);
        }
        // The path is reset right after clipping. Without a fresh setter call before the next
        // frame, that frame is drawn without this clip.
        if (path != null && !path.isEmpty()) {
            canvas.clipPath(path);
            path.reset();
        }
        if (diamondXorPath != null && !diamondXorPath.isEmpty()) {
            // API 28 and later use clipOutPath. Older versions combine the clip with Region.Op.XOR
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                canvas.clipOutPath(diamondXorPath);
            } else {
                canvas.clipPath(diamondXorPath, Region.Op.XOR);
            }
            diamondXorPath.reset();
        }
        // The background is drawn after the clips are applied, so effects cut it together with the
        // children.
        drawBg(canvas);
        super.dispatchDraw(canvas);
    }

    //    绘制背景
    private void drawBg(Canvas canvas) {
        // A null or empty type, or the Icon types ShapeSquare and ShapeRect, draw a rectangle.
        // ShapeRing draws an ellipse. Line and any other value draw no background.
        if (extensionStyle == null || TextUtils.isEmpty(extensionStyle.type)) {
            drawRectBg(canvas);
        } else {
            if (extensionStyle.type.equalsIgnoreCase("Icon")) {
                if (!TextUtils.isEmpty(extensionStyle.IconType)) {
                    if (extensionStyle.IconType.equalsIgnoreCase("ShapeRing")) {
                        drawRingBg(canvas);
                    }
                    if (extensionStyle.IconType.equalsIgnoreCase("ShapeSquare") || extensionStyle.IconType.equalsIgnoreCase("ShapeRect")) {
                        drawRectBg(canvas);
                    }
                }
            } else if (extensionStyle.type.equalsIgnoreCase("Line")) {

            }
        }
    }

    private void drawRectBg(Canvas canvas) {
        try {
            // No border colour, or a thickness of zero or less, means only a fill is drawn. With
            // four corner radii the fill is a rounded rect over the whole view; otherwise
            // drawColor fills the current clip.
            if (TextUtils.isEmpty(borderColor) || borderThickness <= 0) {
                if (!TextUtils.isEmpty(textBackgroundColor)) {
                    if (borderCornerRadius != null && borderCornerRadius.size() >= 4) {
                        rectFInnerBg.left = 0;
                        rectFInnerBg.top = 0;
                        rectFInnerBg.right = getWidth();
                        rectFInnerBg.bottom = getHeight();
                        // The stroke width does not matter for a FILL paint.
                        resetPaint(textBackgroundColor, Paint.Style.FILL, 0.1f);
                        canvas.drawRoundRect(rectFInnerBg, (float) (borderCornerRadius.get(0) * ratio), (float) (borderCornerRadius.get(0) * ratio), innerPaint);
                    } else {
                        canvas.drawColor(Color.parseColor(textBackgroundColor));
                    }
                }
            } else {
                // A stroke is centred on its outline, so the rect is inset by half the thickness
                // to keep the stroke inside the view. With thickness 6 and width 100 the rect
                // spans 3..97 and the stroke covers 0..100.
                if (borderCornerRadius != null && borderCornerRadius.size() >= 4) {
                    resetPaint(borderColor, Paint.Style.STROKE, (float) borderThickness);
                    rectFBorder.left = (float) (0 + borderThickness / 2);
                    rectFBorder.top = (float) (0 + borderThickness / 2);
                    rectFBorder.right = (float) (getWidth() - borderThickness / 2);
                    rectFBorder.bottom = (float) (getHeight() - borderThickness / 2);
                    canvas.drawRoundRect(rectFBorder, (float) (borderCornerRadius.get(0) * ratio), (float) (borderCornerRadius.get(0) * ratio), innerPaint);
                    // The fill is inset by the full thickness so it sits inside the stroke. It
                    // uses the same corner radius as the border.
                    if (!TextUtils.isEmpty(textBackgroundColor)) {
                        resetPaint(textBackgroundColor, Paint.Style.FILL, 0.1f);
                        rectFInnerBg.left = (float) borderThickness;
                        rectFInnerBg.top = (float) borderThickness;
                        rectFInnerBg.right = getWidth() - (float) borderThickness;
                        rectFInnerBg.bottom = getHeight() - (float) borderThickness;
                        canvas.drawRoundRect(rectFInnerBg, (float) (borderCornerRadius.get(0) * ratio), (float) (borderCornerRadius.get(0) * ratio), innerPaint);
                    }
                } else {
                    resetPaint(borderColor, Paint.Style.STROKE, (float) borderThickness);
                    canvas.drawRect((float) (0 + borderThickness / 2), (float) (0 + borderThickness / 2), (float) (getWidth() - borderThickness / 2), (float) (getHeight() - borderThickness / 2), innerPaint);
                    if (!TextUtils.isEmpty(textBackgroundColor)) {
                        resetPaint(textBackgroundColor, Paint.Style.FILL, 1);
                        canvas.drawRect((float) borderThickness, (float) borderThickness, getWidth() - (float) borderThickness, getHeight() - (float) borderThickness, innerPaint);
                    }
                }
            }
        } catch (Exception e) {

        }
    }


    /**
     * Calling reset first clears everything left from the previous call, so each caller sets every
     * attribute it relies on. parseColor throws on a bad string, and the draw methods catch that.
     */
    private void resetPaint(String color, Paint.Style style, float pxWidth) {
        innerPaint.reset();
        innerPaint.setAntiAlias(true);
        innerPaint.setColor(Color.parseColor(color));
        innerPaint.setStyle(style);
        innerPaint.setStrokeWidth(pxWidth);
    }

    /**
     * Same layout as drawRectBg, but ellipses are inscribed in the rects. Without a border the
     * fill covers the full view bounds.
     */
    private void drawRingBg(Canvas canvas) {
        try {
            if (rectFBorder == null || rectFInnerBg == null) {
                return;
            }
            rectFBorder.left = 0;
            rectFBorder.top = 0;
            rectFBorder.right = getWidth();
            rectFBorder.bottom = getHeight();
            if (TextUtils.isEmpty(borderColor) || borderThickness <= 0) {
                if (!TextUtils.isEmpty(textBackgroundColor)) {
                    resetPaint(textBackgroundColor, Paint.Style.FILL, 1);
                    canvas.drawOval(rectFBorder, innerPaint);
                }
            } else {
                // The border oval is inset by half the thickness, the same as the rectangle
                // stroke.
                resetPaint(borderColor, Paint.Style.STROKE, (float) borderThickness);
                rectFBorder.left = (float) (0 + borderThickness / 2);
                rectFBorder.top = (float) (0 + borderThickness / 2);
                rectFBorder.right = (float) (getWidth() - borderThickness / 2);
                rectFBorder.bottom = (float) (getHeight() - borderThickness / 2);
                canvas.drawOval(rectFBorder, innerPaint);
                if (!TextUtils.isEmpty(textBackgroundColor)) {
                    resetPaint(textBackgroundColor, Paint.Style.FILL, 1);
                    rectFInnerBg.left = (float) borderThickness;
                    rectFInnerBg.top = (float) borderThickness;
                    rectFInnerBg.right = getWidth() - (float) borderThickness;
                    rectFInnerBg.bottom = getHeight() - (float) borderThickness;
                    canvas.drawOval(rectFInnerBg, innerPaint);
                }
            }
        } catch (Exception e) {
        }
    }

    //    左右分割-展开
    public void setLeftRightSplitOpen(float x) {
        if (rectF == null) {
            return;
        }
        isInit = false;
        // Shows a strip centred horizontally that extends x to each side. With width 200 and x 30
        // it spans 70..130; x equal to half the width shows everything.
        this.rectF.left = getMeasuredWidth() / 2f - x;
        this.rectF.top = 0;
        this.rectF.right = getMeasuredWidth() / 2f + x;
        this.rectF.bottom = getMeasuredHeight();
        postInvalidate();
    }

    //    左右分割-收拢
    public void setLeftRightSplitClose(float x) {
        if (rectF == null) {
            return;
        }
        isInit = false;
        // Hides x pixels at both the left and right edges. x = 0 shows everything, and x equal to
        // half the width shows nothing.
        this.rectF.left = x;
        this.rectF.top = 0;
        this.rectF.right = getMeasuredWidth() - x;
        this.rectF.bottom = getMeasuredHeight();
        postInvalidate();
    }

    //    上下分割-展开
    public void setTopBottomSplitOpen(float y) {
        if (rectF == null) {
            return;
        }
        isInit = false;
        this.rectF.left = 0;
        // The vertical form of the split: a band centred on the middle of the view, extending y
        // above and below it.
        this.rectF.top = getMeasuredHeight() / 2f - y;
        this.rectF.right = getMeasuredWidth();
        this.rectF.bottom = getMeasuredHeight() / 2f + y;
        postInvalidate();
    }

    //    上下分割-收拢
    public void setTopBottomSplitClose(float y) {
        if (rectF == null) {
            return;
        }
        isInit = false;
        this.rectF.left = 0;
        // Hides y pixels at both the top and bottom edges.
        this.rectF.top = y;
        this.rectF.right = getMeasuredWidth();
        this.rectF.bottom = getMeasuredHeight() - y;
        postInvalidate();
    }

    //    裁剪区域左边界为x
    public void setLeftOutNeedAddLeft(float x) {
        if (rectF == null) {
            return;
        }
        isInit = false;
        // Everything left of x is hidden. Raising x from 0 to the width wipes the view away from
        // the left.
        this.rectF.left = x;
        this.rectF.top = 0;
        this.rectF.right = getMeasuredWidth();
        this.rectF.bottom = getMeasuredHeight();
        postInvalidate();
    }

    //    裁剪区域左边界为x，上边界略超出
    public void setRightInNeedReduceLeft(float x) {
        if (rectF == null) {
            return;
        }
        isInit = false;
        this.rectF.left = x;
        // The top edge is placed 5 px above the view, so the clip does not cut along the view's
        // top edge.
        this.rectF.top = -5;
        this.rectF.right = getMeasuredWidth();
        this.rectF.bottom = getMeasuredHeight();
        postInvalidate();
    }

    //    菱形-向内，异或裁剪
    public void setDiamondInnerOpen(float percent) {
        if (diamondXorPath == null) {
            return;
        }
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        diamondXorPath.reset();
        diamondXorPath.moveTo(width / 2f, -height / 2f + height * percent);
        diamondXorPath.lineTo(-width / 2f + width * percent, height / 2f);
        diamondXorPath.lineTo(width / 2f, height + height / 2f - height * percent);
        diamondXorPath.lineTo(width + width / 2f - width * percent, height / 2f);
        diamondXorPath.close();
        postInvalidate();
    }

    //    菱形-向内
    public void setDiamondInnerClose(float percent) {
        if (path == null) {
            return;
        }
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        path.reset();
        path.moveTo(width / 2f, -height / 2f + height * percent);
        path.lineTo(-width / 2f + width * percent, height / 2f);
        path.lineTo(width / 2f, height + height / 2f - height * percent);
        path.lineTo(width + width / 2f - width * percent, height / 2f);
        path.close();
        postInvalidate();
    }

    //    菱形-向外
    public void setDiamondOuterOpen(float percent) {
        if (path == null) {
            return;
        }
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        path.reset();
        path.moveTo(width / 2f, height / 2f - height * percent);
        path.lineTo(width / 2f - width * percent, height / 2f);
        path.lineTo(width / 2f, height / 2f + height * percent);
        path.lineTo(width / 2f + width * percent, height / 2f);
        path.close();
        postInvalidate();
    }

    //    菱形-向外，异或裁剪
    public void setDiamondOuterClose(float percent) {
        if (diamondXorPath == null) {
            return;
        }
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        diamondXorPath.reset();
        diamondXorPath.moveTo(width / 2f, height / 2f - height * percent);
        diamondXorPath.lineTo(width / 2f - width * percent, height / 2f);
        diamondXorPath.lineTo(width / 2f, height / 2f + height * percent);
        diamondXorPath.lineTo(width / 2f + width * percent, height / 2f);
        diamondXorPath.close();
        postInvalidate();
    }

    //    裁剪区域下边界为y
    public void setBottomOutNeedReduceBottom(float y) {
        if (rectF == null) {
            return;
        }
        isInit = false;
        this.rectF.left = 0;
        this.rectF.top = 0;
        this.rectF.right = getMeasuredWidth();
        // Only rows 0..y stay visible; lowering y hides the view from the bottom.
        this.rectF.bottom = y;
        postInvalidate();
    }

    //    裁剪区域右边界为x
    public void setRightOutNeedReduceRight(float x) {
        if (rectF == null) {
            return;
        }
        isInit = false;
        this.rectF.left = 0;
        this.rectF.top = 0;
        // Only columns 0..x stay visible.
        this.rectF.right = x;
        this.rectF.bottom = getMeasuredHeight();
        postInvalidate();
    }

    //    裁剪区域上边界为y
    public void setBottomInNeedReduceTop(float y) {
        if (rectF == null) {
            return;
        }
        isInit = false;
        this.rectF.left = 0;
        // Everything above y is hidden.
        this.rectF.top = y;
        this.rectF.right = getMeasuredWidth();
        this.rectF.bottom = getMeasuredHeight();

        postInvalidate();
    }

    //    裁剪区域上边界为y
    public void setUpOutNeedAddTop(float y) {
        if (rectF == null) {
            return;
        }
        isInit = false;
        this.rectF.left = 0;
        this.rectF.top = y;
        this.rectF.right = getMeasuredWidth();
        this.rectF.bottom = getMeasuredHeight();
        postInvalidate();
    }

    //    进入  向右（增右）
    public void setLeftInNeedAddRight(float x) {
        if (rectF == null) {
            return;
        }
        isInit = false;
        this.rectF.left = 0;
        this.rectF.top = 0;
        // Raising x from 0 to the width reveals the view from the left edge toward the right.
        this.rectF.right = x;
        this.rectF.bottom = getMeasuredHeight();
        postInvalidate();
    }

    //    进入-向下
    public void setUpInNeedAddBottom(float y) {
        if (rectF == null) {
            return;
        }
        isInit = false;
        this.rectF.left = 0;
        this.rectF.top = 0;
        this.rectF.right = getMeasuredWidth();
        // Raising y from 0 to the height reveals the view from the top downward.
        this.rectF.bottom = y;
        postInvalidate();
    }

    //    百叶窗-左开
    public void setBlindsLeftOpen(float x) {
        if (path == null) {
            return;
        }
        path.reset();
        // The strip width is s = width/6. Strip i shows [s*(i+1)-x, s*(i+1)], growing leftward
        // from its right edge. With width 600 and x 40, strip 0 shows 60..100; x = s shows
        // everything.
        for (int i = 0; i < blindsCount; i++) {
            path.addRect((getMeasuredWidth() / (blindsCount * 1f)) * (i + 1) - x, 0, (getMeasuredWidth() / (blindsCount * 1f)) * (i + 1), getMeasuredHeight(), Path.Direction.CW);
        }
        postInvalidate();
    }

    //    百叶窗-左关
    public void setBlindsLeftClose(float x) {
        if (path == null) {
            return;
        }
        path.reset();
        // Strip i shows [i*s, i*s+x], growing rightward from its left edge. The "* 0" term adds
        // nothing.
        for (int i = 0; i < blindsCount; i++) {
            //数值为起始位置
            path.addRect((getMeasuredWidth() / (blindsCount * 1f)) * 0 + i * (getMeasuredWidth() / (blindsCount * 1f)), 0, (getMeasuredWidth() / (blindsCount * 1f)) * 0 + i * (getMeasuredWidth() / (blindsCount * 1f)) + x, getMeasuredHeight(), Path.Direction.CW);
        }
        postInvalidate();
    }

    //    百叶窗-上开
    public void setBlindsUpOpen(float y) {
        if (path == null) {
            return;
        }
        path.reset();
        // The vertical form of setBlindsLeftOpen: each horizontal band grows upward from its
        // bottom edge by y.
        for (int i = 0; i < blindsCount; i++) {
            path.addRect(0, (getMeasuredHeight() / (blindsCount * 1f)) * (i + 1) - y, getMeasuredWidth(), (getMeasuredHeight() / (blindsCount * 1f)) * (i + 1), Path.Direction.CW);
        }
        postInvalidate();
    }

    //    百叶窗-上关
    public void setBlindsUpClose(float y) {
        if (path == null) {
            return;
        }
        path.reset();
        // Each horizontal band grows downward from its top edge by y, starting at i*height/6.
        for (int i = 0; i < blindsCount; i++) {

            path.addRect(0, (getMeasuredHeight() / (blindsCount * 1f)) * 0 + i * (getMeasuredHeight() / (blindsCount * 1f)), getMeasuredWidth(), (getMeasuredHeight() / (blindsCount * 1f)) * 0 + i * (getMeasuredHeight() / (blindsCount * 1f)) + y, Path.Direction.CW);
        }
        postInvalidate();
    }

    //    扇形-顺时针开
    public void setSectorClockwiseOpen(float angle) {
        if (path == null) {
            return;
        }
        path.reset();
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        // The arc's bounding square has a half-side equal to the view diagonal and is centred on
        // the view, so the wedge reaches past every corner. The term width / 1 + hypotenuse -
        // width / 2f equals width/2 + hypotenuse.
        float hypotenuse = (float) Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));

        RectF rectFArc = new RectF(width / 2f - hypotenuse, height / 2f - hypotenuse, width / 1 + hypotenuse - width / 2f, height / 1 + hypotenuse - height / 2f);
        // Starts at 270 degrees, straight up, and sweeps 360*angle clockwise (y points down on
        // screen). The line to the centre then closes the wedge. With angle 0.25 the top-right
        // quarter is visible.
        path.addArc(rectFArc, 270, 360 * angle);
        path.lineTo(width / 2f, height / 2f);
        path.close();
        postInvalidate();
    }

    //    扇形-顺时针关，异或裁剪
    public void setSectorClockwiseClose(float angle) {
        if (diamondXorPath == null) {
            return;
        }
        diamondXorPath.reset();
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        float hypotenuse = (float) Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));

        RectF rectFArc = new RectF(width / 2f - hypotenuse, height / 2f - hypotenuse, width / 1 + hypotenuse - width / 2f, height / 1 + hypotenuse - height / 2f);
        // The same clockwise wedge, clipped out: as angle rises from 0 to 1, the hidden part grows
        // clockwise from the top.
        diamondXorPath.addArc(rectFArc, 270, 360 * angle);
        diamondXorPath.lineTo(width / 2f, height / 2f);
        diamondXorPath.close();
        postInvalidate();

    }

    //    扇形-逆时针开，异或裁剪
    public void setSectorCounterClockwiseOpen(float angle) {
        if (diamondXorPath == null) {
            return;
        }
        diamondXorPath.reset();
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        float hypotenuse = (float) Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));

        RectF rectFArc = new RectF(width / 2f - hypotenuse, height / 2f - hypotenuse, width / 1 + hypotenuse - width / 2f, height / 1 + hypotenuse - height / 2f);
        // A wedge of 360-360*angle degrees from the top is clipped out. What remains visible is
        // the 360*angle degrees running counterclockwise from the top, so it grows
        // counterclockwise as angle rises.
        diamondXorPath.addArc(rectFArc, 270, 360 - 360 * angle);
        diamondXorPath.lineTo(width / 2f, height / 2f);
        diamondXorPath.close();

        postInvalidate();
    }

    //    扇形-逆时针关
    public void setSectorCounterClockwiseClose(float angle) {
        if (path == null) {
            return;
        }
        path.reset();
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        float hypotenuse = (float) Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));

        RectF rectFArc = new RectF(width / 2f - hypotenuse, height / 2f - hypotenuse, width / 1 + hypotenuse - width / 2f, height / 1 + hypotenuse - height / 2f);
        // The visible wedge covers 270..270+360*(1-angle) degrees. As angle rises, its end
        // retreats counterclockwise toward the top until nothing shows at angle 1.
        path.addArc(rectFArc, 270, 360 - 360 * angle);
        path.lineTo(width / 2f, height / 2f);
        path.close();
        postInvalidate();
    }

}
