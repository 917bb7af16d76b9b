/*
 * Clips and paints the background of a RelativeLayout so that slide transition effects can reveal
 * or hide its content frame by frame. The public setters store a clip shape and call
 * postInvalidate. dispatchDraw then intersects the canvas with rectF once a setter has cleared
 * isInit, intersects it with path, removes diamondXorPath, draws a shape background chosen from
 * extensionStyle, and finally draws the children. Both paths are reset right after they are
 * applied, so an animation must call its setter before every frame, while the rectangle stays in
 * force until cancelAnim. setShapeStyle copies opacity, scale, rotation and border data from a
 * style bean into the view and into the fields the background drawing reads.
 */
package com.pelbelor.courseware;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.pelbelor.courseware.entity.Presentation;

import java.util.List;

/**
 * ppt转场的截取画面父类容器
 * 有些动画是不用设置背景的，所以想在这里进行处理
 */
public abstract class BasePPTClipLayout extends RelativeLayout {

    /**
     * 画笔
     */
    private Paint innerPaint;
    /**
     * Clip rectangle for the wipe, push and split effects. dispatchDraw applies it only while
     * isInit is false, and it keeps its last bounds across frames until a setter changes them.
     */
    private RectF rectF;
    /**
     * 裁剪路径
     */
    private Path path;
    /**
     * Shape removed from the drawing area on the next frame, by clipOutPath or by XOR before
     * Android P. It is cleared after each use, whereas path is intersected with the clip instead.
     */
    private Path diamondXorPath;
    /**
     * True at first and again after cancelAnim. While it is true, rectF is not used as a clip.
     */
    private boolean isInit = true;
    /**
     * Number of equal strips in the blinds effects. On a 600 px wide view, each vertical strip is
     * 100 px.
     */
    private int blindsCount = 6; // 百叶窗分为6份
    /**
     * 目标形状与排列
     */
    protected Presentation.Slide.Shape.ExtensionStyleBean extensionStyle;
    /**
     * 形状背景
     */
    protected String textBackgroundColor;
    /**
     * Only the first entry is read, as both corner radii, and only when the list holds at least
     * four entries. Otherwise the rectangle gets square corners.
     */
    public List<Double> borderCornerRadius;
    /**
     * Reused for the outline bounds, which are inset by half the border so that the centred stroke
     * stays inside the view.
     */
    private RectF rectFBorder;
    /**
     * Reused for the fill bounds, which are inset by the whole border thickness so that the fill
     * sits inside the outline.
     */
    private RectF rectFInnerBg;
    /**
     * Color string passed to Color.parseColor. When it is empty or null, no outline is drawn.
     */
    protected String borderColor;
    /**
     * Stroke width, already multiplied by the ratio given to setShapeStyle. When it is zero or
     * less, no outline is drawn.
     */
    protected double borderThickness;
    /**
     * Multiplies the first corner radius in drawRectBg. setShapeStyle takes its own ratio argument
     * and does not set this field.
     */
    protected float ratio;
    /**
     * Flip values copied from the style bean by setShapeStyle.
     */
    public int verticalFlipScale,horizontalFlipScale;


    /**
     * Each constructor calls init, so the paint, rectangles and paths exist before the first draw.
     */
    public BasePPTClipLayout(Context context) {
        super(context);
        init();
    }

    public BasePPTClipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BasePPTClipLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BasePPTClipLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Chooses the background. With no extension style or an empty type, a rectangle is drawn. Type
     * Icon draws an oval for IconType ShapeRing and a rectangle for ShapeSquare or ShapeRect. Type
     * Line and any other type draw nothing. Both strings are compared ignoring case.
     */
    private void drawBg(Canvas canvas) {
        if(extensionStyle!=null&&!TextUtils.isEmpty(extensionStyle.type)){
            if(extensionStyle.type.equalsIgnoreCase("Icon")){
                // ShapeRing
                if(!TextUtils.isEmpty(extensionStyle.IconType)){
                    if(extensionStyle.IconType.equalsIgnoreCase("ShapeRing")){
                        //圆的背景
                        drawRingBg(canvas);
                    }
                    if(extensionStyle.IconType.equalsIgnoreCase("ShapeSquare") || extensionStyle.IconType.equalsIgnoreCase("ShapeRect")){
                        //矩形
                        drawRectBg(canvas);
                    }
                }
            }else if(extensionStyle.type.equalsIgnoreCase("Line")){
                // 线条不绘制背景
            }
        }else {
            //矩形
            drawRectBg(canvas);
        }
    }

