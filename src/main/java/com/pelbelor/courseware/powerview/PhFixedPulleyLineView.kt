/*
 * Draws the two vertical rope segments of a fixed-pulley setup and, optionally, dashed height
 * markers at the pulley hook and the dynamometer hook. Callers set leftStartPoint and
 * rightStartPoint before the first draw, pass hook positions through the update methods, and move
 * the rope ends with updateLine, which triggers the redraw. The hook update methods only store
 * coordinates, so they take effect at the next invalidate. Each draw with markers on also sends
 * label positions and distance text to the attached heightTextView; otherwise it hides that view's
 * text.
 */
package com.pelbelor.courseware.powerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.view.View
import com.pelbelor.courseware.powerview.expand.toLastOne

/**
 * 定滑轮线绘制
 */

class PhFixedPulleyLineView(context: Context) : View(context) {

    /**
     * Setting this redraws at once; when false, draw hides the label view's text instead of
     * drawing markers.
     */
    var showHeightLine = true
        set(value) {
            field = value
            invalidate()
        }
    /**
     * Measured height, cached in onMeasure and passed to the label view with each text update.
     */
    private var viewHeight = 0
    lateinit var leftStartPoint: PointF
    lateinit var rightStartPoint: PointF

    lateinit var leftHeightStartPoint: PointF
    lateinit var rightHeightStartPoint: PointF


