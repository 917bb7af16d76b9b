/*
 * Paints the two liquid columns of a U-tube gauge as filled rectangles in one translucent red. The
 * updateLeft/RightDefaultValue calls copy a whole rectangle in, and updatePressure then moves only
 * the top edges, so the bottoms and sides stay as last set. Until the default rectangles are set
 * they are zero-width, so updatePressure alone shows nothing.
 */
package com.pelbelor.courseware.powerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.View

/**
 * U 形管压强计的两侧液柱。矩形是压强计内的坐标，顶边随压强变化
 */
class PhPressureGaugeIndicatorView(context: Context) : View(context) {

    private val liquidPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = Color.argb(200, 230, 60, 60)
    }
    private val leftRectF = RectF()
    private val rightRectF = RectF()

    fun updateLeftDefaultValue(rectF: RectF) {
        leftRectF.set(rectF)
        invalidate()
    }

    fun updateRightDefaultValue(rectF: RectF) {
        rightRectF.set(rectF)
        invalidate()
    }

    /**
     * @param leftTopY 左侧液面的 y
     * @param rightTopY 右侧液面的 y
     */
    fun updatePressure(leftTopY: Float, rightTopY: Float) {
        leftRectF.top = leftTopY
        rightRectF.top = rightTopY
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(leftRectF, liquidPaint)
        canvas.drawRect(rightRectF, liquidPaint)
    }
}