    /**
     * 绘制圆的背景图
     * @param canvas
     */
    private void drawRingBg(Canvas canvas) {
        // Any exception, such as Color.parseColor rejecting a color string, ends the method and
        // skips the rest of this background for the frame.
        try {
            if (rectFBorder != null && rectFInnerBg != null) {
                // Start from the full view bounds. This oval is used unchanged when there is no
                // border.
                rectFBorder.left = 0;
                rectFBorder.top = 0;
                rectFBorder.right = getWidth();
                rectFBorder.bottom = getHeight();

                // 绘制外圈
                if(!TextUtils.isEmpty(borderColor)&&borderThickness>0.0){
                    resetPaint(borderColor, Paint.Style.STROKE, (float)borderThickness);
                    // Inset by half the stroke because a stroke is centred on its oval. On a 200
                    // px wide view with a 10 px border, the oval spans 5 to 195 and the stroke
                    // covers 0 to 200.
                    rectFBorder.left = (float) (0.0 + borderThickness / 2.0);
                    rectFBorder.top =  (float) (0.0 + borderThickness / 2.0);
                    rectFBorder.right = (float) (getWidth() - borderThickness / 2.0);
                    rectFBorder.bottom = (float) (getHeight() - borderThickness / 2.0);
                    canvas.drawOval(rectFBorder, innerPaint);

                    // 绘制形状内的背景色
                    if (!TextUtils.isEmpty(textBackgroundColor)) {
                        resetPaint(textBackgroundColor, Paint.Style.FILL,1f);
                        // The fill oval is inset by the full thickness, 10 to 190 in the same
                        // example, so it meets the inner edge of the outline.
                        rectFInnerBg.left = (float) (borderThickness);
                        rectFInnerBg.top = (float) (borderThickness);
                        rectFInnerBg.right = (float) getWidth() - (float) borderThickness;
                        rectFInnerBg.bottom = (float) getHeight() - (float) borderThickness;
                        canvas.drawOval(rectFInnerBg, innerPaint);
                    }
                }else if(!TextUtils.isEmpty(textBackgroundColor)){
                    resetPaint(textBackgroundColor, Paint.Style.FILL,1f);
                    canvas.drawOval(rectFBorder, innerPaint);
                }

            }
        }catch (Exception e){}
    }

    /**
     * 绘制矩形背景色
     * @param canvas
     */
    private void drawRectBg(Canvas canvas) {
        // As in drawRingBg, an exception such as an unreadable color ends the drawing for this
        // frame.
        try {
            // 绘制形状内的背景色
            if (TextUtils.isEmpty(borderColor)||borderThickness<=0.0) {
                // Reached when the border color is empty or the thickness is zero or less. Only
                // the fill is drawn, and nothing at all without a background color.
                if (!TextUtils.isEmpty(textBackgroundColor)) {
                    // 绘制圆角或矩形
                    if (borderCornerRadius != null&&borderCornerRadius.size()>=4) {
                        // A filled rounded rectangle over the full view. The 0.1 stroke width has
                        // no effect on a FILL paint.
                        rectFInnerBg.left = 0;
                        rectFInnerBg.top = 0;
                        rectFInnerBg.right = getWidth();
                        rectFInnerBg.bottom = getHeight();
                        resetPaint(textBackgroundColor, Paint.Style.FILL,0.1f);
                        canvas.drawRoundRect(rectFInnerBg,(float) (borderCornerRadius.get(0) * ratio),(float) (borderCornerRadius.get(0) * ratio),innerPaint);
                    }else {
                        // drawColor paints the whole current clip, which dispatchDraw has already
                        // narrowed, rather than a shape.
                        canvas.drawColor(Color.parseColor(textBackgroundColor));
                    }
                }
            } else {
                // Outline case. The stroke rectangle is inset by half the thickness and the fill
                // by the full thickness, as in drawRingBg, and the same radius is used for both.
                if (borderCornerRadius != null&&borderCornerRadius.size()>=4) {
                    // 边框色
                    resetPaint(borderColor, Paint.Style.STROKE,(float)borderThickness);
                    rectFBorder.left = (float) (0.0 + borderThickness / 2.0);
                    rectFBorder.top = (float) (0.0 + borderThickness / 2.0);
                    rectFBorder.right = (float) (getWidth() - borderThickness / 2.0);
                    rectFBorder.bottom = (float) (getHeight() - borderThickness / 2.0);
                    canvas.drawRoundRect(rectFBorder,(float) (borderCornerRadius.get(0) * ratio),(float) (borderCornerRadius.get(0) * ratio),innerPaint);

                    // 绘制形状内的背景色
                    if (!TextUtils.isEmpty(textBackgroundColor)) {
                        resetPaint(textBackgroundColor, Paint.Style.FILL,0.1f);
                        rectFInnerBg.left = (float) (borderThickness);
                        rectFInnerBg.top = (float) (borderThickness);
                        rectFInnerBg.right = (float) getWidth() - (float) borderThickness;
                        rectFInnerBg.bottom = (float) getHeight() - (float) borderThickness;
                        canvas.drawRoundRect(rectFInnerBg,(float) (borderCornerRadius.get(0) * ratio),(float) (borderCornerRadius.get(0) * ratio),innerPaint);
                    }
                } else {
                    // Square corners, with the same half and full insets for outline and fill.
                    resetPaint(borderColor, Paint.Style.STROKE,(float)borderThickness);
                    canvas.drawRect((float) (0.0 + borderThickness / 2.0), (float) (0.0 + borderThickness / 2.0), (float) (getWidth() - borderThickness / 2.0), (float) (getHeight() - borderThickness / 2.0), innerPaint);

                    // 绘制形状内的背景色
                    if (!TextUtils.isEmpty(textBackgroundColor)) {
                        resetPaint(textBackgroundColor, Paint.Style.FILL,1f);
                        canvas.drawRect((float) (borderThickness), (float) (borderThickness), (float) getWidth() - (float) borderThickness, (float) getHeight() - (float) borderThickness, innerPaint);
                    }
                }
            }
        }catch (Exception e){}
    }

