/*
 * Base view group for a light source that traces a ray into lightPath and paints it on a separate
 * overlay view attached to the slide. Subclasses supply startLight, updateLightLine and
 * setLightPaint. On each draw the overlay calls drawSomething, which styles the paint and strokes
 * lightPath. Toggling the switch on, rotating, or moving vertically re-traces the ray while turnOn
 * is true, and switching off clears the path.
 */
package com.pelbelor.courseware.optical.view

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout
import com.pelbelor.courseware.CoursewareSlideView
import com.pelbelor.courseware.entity.Presentation

@SuppressLint("ViewConstructor")
abstract class BaseLightSource(
    shape: Presentation.Slide.Shape,
    params: FrameLayout.LayoutParams,
    slideViews: List<View>,
    coursewareSlideView: CoursewareSlideView
) : BaseOpticalGroup(shape, params, slideViews, coursewareSlideView) {

    abstract fun startLight()
    /**
     * Half of gWidth and gHeight, computed once at construction.
     */
    val center = PointF((gWidth / 2.0).toFloat(), (gHeight / 2.0).toFloat())
    val lightPath = Path()
    val tempPath = Path()
    val tempRect = Rect()
    val tempVector1 = PointF()
    val tempVector2 = PointF()
    val tempVector3 = PointF()
    val tempPointF = PointF()
    val paint = Paint().apply {
        isAntiAlias = true// 画笔抗锯齿
        isDither = true// 防抖动
        strokeWidth = 1F
        style = Paint.Style.STROKE//画笔样式：描边
    }

    protected abstract fun setLightPaint(paint: Paint)
    /**
     * Overlay drawn on the slide view rather than inside this group. It must stay declared before
     * the init block, because Kotlin runs initializers in order and the block adds it.
     */
    val canvasView = object : View(context) {
        override fun onDraw(canvas: Canvas?) {
            super.onDraw(canvas)
            if (canvas == null) return
            drawSomething(canvas)
        }
    }

    var turnOn = true

    init {
        // Adds the overlay to the slide view only if it is not already a child.
        if (coursewareSlideView.indexOfChild(canvasView) < 0) {
            coursewareSlideView.addView(canvasView)
        }
    }

    @Synchronized
    private fun drawLight(canvas: Canvas) {
        if (lightPath.isEmpty) return
        // The subclass styles the shared paint right before each stroke.
        setLightPaint(paint)
        canvas.drawPath(lightPath, paint)
    }

    override fun addView(child: View?) {
        super.addView(child)
    }

    protected fun drawSomething(canvas: Canvas) {
        drawLight(canvas)
    }

    protected val onSwitchClick: (View) -> Unit = {
        turnOn = !turnOn
        if (turnOn) {
            startLight()
        } else {
            // Switching off empties the path and redraws the overlay so that the ray disappears.
            lightPath.reset()
            canvasView.invalidate()
        }
    }

    protected fun getBoundaryPoint(startX: Float, startY: Float, k: Float, lightAngle: Double): PointF {
        var a = lightAngle
        while (a < 0) {
            a += 360
        }

        var targetX = startX
        var targetY: Float
        if (a % 360 > 45 && a % 360 <= 135) {// 下边界 (0,3)
            targetY = screenHeight + 500F
            if (k == Float.NEGATIVE_INFINITY || k == Float.POSITIVE_INFINITY) {
                targetX = startX
            } else {
                targetX = (targetY - (startY - k * startX)) / k
            }
        } else if (a % 360 > 135 && a % 360 <= 225) {// 左边界 (0,1)
            targetX = 0 - 500F
            targetY = k * targetX + (startY - k * startX)
        } else if (a % 360 > 225 && a % 360 <= 315) {// 上边界 (2,1)
            targetY = 0 - 500F
            if (k == Float.NEGATIVE_INFINITY || k == Float.POSITIVE_INFINITY) {
                targetX = startX
            } else {
                targetX = (targetY - (startY - k * startX)) / k
            }
        } else {// 右边界 (2,3)
            targetX = screenWidth + 500F
            targetY = k * targetX + (startY - k * startX)
        }
        tempPointF.set(targetX, targetY)
        return tempPointF
    }

    /**
     * Rotation changes the ray's direction, so a lit source re-traces it.
     */
    override fun setRotation(rotation: Float) {
        super.setRotation(rotation)
        if (turnOn) {
            startLight()
        }
    }

    override fun setTranslationY(translationY: Float) {
        super.setTranslationY(translationY)
        if (turnOn) {
            startLight()
        }
    }

    abstract fun updateLightLine(
        startX: Float,
        startY: Float,
        k: Float,
        count: Int,
        incidence: Boolean,
        angle: Double
    )
}
