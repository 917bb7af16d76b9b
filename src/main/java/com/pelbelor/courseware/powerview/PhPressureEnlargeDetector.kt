/*
 * Draws a magnified membrane across the middle of the image. updateControlY stores the sag in
 * pixels and invalidates, and dispatchDraw then strokes a quadratic curve from the left edge to
 * the right edge. A sag of 0 gives a straight line, and a sag of 10 gives a control point 20 px
 * below the middle.
 */
package com.pelbelor.courseware.powerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import com.pelbelor.courseware.PPTImageView

/**
 * 放大检视仪：放大显示检测器的橡皮膜。膜横在视图中部，受到的压强越大，中点向内凹得越深
 */
class PhPressureEnlargeDetector(context: Context) : PPTImageView(context) {

    private val membranePaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        color = Color.rgb(90, 90, 90)
        strokeWidth = ExperimentUtil.dipToPx(context, 2f).toFloat()
    }
    private val membranePath = Path()

    /**
     * 膜中点的下凹量（像素）
     */
    private var controlY = 0f

    init {
        setWillNotDraw(false)
    }

    fun updateControlY(value: Float) {
        controlY = value
        invalidate()
    }

    /**
     * The curve is drawn after super.dispatchDraw, so the membrane lies on top of the image.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val middleY = height / 2f
        membranePath.reset()
        membranePath.moveTo(0f, middleY)
        // A quadratic curve reaches half its control offset at the middle, so the control point
        // sits at twice the wanted sag.
        membranePath.quadTo(width / 2f, middleY + controlY * 2, width.toFloat(), middleY)
        canvas.drawPath(membranePath, membranePaint)
    }
}
