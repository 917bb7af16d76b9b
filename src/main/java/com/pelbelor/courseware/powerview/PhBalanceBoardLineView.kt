/*
 * Draws four green segments from its public coordinate fields: a left and a right horizontal line
 * and two vertical lines. showLine keeps both horizontal lines level, showRotateLine lets them
 * tilt, and both then call invalidate to redraw.
 */
package com.pelbelor.courseware.powerview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View

/**
 * 绘制左右水平线与竖直线
 */
@SuppressLint("ViewConstructor")
class PhBalanceBoardLineView(context: Context?) : View(context) {

    var leftHorEndX = 0f
    var leftHorEndY = 0f

    var leftHorStartX = 0f
    var leftHorStartY = 0f

    var rightHorStarX = 0f
    var rightHorStarY = 0f

    var rightHorEndX = 0f
    var rightHorEndY = 0f

    var leftVerStartX = 0f
    private var leftVerEndY = 0f
    var leftVerStartY = 0f


    var rightVerStartX = 0f
    private var rightVerEndY = 0f


    private val paint = Paint()

    /**
     * The setter pushes the value into the paint; a width of 0 draws one-pixel hairlines.
     */
    var lineWidth = 0f
        set(value) {
            field = value
            paint.strokeWidth = field
        }

    init {
        paint.apply {
            color = Color.GREEN
            isAntiAlias = true
            style = Paint.Style.FILL
        }
    }

    private fun drawLine(canvas: Canvas) {
        canvas.drawLine(leftHorStartX, leftHorStartY, leftHorEndX, leftHorEndY, paint)
        canvas.drawLine(rightHorStarX, rightHorStarY, rightHorEndX, rightHorEndY, paint)
        canvas.drawLine(leftVerStartX, leftVerStartY, leftVerStartX, leftVerEndY, paint)
        // Both vertical lines start at leftVerStartY, so they share a top Y and only their end Y
        // can differ.
        canvas.drawLine(rightVerStartX, leftVerStartY, rightVerStartX, rightVerEndY, paint)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawLine(canvas)
    }

    fun showLine(leftHorEndX: Float, rightHorStarX: Float, leftVerEndY: Float, rightVerEndY: Float) {
        this.leftHorEndX = leftHorEndX // 左边水平线末点位置 撑开点位置
        // Order matters here. leftHorEndY is set to leftHorStartY first, and then rightHorStarY
        // copies it, so for a start Y of 40 the left end and the right start are both 40.
        this.leftHorEndY = leftHorStartY
        this.rightHorStarX = rightHorStarX // 右边水平线开始位置 撑开点位置
        this.rightHorStarY = leftHorEndY
        this.leftVerEndY = leftVerEndY
        this.rightVerEndY = rightVerEndY
        invalidate()
    }


    /**
     * Unlike showLine, this takes explicit end Ys, so the horizontal lines can slope.
     */
    fun showRotateLine(
        leftHorEndX: Float,
        leftHorEndY: Float,
        rightHorStarX: Float,
        rightHorStarY: Float,
        leftVerEndY: Float,
        rightVerEndY: Float,
    ) {
        this.leftHorEndX = leftHorEndX // 左边水平线末点位置 撑开点位置
        this.leftHorEndY = leftHorEndY
        this.rightHorStarX = rightHorStarX // 右边水平线开始位置 撑开点位置
        this.rightHorStarY = rightHorStarY
        this.leftVerEndY = leftVerEndY
        this.rightVerEndY = rightVerEndY
        invalidate()
    }
}
