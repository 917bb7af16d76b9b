/*
 * Base view group for lenses that bend rays traced by the light sources on the same slide.
 * Subclasses implement getCrossPoint and refractionOrReflection, and getCircleCrossPoint gives
 * them the hit point of a ray segment on a circular arc, filtered by the group's bounding box and
 * the segment's extent. Hit tests use scaledRegion in local coordinates (inLens) or the scaled
 * group rectangle (inGroup). Raising a lens keeps the light sources above it, and moving it
 * vertically re-traces every switched-on source.
 */
package com.pelbelor.courseware.optical.view

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Region
import android.view.View
import android.widget.FrameLayout
import com.pelbelor.courseware.CoursewareSlideView
import com.pelbelor.courseware.entity.Presentation
import com.pelbelor.courseware.optical.entity.LightSpotInfo
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

@SuppressLint("ViewConstructor")
abstract class BaseLens(
    shape: Presentation.Slide.Shape,
    params: FrameLayout.LayoutParams,
    slideViews: List<View>,
    coursewareSlideView: CoursewareSlideView
) : BaseOpticalGroup(
    shape,
    params,
    slideViews,
    coursewareSlideView
) {

    val tempVector1 = PointF()
    val tempVector2 = PointF()
    val tempPointF = PointF()

    protected val paint = Paint().apply {
        isAntiAlias = true// 画笔抗锯齿
        isDither = true// 防抖动
        strokeWidth = 1F
        style = Paint.Style.FILL_AND_STROKE//画笔样式：填充 + 描边
        color = Color.YELLOW
        alpha = 100
    }

    /**
     * Drawn over the children in dispatchDraw as a translucent yellow shape; an empty path draws
     * nothing.
     */
    val outline = Path()
    /**
     * Lens shape in the group's local coordinates; inLens shifts parent coordinates into this
     * space before testing.
     */
    val scaledRegion = Region()
    val tempMatrix = Matrix()
    val pointInfo = Array(4) { 0 }
    val lightSpotInfo = LightSpotInfo()

    /**
     * 求直线 a*x + b*y + c = 0 与圆的交点
     */
    protected fun getCircleCrossPoint(
        a: Double,
        b: Double,
        c: Double,
        circle: Array<Double>,/*圆心x, 圆心y, 半径*/
        startX: Float,
        startY: Float,
        endX: Float,
        endY: Float,
        lastSpotInfo: LightSpotInfo
    ): PointF? {
        // Returns the hit of the segment from (startX,startY) to (endX,endY) on the circle, or
        // null. A root must lie inside inGroup's rectangle and within the segment's span widened
        // by 0.1 on each side. Of two valid roots the nearer one to the start wins, unless it lies
        // within 0.1 of the start, in which case the other is taken. The result is the shared
        // tempPointF, which the next call overwrites.
        var sx1: Double
        var sy1: Double
        var sx2: Double
        var sy2: Double /*交点坐标*/
        if (lastSpotInfo.lens == this &&
            lastSpotInfo.a == circle[0].toFloat() &&
            lastSpotInfo.b == circle[1].toFloat() &&
            lastSpotInfo.c == circle[2].toFloat() /* 和同一个圆相交 */) {

        }
        when {
            // Horizontal line: with y fixed, x = cx ± sqrt(r² − (y − cy)²). Example: circle
            // (0,0,5) and y = 3 give a1 = 16, so x = −4 and 4.
            a == 0.0 -> { // 直线 y = -c / b
                // 直线和圆是否相交
                val distance = -c / b
                val a1 = circle[2].pow(2.0) - (distance - circle[1]).pow(2.0)
                // A negative a1 means the line misses the circle.
                if (a1 < 0.0) {
                    return null
                }
                sx1 = -sqrt(a1) + circle[0]
                sy1 = distance

                sx2 = sqrt(a1) + circle[0]
                sy2 = distance
                val dRange: ClosedFloatingPointRange<Float>
                // Only x is checked against the segment because both roots have the same y; the
                // 0.1 margin accepts roots that fall just outside the endpoints.
                if (startX > endX) dRange = (endX - 0.1F)..(startX + 0.1F) else dRange =
                    (startX - 0.1F)..(endX + 0.1F)
                val in1 = inGroup(sx1, sy1) && (sx1.toFloat() in dRange)
                val in2 = inGroup(sx2, sy2) && (sx2.toFloat() in dRange)
                when {
                    in1 && in2 -> {// 两个交点都有效
                        val d1 = abs(sx1 - startX)
                        val d2 = abs(sx2 - startX)
                        // Example: start x = 10 and roots 10.05 and 30. d1 = 0.05 is nearer but
                        // under 0.1, so the root at the start is skipped and 30 is taken.
                        if (if (d1 < d2) {//第一个交点更近
                                d1 < 0.1F
                            } else { //第二个交点更近
                                !(d2 < 0.1F)
                            }
                        ) {
                            sx1 = sx2//第二个交点
                        }
                    }
                    in1 -> { // 仅第一个交点有效
                    }
                    in2 -> { // 仅第二个交点有效
                        sx1 = sx2
                    }
                    !in1 && !in2 -> {//无有效交点
                        return null
                    }
                }
                // Both roots share the same y, so whichever x was kept pairs with distance.
                sy1 = distance
            }
            // Vertical line: this mirrors the horizontal case, with x fixed and roots at cy ±
            // sqrt(r² − (x − cx)²), checked against the segment's y span.
            b == 0.0 -> { // 直线 x = -c / a
                val distance = -c / a
                val a1 = circle[2].pow(2.0) - (distance - circle[0]).pow(2.0)
                if (a1 < 0.0) {
                    return null
                }
                sx1 = distance
                sy1 = -sqrt(a1) + circle[1]

                sx2 = distance
                sy2 = sqrt(a1) + circle[1]
                //直线判断
                val dRange: ClosedFloatingPointRange<Float>
                if (startY > endY) dRange = (endY - 0.1F)..(startY + 0.1F) else dRange =
                    (startY - 0.1F)..(endY + 0.1F)
                val in1 = inGroup(sx1, sy1) && (sy1.toFloat() in dRange)
                val in2 = inGroup(sx2, sy2) && (sy2.toFloat() in dRange)
                when {
                    in1 && in2 -> {// 两个交点都有效
                        val d1 = abs(sy1 - startY)
                        val d2 = abs(sy2 - startY)
                        if (if (d1 < d2) {//第一个交点更近
                                d1 < 0.1F
                            } else { //第二个交点更近
                                !(d2 < 0.1F)
                            }
                        ) {
                            sy1 = sy2//第二个交点
                        }
                    }
                    in1 -> { // 仅第一个交点有效
                    }
                    in2 -> { // 仅第二个交点有效
                        sy1 = sy2
                    }
                    !in1 && !in2 -> {//无有效交点
                        return null
                    }
                }
                sx1 = distance
            }
            else -> {
                //相切情况不考虑
                // 直线和圆是否相交
                val k1 = (startY - endY) / (startX - endX)
                // The general case rebuilds the line from the start and end points as y = k1·x +
                // b1 instead of using the parameters a, b and c, which the local a, b and c below
                // shadow.
                val b1 = startY - k1 * startX /* y = k1 x + b1*/
                // Substituting y into (x − cx)² + (y − cy)² = r² gives (1 + k1²)x² + 2(k1·b1 −
                // k1·cy − cx)x + cx² + (cy − b1)² − r² = 0. Example: circle (0,0,5), k1 = 1 and b1
                // = 0 give a = 2, b = 0, c = −25 and delta = 200, so x = ±3.54.
                val a = 1 + k1.toFloat().pow(2)
                val b = 2 * (k1 * b1 - k1 * circle[1] - circle[0])
                val c = circle[0].pow(2.0) + (circle[1] - b1).pow(2.0) - circle[2].pow(2.0)
                val delta = b.pow(2.0) - 4 * a * c
                // A negative discriminant means there is no real intersection.
                if (delta < 0.0) {
                    return null
                }
                sx1 = (-b - sqrt(delta)) / (2 * a)
                sy1 = sx1 * k1 + b1

                sx2 = (-b + sqrt(delta)) / (2 * a)
                sy2 = sx2 * k1 + b1
                val xRange: ClosedFloatingPointRange<Float>
                if (startX > endX) xRange = (endX - 0.1F)..(startX + 0.1F) else xRange =
                    (startX - 0.1F)..(endX + 0.1F)
                val yRange: ClosedFloatingPointRange<Float>
                if (startY > endY) yRange = (endY - 0.1F)..(startY + 0.1F) else yRange =
                    (startY - 0.1F)..(endY + 0.1F)
                // Here a root must lie within both the x span and the y span of the segment.
                val in1 =
                    inGroup(sx1, sy1) && (sx1.toFloat() in xRange) && (sy1.toFloat() in yRange)
                val in2 =
                    inGroup(sx2, sy2) && (sx2.toFloat() in xRange) && (sy2.toFloat() in yRange)
                when {
                    in1 && in2 -> {// 两个交点都有效
                        // d1 and d2 are squared distances, so the 0.1 test below compares squared
                        // length, which is a radius of about 0.32.
                        val d1 = (startX - sx1).pow(2.0) + (startY - sy1).pow(2.0)
                        val d2 = (startX - sx2).pow(2.0) + (startY - sy2).pow(2.0)
                        if (if (d1 < d2) {//第一个交点更近
                                d1 < 0.1F
                            } else { //第二个交点更近
                                !(d2 < 0.1F)
                            }
                        ) {
                            sx1 = sx2//第二个交点
                            sy1 = sy2//第二个交点
                        }
                    }
                    in1 -> { // 仅第一个交点有效
                    }
                    in2 -> { // 仅第二个交点有效
                        sx1 = sx2
                        sy1 = sy2
                    }
                    !in1 && !in2 -> {//无有效交点
                        return null
                    }
                }
            }
        }
        tempPointF.set(sx1.toFloat(), sy1.toFloat())
        // A NaN coordinate yields null instead of a point.
        if (sx1.isNaN() || sy1.isNaN()) {
            return null
        }
        return tempPointF
    }

    /**
     * After this lens is raised, every light source in slideViews is raised too, so the sources
     * stay stacked above the lens.
     */
    override fun bringToFront() {
        super.bringToFront()
        slideViews.forEach {
            if (it is BaseLightSource) {
                it.bringToFront()
            }
        }
    }

    /**
     * Children are drawn first and the outline over them. The paint is reset before each draw
     * because subclasses can change the protected paint.
     */
    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)
        if (outline.isEmpty) return
        //绘边
        paint.apply {
            strokeWidth = 1F
            style = Paint.Style.FILL_AND_STROKE//画笔样式：填充 + 描边
            color = Color.YELLOW
            alpha = 100
        }
        canvas?.drawPath(outline, paint)
    }

    /**
     * 获取入射到光学对象上的折射光或反射光终点
     * @param startX 起点x
     * @param startY 起点y
     * @param endX 终点x
     * @param endY 终点y
     * @param incidence true:入射 false:出射
     */
    abstract fun getCrossPoint(
        startX: Float, startY: Float,
        endX: Float, endY: Float,
        incidence: Boolean = true,
        lastSpotInfo: LightSpotInfo
    ): LightSpotInfo?

    /**
     * @param incidence true:入射 false:出射
     */
    abstract fun refractionOrReflection(
        startX: Float,
        startY: Float,
        lightSpotInfo: LightSpotInfo,
        incidence: Boolean,
        count: Int,
        lightSource: BaseLightSource
    )

    /**
     * Converts a parent-coordinate point to the group's local space by subtracting the view
     * position and adding the offset, truncates it to Int and tests scaledRegion. Example: x =
     * 150, this.x = 100 and offsetX = 10 give local x 60.
     */
    fun inLens(x: Float, y: Float): Boolean {
        return scaledRegion.contains(
            (x - this.x + offsetX).toInt(),
            (y - this.y + offsetY).toInt()
        )
    }

    fun inLens(x: Double, y: Double): Boolean {
        return scaledRegion.contains(
            (x - this.x + offsetX).toInt(),
            (y - this.y + offsetY).toInt()
        )
    }

    /**
     * The bounds run from the offset position across the width scaled by ScaleRatio, and both ends
     * are inclusive.
     */
    fun xInGroup(x: Float): Boolean {
        val minX = (this.x + offsetX).toFloat()
        val maxX = (this.x + offsetX + gWidth * groupStyle.ScaleRatio).toFloat()
        return x in minX..maxX
    }

    fun yInGroup(y: Float): Boolean {
        val minY = (this.y + offsetY).toFloat()
        val maxY = (this.y + offsetY + gHeight * groupStyle.ScaleRatio).toFloat()
        return y in minY..maxY
    }

    /**
     * Open so subclasses can narrow the test that getCircleCrossPoint uses; the default is the
     * scaled bounding rectangle.
     */
    open fun inGroup(x: Double, y: Double): Boolean {
        val minX = (this.x + offsetX).toDouble()
        val maxX = (this.x + offsetX + gWidth * groupStyle.ScaleRatio).toDouble()
        val minY = (this.y + offsetY).toDouble()
        val maxY = (this.y + offsetY + gHeight * groupStyle.ScaleRatio).toDouble()
        return x in minX..maxX && y in minY..maxY
    }

    fun inGroup(x: Float, y: Float): Boolean {
        val minX = (this.x + offsetX).toFloat()
        val maxX = (this.x + offsetX + gWidth * groupStyle.ScaleRatio).toFloat()
        val minY = (this.y + offsetY).toFloat()
        val maxY = (this.y + offsetY + gHeight * groupStyle.ScaleRatio).toFloat()
        return x in minX..maxX && y in minY..maxY
    }

    /**
     * Moving the lens vertically re-traces each switched-on light source in slideViews so that its
     * ray follows the new position.
     */
    override fun setTranslationY(translationY: Float) {
        super.setTranslationY(translationY)
        slideViews.forEach {
            if (it is BaseLightSource && it.turnOn) {
                it.startLight()
            }
        }
    }
}