    /**
     * Creates the paint, the clip rectangle, both paths and the two background rectangles.
     * dispatchDraw and the background methods use them without null checks.
     */
    private void init() {
        innerPaint = new Paint();
        innerPaint.setStyle(Paint.Style.FILL);
        rectF = new RectF();
        //裁剪路径
        path = new Path();
        //异或裁剪路径
        diamondXorPath = new Path();
        path.reset();
        diamondXorPath.reset();
        rectFBorder = new RectF();
        rectFInnerBg = new RectF();
    }

    /**
     * Clears all earlier paint settings, then sets anti-aliasing, the parsed color, the style and
     * the stroke width. Color.parseColor throws on a string it cannot read, which the calling draw
     * methods catch.
     */
    private void resetPaint(String color,Paint.Style style,float width) {
        innerPaint.reset();
        innerPaint.setAntiAlias(true);
        innerPaint.setColor(Color.parseColor(color));
        innerPaint.setStyle(style);
        innerPaint.setStrokeWidth(width);
    }

    /**
     * 取消动画
     */
    public void cancelAnim() {
        // Turns off the rectangle clip and empties both paths so the next frame draws the whole
        // view. postInvalidate allows the call from a non-UI thread.
        isInit = true;
        path.reset();
        diamondXorPath.reset();
        postInvalidate();
    }

    /**
     * dispatch
     *
     * @param canvas canvas
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // All clips are set before drawBg and the children draw, so the background and the
        // children are cut to the same shape. clipRect and clipPath intersect, so rectF and path
        // both limit the view when both are set.
        if (!isInit) {
            canvas.clipRect(rectF);
        }
        if (path != null && !path.isEmpty()) {
            canvas.clipPath(path);
            // Resetting here makes the path last one frame only. An animator must call its setter
            // again before each frame, or the view draws without that clip.
            path.reset();
        }
        if (diamondXorPath != null && !diamondXorPath.isEmpty()) {
            // XOR keeps the pixels inside exactly one of the current clip and the path; where XOR
            // is not allowed, the path is clipped out instead. With no earlier clip, both hide the
            // path's area and show the rest. The "Close" diamond and
            // clockwise sector, and the "Open" counter-clockwise sector and rectangle splits, work
            // by this inverse.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                canvas.clipOutPath(diamondXorPath);
            } else {
                canvas.clipPath(diamondXorPath, Region.Op.XOR);
            }
            // Same one-frame lifetime as path.
            diamondXorPath.reset();
        }

        drawBg(canvas);
        super.dispatchDraw(canvas);
    }

    /**
     * =======================================================
     * ==============擦除（从左到右）效果开始====================
     * ========================================================
     */
    /**
     * 从左到右xx距离可见，之前区域不可见
     *
     * @param size size
     */
    public void setLeftInNeedAddRight(float size) {
        // Shows only the left size pixels. On a 400 px wide view, size 100 keeps 0 to 100 visible.
        // This uses the measured size, so the view must already be measured.
        if (rectF == null)
            return;
        // Clearing isInit makes dispatchDraw use rectF from now on until cancelAnim.
        isInit = false;
        rectF.left = 0;
        rectF.top = 0;
        rectF.right = size;
        rectF.bottom = getMeasuredHeight();
        postInvalidate();
    }

