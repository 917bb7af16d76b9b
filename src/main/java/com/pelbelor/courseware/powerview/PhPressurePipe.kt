/*
 * Draws the rubber tube as one stroked path. A cubic curve runs from point 1 through control
 * points 2 and 3 to point 4 on the grass, and the path then continues to the detector end supplied
 * by updatePipe. The caller sets the four fixed points and pipeWidth directly, and setting
 * pipeWidth also updates the paint's stroke. Nothing is drawn until updatePipe has given at least
 * one point.
 */
package com.pelbelor.courseware.powerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.view.View

/**
 * 连接压强计与检测器的橡皮管。从压强计上的点 1 经点 2、点 3 到草地上的点 4，再到检测器：
 * 检测器给一个点时直接连过去，给两个点时第一个点是弯曲的控制点，第二个是终点
 */
class PhPressurePipe(context: Context) : View(context) {

    var controlPoint1ForGauge = PointF()
    var controlPoint2ForGauge = PointF()
    var controlPoint3ForGauge = PointF()
    var controlPoint4ForGrass = PointF()

    /**
     * 管的粗细（像素）
     */
    var pipeWidth = 0f
        set(value) {
            field = value
            pipePaint.strokeWidth = value
        }

    private var detectorPoints: Array<PointF> = emptyArray()

    private val pipePaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        color = Color.argb(220, 120, 120, 120)
    }
    private val pipePath = Path()

    /**
     * @param points 检测器一端的点（一个或两个）
     * @param refresh 是否立即重画
     */
    fun updatePipe(points: Array<PointF>, refresh: Boolean = false) {
        // The array reference is kept, not copied, so later changes to its points show on the next
        // redraw; with refresh false the caller has to invalidate.
        detectorPoints = points
        if (refresh) invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (detectorPoints.isEmpty()) return
        pipePath.reset()
        pipePath.moveTo(controlPoint1ForGauge.x, controlPoint1ForGauge.y)
        pipePath.cubicTo(
            controlPoint2ForGauge.x, controlPoint2ForGauge.y,
            controlPoint3ForGauge.x, controlPoint3ForGauge.y,
            controlPoint4ForGrass.x, controlPoint4ForGrass.y
        )
        // Any points after the second are ignored.
        if (detectorPoints.size >= 2) {
            pipePath.quadTo(detectorPoints[0].x, detectorPoints[0].y, detectorPoints[1].x, detectorPoints[1].y)
        } else {
            pipePath.lineTo(detectorPoints[0].x, detectorPoints[0].y)
        }
        canvas.drawPath(pipePath, pipePaint)
    }
}
