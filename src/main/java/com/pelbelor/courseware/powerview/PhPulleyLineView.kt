/*
 * Draws the green rope segments of a pulley rig and two pairs of dashed height markers, and hands
 * label positions and measured heights to a companion PhPulleyHeightTextView. Callers must set the
 * four lateinit anchor points and heightTextView before the first draw, then feed coordinates
 * through the update setters and updateLineView. Only updateLineView calls requestLayout, so
 * onMeasure can recompute the view height from the new coordinates. The update*Info setters change
 * the shared points in place and request nothing themselves.
 */
package com.pelbelor.courseware.powerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.view.View
import com.pelbelor.courseware.powerview.expand.toLastOne
import kotlin.math.max

class PhPulleyLineView(context: Context) : View(context) {
    /**
     * A value of 3 adds a third rope segment in draw and triples the second height text, e.g. 20mm
     * shown alongside 60mm.
     */
    var heightMultiple = 1
    lateinit var fixedLeftStartPoint: PointF
    lateinit var fixedRightStartPoint: PointF
    lateinit var movedLeftEndPoint: PointF
    lateinit var movedRightEndPoint: PointF

    private var viewHeight: Int = 0

    /**
     * Pixel-to-millimetre factor for the pulley height text; while it is 0, every pixel span
     * converts to zero.
     */
    var mmPerPix = 0f

    /**
     * These four points are mutated in place by the update methods, and their y values set where
     * the dashed markers sit.
     */
    var pulleyHookStartInfo: PointF = PointF()
    var pulleyHookEndInfo: PointF = PointF()
    var dynameterHookStartInfo: PointF = PointF()
    var dynameterHookEndInfo: PointF = PointF()
    private var moveAboveHookY: Float = 0f
    private var moveAboveHookX: Float = 0f
    private var springHookY: Float = 0f
    private var springHookX: Float = 0f
    /**
     * Shared lower y of both rope segments; while it is not positive, draw skips all rope lines.
     */
    private var fixedAndMoveLeftEndY: Float = 0f

    private val paintLine = Paint()
    private val lineWidth = ExperimentUtil.dipToPx(context, 2f)
    /**
     * Twenty dash indices; with 2dp dashes and 1dp gaps (3dp step), the row spans from 30dp left
     * of the hook x to 29dp right of it.
     */
    private val dotCount = -10..9
    private var dottedLineWidth = ExperimentUtil.dipToPx(context, 2f) // 虚线线的柱状的宽
    private var dottedLineSpace = ExperimentUtil.dipToPx(context, 1f) // 虚线线的柱状中间空隙的长度
    private val pulleyDotPaint = Paint()
    private val dynamometerDotPaint = Paint()
    private val textPaint = Paint()
    private val textSize = ExperimentUtil.spToPx(context, 10f).toFloat()

    /**
     * 是否要显示 高度指示线
     */
    var showHeightLine = true
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Used in both branches of draw, so it must be assigned before the view is first drawn.
     */
    lateinit var heightTextView: PhPulleyHeightTextView