    /**
     * 从左到右，左侧xx距离不可见
     *
     * @param size size
     */
    public void setLeftOutNeedAddLeft(float size) {
        // Hides the left size pixels and shows the rest. Size 100 on a 400 px view leaves 100 to
        // 400 visible.
        if (rectF == null)
            return;
        isInit = false;
        rectF.left = size;
        rectF.top = 0;
        rectF.right = getMeasuredWidth();
        rectF.bottom = getMeasuredHeight();
        postInvalidate();
    }

    /**
     * 擦除（从左到右）效果结束================================================
     */


    /**
     * =======================================================
     * ==============擦除（从右到左）效果开始====================
     * ========================================================
     */
    /**
     * 从右到左，右侧xx距离不可见
     *
     * @param size size
     */
    public void setRightOutNeedReduceRight(float size) {
        // Same bounds as setLeftInNeedAddRight: 0 to size is visible, so a falling size hides the
        // view from the right.
        if (rectF == null)
            return;
        isInit = false;
        rectF.left = 0;
        rectF.top = 0;
        rectF.right = size;
        rectF.bottom = getMeasuredHeight();
        postInvalidate();
    }

    /**
     * 从右到左，之前xx距离不可见
     *
     * @param size size
     */
    public void setRightInNeedReduceLeft(float size) {
        // Visible from size to the right edge, so a falling size uncovers more from the left. Same
        // bounds as setLeftOutNeedAddLeft.
        if (rectF == null)
            return;
        isInit = false;
        rectF.left = size;
        rectF.top = 0;
        rectF.right = getMeasuredWidth();
        rectF.bottom = getMeasuredHeight();
        postInvalidate();
    }

    /**
     * 擦除（从右到左）效果结束=================================================
     */


    /**
     * =======================================================
     * ==============推进（从上到下）效果开始====================
     * ========================================================
     */
    /**
     * 从上到下，上侧xx距离不可见
     *
     * @param size size
     */
    public void setUpOutNeedAddTop(float size) {
        // Visible from size down to the bottom edge.
        if (rectF == null)
            return;
        isInit = false;
        rectF.left = 0;
        rectF.top = size;
        rectF.right = getMeasuredWidth();
        rectF.bottom = getMeasuredHeight();
        postInvalidate();
    }

    /**
     * 从上到下，下侧xx距离之后不可见
     *
     * @param size size
     */
    public void setUpInNeedAddBottom(float size) {
        // Visible from the top edge down to size.
        if (rectF == null)
            return;
        isInit = false;
        rectF.left = 0;
        rectF.top = 0;
        rectF.right = getMeasuredWidth();
        rectF.bottom = size;
        postInvalidate();
    }

    /**
     * 推进（从上到下）效果结束=================================================
     */


    /**
     * =======================================================
     * ==============推进（从下到上）效果开始====================
     * ========================================================
     */
    /**
     * 从下到上，下侧xx距离之后不可见
     *
     * @param size size
     */
    public void setBottomOutNeedReduceBottom(float size) {
        // Same bounds as setUpInNeedAddBottom: the top edge down to size.
        if (rectF == null)
            return;
        isInit = false;
        rectF.left = 0;
        rectF.top = 0;
        rectF.right = getMeasuredWidth();
        rectF.bottom = size;
        postInvalidate();
    }

    /**
     * 从下到上，上侧xx距离不可见
     *
     * @param size size
     */
    public void setBottomInNeedReduceTop(float size) {
        // Same bounds as setUpOutNeedAddTop: size down to the bottom edge.
        if (rectF == null)
            return;
        isInit = false;
        rectF.left = 0;
        rectF.top = size;
        rectF.right = getMeasuredWidth();
        rectF.bottom = getMeasuredHeight();
        postInvalidate();
    }