    /**
     * Rope end Y values; both stay 0 until updateLine is called, so the lines first run from their
     * start points up to the top edge.
     */
    private var leftEndY = 0f
    private var rightEndY = 0f
    val lineWidth = ExperimentUtil.dipToPx(context, 2f)
    private val paintLine = Paint().apply {
        color = Color.GREEN
        strokeWidth = lineWidth.toFloat()
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    private var dottedLineWidth = ExperimentUtil.dipToPx(context, 2f)
    private var dottedLineSpace = ExperimentUtil.dipToPx(context, 1f)
    private val pulleyDotPaint = Paint().apply {
        color = Color.rgb(177, 218, 189)
        style = Paint.Style.FILL
        isAntiAlias = true
        strokeWidth = ExperimentUtil.dipToPx(context, 1f).toFloat()
    }

    private val dynamometerDotPaint = Paint().apply {
        color = Color.rgb(241, 136, 128)
        style = Paint.Style.FILL
        isAntiAlias = true
        strokeWidth = ExperimentUtil.dipToPx(context, 1f).toFloat()
    }

    private val textPaint = Paint().apply {
        textSize = ExperimentUtil.spToPx(context, 10f)
        color = Color.rgb(255, 128, 0)
    }
    private val textSize = ExperimentUtil.spToPx(context, 10f)

    private fun drawLine(canvas: Canvas) {
        //画左边的线
        canvas.drawLine(leftStartPoint.x, leftStartPoint.y, leftStartPoint.x, leftEndY, paintLine)

        //画右边的线
        canvas.drawLine(rightStartPoint.x, rightStartPoint.y, rightStartPoint.x, rightEndY, paintLine)
    }

    /**
     * Pixel-to-millimetre scale; while it is 0 the distance computed in drawPulleyDotLine is 0.
     */
    var mmPerPix = 0f
    private fun drawHeightDotLine(canvas: Canvas) {
    }

    var pulleyHookStartInfo = PointF()
    var pulleyHookEndInfo = PointF()
    // 虚线段的序号范围，以挂钩点为中心左右展开
    private val dotCount = -10..9

    /**
     * Each dash starts i steps of (dash width + gap) from the hook x, so the 20 indices -10 to 9
     * spread about ten steps each side; with a 6 px dash and a 3 px gap that covers x-90 to x+87.
     */
    private fun drawPulleyDotLine(canvas: Canvas) {
        for (i in dotCount) {
            canvas.drawLine(pulleyHookStartInfo.x + i * (dottedLineWidth + dottedLineSpace), pulleyHookStartInfo.y, pulleyHookStartInfo.x + dottedLineWidth + i * (dottedLineWidth + dottedLineSpace), pulleyHookStartInfo.y, pulleyDotPaint)
        }

        for (i in dotCount) {
            canvas.drawLine(pulleyHookEndInfo.x + i * (dottedLineWidth + dottedLineSpace), pulleyHookEndInfo.y, pulleyHookEndInfo.x + dottedLineWidth + i * (dottedLineWidth + dottedLineSpace), pulleyHookEndInfo.y, pulleyDotPaint)
        }

        // Vertical gap between the two pulley hook markers in millimetres; abs keeps it positive
        // whichever point is lower.
        val room = Math.abs(pulleyHookEndInfo.y - pulleyHookStartInfo.y) * mmPerPix
        val textX = pulleyHookStartInfo.x + 7 * (dottedLineWidth + dottedLineSpace)
        // The label sits 7 dash steps right of the start hook, halfway between the two hook
        // heights, moved down by half the text size; hook ys of 100 and 300 give 200 plus half the
        // text size.
        heightTextView?.updatePulleyHookPoint(textX, pulleyHookEndInfo.y - (pulleyHookEndInfo.y - pulleyHookStartInfo.y).div(2) + textSize.div(2))
        val l = "${room.toLastOne()}mm"
        val l2 = "${room.toLastOne()}mm"
        heightTextView?.updateText(viewHeight, l, l2)
    }

    fun updateLine(leftEndY: Float, rightEndY: Float) {
        this.leftEndY = leftEndY
        this.rightEndY = rightEndY
        invalidate()
    }

    fun updatePulleyHookStartInfo(x: Float, y: Float) {
        pulleyHookStartInfo.x = x
        pulleyHookStartInfo.y = y
    }

    fun updatePulleyHookEndInfo(x: Float, y: Float) {
        pulleyHookEndInfo.x = x
        pulleyHookEndInfo.y = y
    }

    private fun drawDynameterDotLine(canvas: Canvas) {
        for (i in dotCount) {
            canvas.drawLine(dynameterHookStartInfo.x + i * (dottedLineWidth + dottedLineSpace), dynameterHookStartInfo.y, dynameterHookStartInfo.x + dottedLineWidth + i * (dottedLineWidth + dottedLineSpace), dynameterHookStartInfo.y, dynamometerDotPaint)
        }

        for (i in dotCount) {
            canvas.drawLine(dynameterHookEndInfo.x + i * (dottedLineWidth + dottedLineSpace), dynameterHookEndInfo.y, dynameterHookEndInfo.x + dottedLineWidth + i * (dottedLineWidth + dottedLineSpace), dynameterHookEndInfo.y, dynamometerDotPaint)
        }
        val textX = dynameterHookStartInfo.x + 7 * (dottedLineWidth + dottedLineSpace)
        // Same placement rule as the pulley label, using the dynamometer hooks; only the position
        // is sent here, not any text.
        heightTextView?.updateDynamometerHookPoint(
            textX,
            dynameterHookStartInfo.y - (dynameterHookStartInfo.y - dynameterHookEndInfo.y).div(2) + textSize.div(
                2
            )
        )
    }

    var dynameterHookStartInfo = PointF()
    var dynameterHookEndInfo = PointF()

    fun updateDynameterHookStartInfo(x: Float, y: Float) {
        dynameterHookStartInfo.x = x
        dynameterHookStartInfo.y = y
    }

    fun updateDynameterHookEndInfo(x: Float, y: Float) {
        dynameterHookEndInfo.x = x
        dynameterHookEndInfo.y = y
    }

    var heightTextView: PhPulleyHeightTextView? = null
    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        drawLine(canvas)

        // A hook y of 0 or less counts as not yet placed, which includes the default PointF at (0,
        // 0).
        if (showHeightLine && pulleyHookStartInfo.y > 0 && pulleyHookEndInfo.y > 0) {
            drawDynameterDotLine(canvas)
            drawPulleyDotLine(canvas)
        } else {
            heightTextView?.hideText()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        viewHeight = getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), viewHeight)
    }

}