    init {
        paintLine.run {
            color = Color.GREEN
            strokeWidth = lineWidth.toFloat()
            style = Paint.Style.FILL
            isAntiAlias = true
        }
        pulleyDotPaint.run {
            color = Color.rgb(177, 218, 189)
            style = Paint.Style.FILL
            isAntiAlias = true
            strokeWidth = ExperimentUtil.dipToPx(context, 1f).toFloat()
        }
        dynamometerDotPaint.run {
            color = Color.rgb(241,136,128)
            style = Paint.Style.FILL
            isAntiAlias = true
            strokeWidth = ExperimentUtil.dipToPx(context, 1f).toFloat()
        }
        textPaint.run {
            textSize = this@PhPulleyLineView.textSize
            color = Color.rgb(255, 128, 0)
        }
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        if (fixedAndMoveLeftEndY > 0) {
            if (heightMultiple == 3) {
                drawFixedAndMoveAboveHookLine(canvas)
            }
            drawFixedAndMoveLeftLine(canvas)
            drawMoveAndSpringRightLine(canvas)
        }
        // The marker rows and labels depend on the pulley start x being positive, which is the
        // same as checking that it has been set.
        if (showHeightLine && pulleyHookStartInfo.x > 0) {
            drawDynameterDotLine(canvas)
            drawPulleyDotLine(canvas)
        } else {
            // Either hiding the height line or lacking a pulley start point takes down the text
            // along with the dashes.
            heightTextView.hideText()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height is the lowest of the three tracked y values, cut to an Int, e.g. 120, 340.7 and
        // 80 give 340. The width comes from the parent's spec.
        viewHeight = max(
            max(fixedAndMoveLeftEndY, pulleyHookEndInfo.y),
            pulleyHookStartInfo.y
        ).toInt()
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), viewHeight)
    }

    /**
     * 更新滑轮挂钩起点坐标
     */
    fun updatePulleyHookStartInfo(x: Float, y: Float) {
        this.pulleyHookStartInfo.x = x
        this.pulleyHookStartInfo.y = y
    }

    fun updatePulleyHookEndInfo(x: Float, y: Float) {
        this.pulleyHookEndInfo.x = x
        this.pulleyHookEndInfo.y = y
    }

    fun updateDynameterHookStartInfo(x: Float, y: Float) {
        this.dynameterHookStartInfo.x = x
        this.dynameterHookStartInfo.y = y
    }

    fun updateDynameterHookEndInfo(x: Float, y: Float) {
        this.dynameterHookEndInfo.x = x
        this.dynameterHookEndInfo.y = y
    }


    fun updateLineView(
        moveAboveHookX: Float,
        moveAboveHookY: Float,
        fixedAndMoveLeftEndY: Float,
        springHookX: Float,
        springHookY: Float
    ) {
        this.moveAboveHookX = moveAboveHookX
        this.moveAboveHookY = moveAboveHookY
        this.fixedAndMoveLeftEndY = fixedAndMoveLeftEndY
        this.springHookX = springHookX
        this.springHookY = springHookY
        // Needed so onMeasure grows or shrinks the view to the new fixedAndMoveLeftEndY.
        requestLayout()
    }

    private fun drawFixedAndMoveAboveHookLine(canvas: Canvas) {
        // Extra rope from the fixed pulley's right point down to the hook above the moving pulley,
        // drawn only when heightMultiple is 3.
        canvas.drawLine(fixedRightStartPoint.x, fixedRightStartPoint.y, moveAboveHookX, moveAboveHookY, paintLine)
    }

    //固定滑轮到移动滑轮的线
    private fun drawFixedAndMoveLeftLine(canvas: Canvas) {
        // The end x comes from movedLeftEndPoint, but the end y is always fixedAndMoveLeftEndY.
        canvas.drawLine(fixedLeftStartPoint.x, fixedLeftStartPoint.y, movedLeftEndPoint.x, fixedAndMoveLeftEndY, paintLine)
    }

    //移动滑轮到弹簧挂钩的线
    private fun drawMoveAndSpringRightLine(canvas: Canvas) {
        // Runs from the spring hook down to the moving pulley's right side, ending at the same
        // shared y as the left rope.
        canvas.drawLine(springHookX, springHookY, movedRightEndPoint.x, fixedAndMoveLeftEndY, paintLine)
    }


    /**
     * 更新完坐标，更新滑轮上，下的虚线
     */
    private fun drawPulleyDotLine(canvas: Canvas) {
        // Dash i covers x + i*(w+s) to that plus w, giving evenly spaced segments centred near the
        // hook x.
        for (index in dotCount) {
            canvas.drawLine(
                (pulleyHookStartInfo.x + (dottedLineWidth + dottedLineSpace) * index), pulleyHookStartInfo.y,
                (pulleyHookStartInfo.x + (dottedLineWidth + dottedLineSpace) * index + dottedLineWidth),
                pulleyHookStartInfo.y,
                pulleyDotPaint
            )
        }
        for (index in dotCount) {
            canvas.drawLine(
                (pulleyHookEndInfo.x + (dottedLineWidth + dottedLineSpace) * index),
                pulleyHookEndInfo.y,
                (pulleyHookEndInfo.x + (dottedLineWidth + dottedLineSpace) * index + dottedLineWidth),
                pulleyHookEndInfo.y,
                pulleyDotPaint
            )
        }

        // The label x sits 7 steps right of the hook (last index 9 minus 2), near the right end of
        // the dashes. The y is the midpoint of the two hook ys plus half the text size, e.g. 100
        // and 300 with size 10 give 205.
        val startX = pulleyHookStartInfo.x + (dotCount.last - 2) * (dottedLineWidth + dottedLineSpace)
        val startY = pulleyHookEndInfo.y - (pulleyHookEndInfo.y - pulleyHookStartInfo.y) / 2 + textSize / 2
        heightTextView.updatePulleyHookPoint(startX, startY)

        // The pixel gap between the two hook rows times mmPerPix, e.g. 200px × 0.1 gives 20. The
        // second text scales this by heightMultiple.
        val circleCount = (Math.abs(pulleyHookEndInfo.y - pulleyHookStartInfo.y) * mmPerPix).toLastOne()
        val text = "${circleCount}mm"
        val text2 = "${(circleCount * heightMultiple).toLastOne()}mm"
        heightTextView.updateText(viewHeight, text, text2)
    }

    /**
     * 更新测力计上，下的虚线
     */
    private fun drawDynameterDotLine(canvas: Canvas) {
        for (index in dotCount) {
            canvas.drawLine(
                (dynameterHookStartInfo.x + (dottedLineWidth + dottedLineSpace) * index), dynameterHookStartInfo.y,
                (dynameterHookStartInfo.x + (dottedLineWidth + dottedLineSpace) * index + dottedLineWidth),
                dynameterHookStartInfo.y,
                dynamometerDotPaint
            )
        }
        for (index in dotCount) {
            canvas.drawLine(
                (dynameterHookEndInfo.x + (dottedLineWidth + dottedLineSpace) * index),
                dynameterHookEndInfo.y,
                (dynameterHookEndInfo.x + (dottedLineWidth + dottedLineSpace) * index + dottedLineWidth),
                dynameterHookEndInfo.y,
                dynamometerDotPaint
            )
        }
        //设置起始点相对原始点的偏移量
        val startX = dynameterHookStartInfo.x + (dotCount.last - 2) * (dottedLineWidth + dottedLineSpace)
        // Only a label position is sent for the dynamometer, the midpoint of its two hook ys; no
        // text is computed here.
        val startY = dynameterHookStartInfo.y - (dynameterHookStartInfo.y - dynameterHookEndInfo.y) / 2 + textSize / 2
        heightTextView.updateDynamometerHookPoint(startX, startY)
    }
}