    /**
     * 推进（从下到上）效果结束=================================================
     */


    /**
     * =======================================================
     * ==============劈裂（从中间到上下）效果开始（指开）====================
     * ========================================================
     */

    /**
     * 从中间到上下，上下侧xx距离不可见
     *
     * @param size size
     */
    public void setTopBottomSplitOpen(float size) {
        // Shows a horizontal band reaching size pixels above and below the middle. On a 600 px
        // tall view, size 100 keeps 200 to 400 visible and size 300 shows everything.
        if (rectF == null)
            return;
        isInit = false;
        rectF.left = 0;
        rectF.top = getMeasuredHeight() / 2F - size;
        rectF.right = getMeasuredWidth();
        rectF.bottom = getMeasuredHeight() / 2F + size;
        postInvalidate();
    }

    /**
     * 从上下向中间xx距离可见
     *
     * @param size size
     */
    public void setTopBottomSplitClose(float size) {
        // Shows the band from size to the height minus size. On a 600 px view, size 100 keeps 100
        // to 500, and size 300 leaves an empty band.
        if (rectF == null)
            return;
        isInit = false;
        rectF.left = 0;
        rectF.top = size;
        rectF.right = getMeasuredWidth();
        rectF.bottom = getMeasuredHeight() - size;
        postInvalidate();
    }

    /**
     * 劈裂（从中间到上下）（指开）效果结束================================================
     */


    /**
     * =======================================================
     * ==============劈裂（从左右到中间）效果开始（指开）====================
     * ========================================================
     */

    /**
     * 从左右到中间，左右侧xx距离不可见
     *
     * @param size size
     */
    public void setLeftRightSplitOpen(float size) {
        // Vertical form of setTopBottomSplitOpen: a band reaching size pixels on either side of
        // the horizontal centre.
        if (rectF == null)
            return;
        isInit = false;
        rectF.left = getMeasuredWidth() / 2F - size;
        rectF.top = 0;
        rectF.right = getMeasuredWidth() / 2F + size;
        rectF.bottom = getMeasuredHeight();
        postInvalidate();
    }

    /**
     * 从中间到左右xx距离可见
     *
     * @param size size
     */
    public void setLeftRightSplitClose(float size) {
        // Shows size to the width minus size, so the band narrows toward the middle as size grows.
        if (rectF == null)
            return;
        isInit = false;
        rectF.left = size;
        rectF.top = 0;
        rectF.right = getMeasuredWidth() - size;
        rectF.bottom = getMeasuredHeight();
        postInvalidate();
    }

    /**
     * 劈裂（从左右到中间）效果结束（指开）================================================
     */


    /**
     * =======================================================
     * ==============菱形（中间向四周）效果开始（指开）===========================
     * ========================================================
     */


    /**
     * 菱形向外扩散打开
     */
    public void setDiamondOuterOpen(float ratio) {
        // Builds a diamond around the centre with corners ratio times the height above and below
        // it and ratio times the width to each side. dispatchDraw keeps only its inside. At 0.5
        // the corners touch the edge midpoints, and at 1 the diamond contains the whole view.
        if (path == null)
            return;
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        path.reset();
        path.moveTo(width / 2F, height / 2F - ratio * height);
        path.lineTo(width / 2F - ratio * width, height / 2F);
        path.lineTo(width / 2F, height / 2F + ratio * height);
        path.lineTo(width / 2F + ratio * width, height / 2F);
        path.close();
        postInvalidate();
    }

    /**
     * 菱形向外扩散关闭
     */
    public void setDiamondOuterClose(float ratio) {
        // Same diamond as setDiamondOuterOpen, placed in diamondXorPath so that its inside is
        // hidden and only the area around it stays visible.
        if (diamondXorPath == null)
            return;
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        diamondXorPath.reset();
        diamondXorPath.moveTo(width / 2F, height / 2F - ratio * height);
        diamondXorPath.lineTo(width / 2F - ratio * width, height / 2F);
        diamondXorPath.lineTo(width / 2F, height / 2F + ratio * height);
        diamondXorPath.lineTo(width / 2F + ratio * width, height / 2F);
        diamondXorPath.close();
        postInvalidate();
    }

