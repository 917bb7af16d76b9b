/*
 * Draws the rope of a movable-pulley setup and, optionally, how far the pulley hook and the spring
 * end have moved from their default heights. updateLine stores the new left end and right start Y
 * values and redraws. onDraw then draws the green lines and, while showHeightLine is true, dashed
 * markers at each default point and at that point shifted by the current offset, with millimetre
 * labels between them. The lateinit start points must be set before the first draw, and the two
 * default points before any draw with markers on.
 */
package com.pelbelor.courseware.powerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.view.View
import com.pelbelor.courseware.powerview.expand.toLastOne

class PhMovePulleyLine(context: Context) : View(context) {

    var showHeightLine = true
        set(value) {
            field = value
            invalidate()
        }
    lateinit var leftStartPoint: PointF
    lateinit var rightStartPoint: PointF
    /**
     * Reference Y values; each offset is the current Y minus the matching one of these.
     */
    var leftDefaultEndY = 0f
    var rightDefaultStartY = 0f

    private  var leftEndY = 0f
    private var rightStartY = 0f
    private val lineWidth = ExperimentUtil.dipToPx(context, 2f)
    private val paintLine = Paint().apply {
        color = Color.GREEN
        strokeWidth = lineWidth.toFloat()
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    private var dottedLineWidth = ExperimentUtil.dipToPx(context, 2f)
    private var dottedLineSpace = ExperimentUtil.dipToPx(context, 1f)
    private val dotPaint = Paint().apply {
        color = Color.rgb(177, 218, 189)
        style = Paint.Style.FILL
        isAntiAlias = true
        strokeWidth = ExperimentUtil.dipToPx(context, 1f).toFloat()
    }

    private val textPaint = Paint().apply {
        textSize = ExperimentUtil.spToPx(context, 10f)
        color = Color.rgb(255,128,0)
    }
    private val textSize = ExperimentUtil.spToPx(context, 10f)

    /**
     * The right line ends at leftEndY, the same Y as the left line's end.
     */
    private fun drawLine(canvas: Canvas) {
        //画左边的线
        canvas.drawLine(leftStartPoint.x, leftStartPoint.y, leftStartPoint.x, leftEndY, paintLine)

        //画右边的线
        canvas.drawLine(rightStartPoint.x, rightStartY, rightStartPoint.x, leftEndY, paintLine)
    }

    lateinit var movePulleyHookDefaultPoint :PointF
    lateinit var moveSpringDefaultPoint:PointF
    var mmPerPix = 0f

    private fun drawHeightLine(canvas: Canvas) {
        // Sixteen dashes, indices -8 to 7, spread about the default point's x.
        for (i in -8 until 8) {
            canvas.drawLine(movePulleyHookDefaultPoint.x + i * (dottedLineWidth + dottedLineSpace), movePulleyHookDefaultPoint.y, movePulleyHookDefaultPoint.x + dottedLineWidth + i * (dottedLineWidth + dottedLineSpace), movePulleyHookDefaultPoint.y, dotPaint)
        }

        for (i in -8 until 8) {
            canvas.drawLine(moveSpringDefaultPoint.x + i * (dottedLineWidth + dottedLineSpace), moveSpringDefaultPoint.y, moveSpringDefaultPoint.x + dottedLineWidth + i * (dottedLineWidth + dottedLineSpace), moveSpringDefaultPoint.y, dotPaint)
        }

        // Signed pixel offset of the left rope end from its default; a default of 400 and a
        // current 350 give -50, so the moved marker is drawn 50 px above the default one.
        val leftHeightStartY = leftEndY - leftDefaultEndY

        for (i in -8 until 8) {
            canvas.drawLine(movePulleyHookDefaultPoint.x + i * (dottedLineWidth + dottedLineSpace), movePulleyHookDefaultPoint.y + leftHeightStartY, movePulleyHookDefaultPoint.x + dottedLineWidth + i * (dottedLineWidth + dottedLineSpace), movePulleyHookDefaultPoint.y + leftHeightStartY, dotPaint)
        }
        // With mmPerPix 0.5 the -50 px example gives 25 mm; a result of 0 leaves out the left
        // label.
        val leftHeight = (Math.abs(leftHeightStartY)*mmPerPix).toLastOne()
        if (leftHeight > 0) {
            canvas.drawText("${leftHeight}mm", movePulleyHookDefaultPoint.x + 5 * (dottedLineWidth + dottedLineSpace), movePulleyHookDefaultPoint.y+leftHeightStartY.div(2) + textSize.div(2), textPaint)
        }

        // Signed offset of the right line's start from its default, used only to place the
        // right-hand moved marker and label.
        val rightHeightStartY = rightStartY - rightDefaultStartY

        for (i in -8 until 8) {
            canvas.drawLine(moveSpringDefaultPoint.x + i * (dottedLineWidth + dottedLineSpace), moveSpringDefaultPoint.y + rightHeightStartY, moveSpringDefaultPoint.x + dottedLineWidth + i * (dottedLineWidth + dottedLineSpace), moveSpringDefaultPoint.y + rightHeightStartY, dotPaint)
        }
        // 右侧显示的距离为左侧滑轮移动距离的两倍
        if (Math.abs(rightHeightStartY) > 0) {
            canvas.drawText("${leftHeight * 2}mm", moveSpringDefaultPoint.x + 5 * (dottedLineWidth + dottedLineSpace), moveSpringDefaultPoint.y+rightHeightStartY.div(2) + textSize.div(2), textPaint)
        }
    }

    fun updateLine(leftEndY: Float, rightStartY: Float) {
        this.leftEndY = leftEndY
        this.rightStartY = rightStartY
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawLine(canvas)
        if (showHeightLine) {
            drawHeightLine(canvas)
        }
    }
}