    /**
     * 菱形（中间向四周）效果结束=================================================
     */

    /**
     * =======================================================
     * ==============切入（向中间）效果开始====================
     * ========================================================
     */

    public void setDiamondInnerOpen(float ratio) {
        // Diamond with half-diagonals of (1 - ratio) times the height vertically and (1 - ratio)
        // times the width horizontally. At 0 it just contains the whole view, at 0.5 its corners
        // touch the edge midpoints, and at 1 it shrinks to the centre. Used as the hidden area, it
        // uncovers the view from the edges inward.
        if (diamondXorPath == null)
            return;
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        diamondXorPath.reset();
        diamondXorPath.moveTo(width / 2F, -height / 2F + ratio * height);
        diamondXorPath.lineTo(-width / 2F + ratio * width, height / 2F);
        diamondXorPath.lineTo(width / 2F, height + height / 2F - ratio * height);
        diamondXorPath.lineTo(width + width / 2F - ratio * width, height / 2F);
        diamondXorPath.close();
        postInvalidate();

    }

    /**
     * Same shrinking diamond, used as the visible area, so the view vanishes toward the centre as
     * ratio grows.
     */
    public void setDiamondInnerClose(float ratio) {
        if (path == null)
            return;
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        path.reset();
        path.moveTo(width / 2F, -height / 2F + ratio * height);
        path.lineTo(-width / 2F + ratio * width, height / 2F);
        path.lineTo(width / 2F, height + height / 2F - ratio * height);
        path.lineTo(width + width / 2F - ratio * width, height / 2F);
        path.close();
        postInvalidate();

    }


    /**
     * 切入（向中间）效果结束=================================================
     */


    /**
     * =======================================================
     * ==============扇形（顺时针）效果开始====================
     * ========================================================
     */
    public void setSectorClockwiseOpen(float ratio) {
        if (path == null)
            return;
        path.reset();
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // r is the full diagonal, larger than the distance from the centre to any corner, so the
        // wedge reaches past every edge. A 300 by 400 view gives r = 500 while its corners are 250
        // from the centre. The arc bounds are a square of side 2r centred on the view.
        float r = (float) Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
        //矩形size
        RectF rectRange = new RectF(width / 2F - r, height / 2F - r, width + r - width / 2F, height + r - height / 2F);
        // Starts at 270 degrees, which is straight up because Android angles run clockwise from
        // the right, and sweeps 360 × ratio clockwise. The line back to the centre closes a pie
        // wedge, which is the visible area, so ratio 0.25 shows 12 to 3 o'clock.
        path.addArc(rectRange, 270, 360 * ratio);
        path.lineTo(width / 2F, height / 2F);
        path.close();
        postInvalidate();

    }

    public void setSectorClockwiseClose(float ratio) {
        // Same wedge as setSectorClockwiseOpen, used as the hidden area, so the view is covered
        // clockwise from the top.
        if (diamondXorPath == null)
            return;
        diamondXorPath.reset();
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        //对长和宽
        float r = (float) Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
        //矩形size
        RectF rectRange = new RectF(width / 2F - r, height / 2F - r, width + r - width / 2F, height + r - height / 2F);
        //360 * ratio 代表圆圈*
        diamondXorPath.addArc(rectRange, 270, 360 * ratio);
        diamondXorPath.lineTo(width / 2F, height / 2F);
        diamondXorPath.close();
        postInvalidate();
    }

    /**
     * 扇形（顺时针）效果结束=================================================
     */


    /**
     * =======================================================
     * ==============扇形（逆时针）效果开始====================
     * ========================================================
     */
    public void setSectorCounterClockwiseOpen(float ratio) {
        // The wedge sweeps 360 − 360 × ratio clockwise from the top and is hidden. What stays
        // visible is the ratio share just counter-clockwise of 12 o'clock, so ratio 0.25 shows 9
        // to 12 o'clock.
        if (diamondXorPath == null)
            return;
        diamondXorPath.reset();
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        float r = (float) Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
        //矩形size
        RectF rectRange = new RectF(width / 2F - r, height / 2F - r, width + r - width / 2F, height + r - height / 2F);
        diamondXorPath.addArc(rectRange, 270, 360 - 360 * ratio);
        diamondXorPath.lineTo(width / 2F, height / 2F);
        diamondXorPath.close();
        postInvalidate();
    }

    public void setSectorCounterClockwiseClose(float ratio) {
        // Same wedge, used as the visible area. Its end moves counter-clockwise toward 12 o'clock
        // as ratio grows, so the view disappears in that direction.
        if (path == null)
            return;
        path.reset();
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        float r = (float) Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
        //矩形size
        RectF rectRange = new RectF(width / 2F - r, height / 2F - r, width + r - width / 2F, height + r - height / 2F);
        path.addArc(rectRange, 270, 360 - 360 * ratio);
        path.lineTo(width / 2F, height / 2F);
        path.close();
        postInvalidate();
    }

    /**
     * 扇形（逆时针）效果结束=================================================
     */


    /**
     * =======================================================
     * ==============百叶窗-方向向左关闭==================================
     * ========================================================
     */


    /**
     * 设置百叶窗从右到左关闭
     *
     * @param size 减少的值
     */
    public void setBlindsLeftClose(float size) {
        if (path == null)
            return;
        path.reset();
        // Each of the blindsCount strips keeps only its left size pixels, and all rectangles share
        // one path, so the clip is their union. On a 600 px wide view the strips start every 100
        // px, so size 40 shows 0 to 40, 100 to 140 and so on, and size 100 shows everything. The
        // float division keeps the strip edges exact when the width is not a multiple of
        // blindsCount.
        for (int i = 0; i < blindsCount; i++) {
            //计算百叶窗离去的位置
            float leftRange = getMeasuredWidth() / (blindsCount * 1F) * i;
            //去除百叶窗这区域的图片
            path.addRect(leftRange, 0, leftRange + size, getMeasuredHeight(), Path.Direction.CW);
        }
        postInvalidate();
    }


    /**
     * 百叶窗-方向向左打开
     *
     * @param size 增加的值
     */
    public void setBlindsLeftOpen(float size) {
        // Each strip keeps its right size pixels, measured back from its right edge at (i + 1)
        // strip widths. With 100 px strips and size 40, the first strip shows 60 to 100.
        if (path == null)
            return;
        path.reset();
        for (int i = 0; i < blindsCount; i++) {
            float leftRange = getMeasuredWidth() / (blindsCount * 1F) * (i + 1);
            path.addRect(leftRange - size, 0, leftRange, getMeasuredHeight(), Path.Direction.CW);
        }
        postInvalidate();
    }


    /**
     * =======================================================
     * ==============百叶窗-方向向上关闭====================
     * ========================================================
     */


    /**
     * 百叶窗-方向向上打开
     *
     * @param size 增加的值
     */
    public void setBlindsUpOpen(float size) {
        // Horizontal strips, each keeping its bottom size pixels. On a 600 px tall view, size 40
        // shows 60 to 100, 160 to 200 and so on.
        if (path == null)
            return;
        path.reset();
        for (int i = 0; i < blindsCount; i++) {
            float upRange = getMeasuredHeight() / (blindsCount * 1F) * (i + 1);
            path.addRect(0, upRange - size, getMeasuredWidth(), upRange, Path.Direction.CW);
        }
        postInvalidate();
    }


    /**
     * 百叶窗-方向向上关闭
     *
     * @param size 减少的值
     */
    public void setBlindsUpClose(float size) {
        // Each horizontal strip keeps its top size pixels, with strips starting every height /
        // blindsCount.
        if (path == null)
            return;
        path.reset();
        for (int i = 0; i < blindsCount; i++) {
            float upRange = getMeasuredHeight() / (blindsCount * 1F) * i;
            path.addRect(0, upRange, getMeasuredWidth(), upRange + size, Path.Direction.CW);
        }
        postInvalidate();
    }


    /**
     * =======================================================
     * ==============矩形---上下方向====================
     * ========================================================
     */


    /**
     * 看着从上下到中间 --- 收缩
     *
     * @param size 减少的值
     */
    public void setMiddleToTopBottomSplitClose(float size) {
        // Hides a full-width band reaching size pixels above and below the vertical middle, and
        // the outline is filled as if closed. On a 600 px tall view, size 100 hides 200 to 400.
        if (diamondXorPath == null)
            return;
        diamondXorPath.reset();
        diamondXorPath.moveTo(0, getMeasuredHeight() / 2F - size);
        diamondXorPath.lineTo(getMeasuredWidth(), getMeasuredHeight() / 2F - size);
        diamondXorPath.lineTo(getMeasuredWidth(), getMeasuredHeight() / 2F + size);
        diamondXorPath.lineTo(0, getMeasuredHeight() / 2F + size);
        postInvalidate();
    }

    /**
     * 看着从中间推到上下 --- 扩散
     *
     * @param size 增加的值
     */
    public void setTopBottomToMiddleSplitOpen(float size) {
        // Hides the band from size to the height minus size, so a growing size shrinks the hidden
        // band toward the middle. Size 100 on a 600 px view hides 100 to 500.
        if (diamondXorPath == null)
            return;
        diamondXorPath.reset();
        diamondXorPath.moveTo(0, size);
        diamondXorPath.lineTo(getMeasuredWidth(), size);
        diamondXorPath.lineTo(getMeasuredWidth(), getMeasuredHeight() - size);
        diamondXorPath.lineTo(0, getMeasuredHeight() - size);
        diamondXorPath.close();
        postInvalidate();
    }


    /**
     * =======================================================
     * ==============矩形---左右方向====================
     * ========================================================
     */


    /**
     * 看着从左右到中间 --- 收缩
     *
     * @param size 减少的值
     */
    public void setMiddleToLeftRightSplitClose(float size) {
        // Hides a full-height band reaching size pixels on either side of the horizontal centre.
        if (diamondXorPath == null)
            return;
        diamondXorPath.reset();
        diamondXorPath.moveTo(getMeasuredWidth() / 2F - size, 0);
        diamondXorPath.lineTo(getMeasuredWidth() / 2F + size, 0);
        diamondXorPath.lineTo(getMeasuredWidth() / 2F + size, getMeasuredHeight());
        diamondXorPath.lineTo(getMeasuredWidth() / 2F - size, getMeasuredHeight());
        diamondXorPath.close();
        postInvalidate();
    }

    /**
     * 看着从中间推到左右 --- 扩散
     *
     * @param size 增加的值
     */
    public void setLeftRightToMiddleSplitOpen(float size) {
        // Hides the band from size to the width minus size, which narrows toward the middle as
        // size grows.
        if (diamondXorPath == null)
            return;
        diamondXorPath.reset();
        diamondXorPath.moveTo(size, 0);
        diamondXorPath.lineTo(getMeasuredWidth() - size, 0);
        diamondXorPath.lineTo(getMeasuredWidth() - size, getMeasuredHeight());
        diamondXorPath.lineTo(size, getMeasuredHeight());
        diamondXorPath.close();
        postInvalidate();
    }


    /**设置形状样式*/
    protected void setShapeStyle(Presentation.Slide.Shape.ShapeStyleBean shapeStyleBean, float ratio) {
        // A null bean leaves the view unchanged.
        if(shapeStyleBean==null){
            return;
        }
        // 方向
        if(shapeStyleBean.VerticalFlipScale==0&&shapeStyleBean.HorizontalFlipScale==0&&TextUtils.isEmpty(shapeStyleBean.BorderColor)){
            // When both flip scales are 0 and there is no border color, this return comes before
            // opacity, scale and rotation, so none of them is applied for such a bean.
            return ;
        }
        // Each view property is set in its own try, so a failure in one still lets the others and
        // the field copies run.
        try {
            ////设置 View 是否透明的值，0.0f是透明，1.0f是实心。
            BasePPTClipLayout.this.setAlpha((float) shapeStyleBean.Opacity);
        }catch (Exception e){
        }
        try {
            //缩放
            BasePPTClipLayout.this.setScaleY((float) shapeStyleBean.ScaleRatio);
            // The same ScaleRatio is used on both axes, so the view scales evenly about its pivot.
            BasePPTClipLayout.this.setScaleX((float) shapeStyleBean.ScaleRatio);
        }catch (Exception e){
        }
        try {
            //旋转角度
            BasePPTClipLayout.this.setRotation((float) shapeStyleBean.Rotation);
        }catch (Exception e){
        }
        // These fields feed the background drawing on later frames. This method does not
        // invalidate the view itself.
        this.verticalFlipScale = shapeStyleBean.VerticalFlipScale;
        this.horizontalFlipScale = shapeStyleBean.HorizontalFlipScale;
        this.borderColor = shapeStyleBean.BorderColor;
        // The thickness is scaled by the ratio argument, so a BorderThickness of 2 at ratio 1.5
        // gives a stroke of 3.
        this.borderThickness = (shapeStyleBean.BorderThickness * ratio);
    }

}
