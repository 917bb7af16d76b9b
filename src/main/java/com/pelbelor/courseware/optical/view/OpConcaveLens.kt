/*
 * Models a concave lens as the view's rectangle with two equal circles cut from its left and right
 * sides, which leaves a waist minDis wide at the middle. The init block builds that outline and a
 * scaled hit region once. For tracing, getCrossPoint turns a ray segment into a line equation and
 * intersects it with the top and bottom edges and both circles. It keeps the hit nearest the start
 * in the shared lightSpotInfo, and refractionOrReflection then bends the ray there and hands the
 * new line to the light source. leftCircle and rightCircle rewrite reusable arrays, so what they
 * return holds only until the next call.
 */
package com.pelbelor.courseware.optical.view

import android.annotation.SuppressLint
import android.graphics.Path
import android.graphics.Region
import android.view.View
import android.widget.FrameLayout
import com.pelbelor.courseware.CoursewareSlideView
import com.pelbelor.courseware.entity.Presentation
import com.pelbelor.courseware.optical.entity.CurveType
import com.pelbelor.courseware.optical.entity.LightSpotInfo
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.ceil
import kotlin.math.sin
import kotlin.math.tan

/**
 * @desc 凹透镜
 */
@SuppressLint("ViewConstructor")
class OpConcaveLens(
    shape: Presentation.Slide.Shape,
    params: FrameLayout.LayoutParams,
    slideViews: List<View>,
    coursewareSlideView: CoursewareSlideView
) : BaseLens(shape, params, slideViews, coursewareSlideView) {

    // 圆心 Y 坐标
    val centerY: Double = gHeight / 2.0

    // 两边间距
    val minDis = gWidth * extParams.marginPerWidthRatio

    // 半径
    val radius = gWidth * extParams.radiusPerWidthRatio

    // 左圆心横坐标
    val leftCenterX: Double = (gWidth - minDis) / 2 - radius

    // 右圆心横坐标
    val rightCenterX: Double = (gWidth + minDis) / 2 + radius

    // 左边圆方程数据信息
    val leftCircleInfo = Array(3) { radius * groupStyle.ScaleRatio }

    // 右边圆方程数据信息
    val rightCircleInfo = Array(3) { radius * groupStyle.ScaleRatio }


    /**
     * Returns the left cut circle in screen coordinates as [centerX, centerY, radius], with the
     * center scaled by ScaleRatio and shifted by position plus offset. Index 2 is never written
     * here and keeps the radius*ScaleRatio set at creation. Example: gWidth 200, minDis 20 and
     * radius 100 give an unscaled center x of (200-20)/2-100 = -10. The same array comes back
     * every call, so a caller holding it sees later updates.
     */
    fun leftCircle(): Array<Double> {
        leftCircleInfo[0] = leftCenterX * groupStyle.ScaleRatio + x + offsetX
        leftCircleInfo[1] = centerY * groupStyle.ScaleRatio + y + offsetY
        return leftCircleInfo
    }

    /**
     * Same layout as leftCircle. With the numbers above, the unscaled center x is (200+20)/2+100 =
     * 210, so the two circles' nearest points lie at x 90 and 110, 20 apart.
     */
    fun rightCircle(): Array<Double> {
        rightCircleInfo[0] = rightCenterX * groupStyle.ScaleRatio + x + offsetX
        rightCircleInfo[1] = centerY * groupStyle.ScaleRatio + y + offsetY
        return rightCircleInfo
    }

    init {
        // 凹透镜：矩形减去左右两个圆
        val circlePath = Path()
        circlePath.addCircle(
            leftCenterX.toFloat(), centerY.toFloat(), radius.toFloat(), Path.Direction.CW
        )
        circlePath.addCircle(
            rightCenterX.toFloat(), centerY.toFloat(), radius.toFloat(), Path.Direction.CW
        )
        // Reset discards whatever outline held, then the rectangle minus both circles gives the
        // concave shape in local, unscaled coordinates.
        outline.reset()
        outline.addRect(0F, 0F, gWidth.toFloat(), gHeight.toFloat(), Path.Direction.CW)
        outline.op(circlePath, Path.Op.DIFFERENCE)

        // circlePath is reused as scratch: it takes a copy of the outline and only that copy is
        // scaled, so outline stays unscaled.
        circlePath.reset()
        circlePath.addPath(outline)
        val scale = groupStyle.ScaleRatio.toFloat()
        tempMatrix.setScale(scale, scale)
        circlePath.transform(tempMatrix)
        // The clip region is the scaled bounds rounded up plus one pixel; gWidth 100 at ScaleRatio
        // 1.5 clips to 151 wide.
        scaledRegion.setPath(
            circlePath, Region(
                0, 0,
                ceil(gWidth * groupStyle.ScaleRatio + 1).toInt(),
                ceil(gHeight * groupStyle.ScaleRatio + 1).toInt()
            )
        )
    }

    // 交点横坐标在透镜内且在线段范围内
    private fun isCrossXOk(
        lens: OpConcaveLens,
        k1: Double,
        crossXRange: ClosedFloatingPointRange<Double>,
        k: Double,
        crossYRange: ClosedFloatingPointRange<Double>,
        ix: Float,
        iy: Float
    ): Boolean {
        // A vertical ray (k1 == 0) skips the x-range test and a horizontal ray (k == 0) skips the
        // y-range test; xInGroup and the remaining range test must still pass.
        return lens.xInGroup(ix) && (k1 == 0.0 || crossXRange.contains(ix.toDouble())) && (k == 0.0 || crossYRange.contains(
            iy.toDouble()
        ))
    }

    // 交点纵坐标在透镜内且在线段范围内
    private fun isCrossYOk(
        lens: OpConcaveLens,
        k1: Double,
        crossXRange: ClosedFloatingPointRange<Double>,
        k: Double,
        crossYRange: ClosedFloatingPointRange<Double>,
        ix: Float,
        iy: Float
    ): Boolean {
        // Same as isCrossXOk but tests the point with yInGroup; used for the two curved surfaces.
        return lens.yInGroup(iy) && (k1 == 0.0 || crossXRange.contains(ix.toDouble())) && (k == 0.0 || crossYRange.contains(
            iy.toDouble()
        ))
    }

    // 记录最近像点信息
    private fun setLightSpotInfo(
        crossX: Float,
        crossY: Float,
        leftCircle: Array<Double>?,
        curveType: CurveType
    ): Boolean {
        // Circle data is copied as floats only when a circle is given, so after a flat-edge hit a,
        // b and c keep values from an earlier curved hit. Returns true so callers can assign it
        // straight to isCross.
        lightSpotInfo.crossX = crossX
        lightSpotInfo.crossY = crossY
        leftCircle?.also {
            lightSpotInfo.a = it[0].toFloat()
            lightSpotInfo.b = it[1].toFloat()
            lightSpotInfo.c = it[2].toFloat()
        }
        lightSpotInfo.lens = this
        lightSpotInfo.curveType = curveType
        return true
    }

    /**
     * 获取直线与 多边形上边线的交点坐标
     * 已知透镜形状未旋转时 > 已知直线方程 ax+by+c=0 <
     * 当计算距离发射点最近的边线交点时 要排除相邻边会出现相等的交点情况
     */
    override fun getCrossPoint(
        startX: Float, startY: Float, endX: Float, endY: Float, incidence: Boolean,
        lastSpotInfo: LightSpotInfo
    ): LightSpotInfo? {
        // isCross turns true at the first accepted candidate; after that a candidate must beat the
        // stored one to replace it.
        var isCross = false
        var k: Double
        var k1: Double
        var k2: Double
        // 1.求直线方程 k * x + k1 * y + k2 = 0 的系数
        if (startX == endX) {
            // 当开始点与结束点的横坐标相等时候
            k = -1.0
            // Vertical ray: -x + startX = 0, that is x = startX.
            k1 = 0.0
            k2 = startX.toDouble()
        } else if (startY == endY) {
            // 当开始点与结束点的纵坐标相等时候
            k = 0.0
            // Horizontal ray: y = startY.
            k1 = -1.0
            k2 = startY.toDouble()
        } else {
            // General case: k is the slope and k2 the y-intercept, so k*x - y + k2 = 0. Example:
            // start (0,0), end (10,20) gives k = 2, k2 = 0.
            k1 = -1.0
            k = ((startY - endY) / (startX - endX)).toDouble()
            k2 = startY - startX * k
        }
        // y1 and y2 are the horizontal lines of the top and bottom edges in screen coordinates.
        val y1 = (y + offsetY).toFloat()
        val y2 = (y + gHeight - offsetY).toFloat()
        var ix1: Float
        var iy1: Float
        var ix2: Float
        var iy2: Float
        if (k == 0.0) {
            // A horizontal ray never crosses a horizontal edge, so both edge points become
            // Float.MAX_VALUE, which fails the x-range test for any finite on-screen segment.
            ix1 = Float.MAX_VALUE
            iy1 = Float.MAX_VALUE
            ix2 = Float.MAX_VALUE
            iy2 = Float.MAX_VALUE
        } else {
            // Solves k*x + k1*y + k2 = 0 for x at the edge's y; with k = 2, k2 = 0 and y1 = 10
            // this gives x = 5. For a vertical ray it yields startX.
            ix1 = (-(k1 * y1 + k2) / k).toFloat()
            iy1 = y1
            ix2 = (-(k1 * y2 + k2) / k).toFloat()
            iy2 = y2
        }

        // 2.左边曲线凸出面方向碰撞检测 与左边曲面的凸面与直线交点
        val leftCircle = leftCircle()
        val iLeft =
            getCircleCrossPoint(k, k1, k2, leftCircle, startX, startY, endX, endY, lastSpotInfo)
        // A missing circle hit becomes Float.MAX_VALUE, which one of the range tests then rejects.
        val ix5 = iLeft?.x ?: Float.MAX_VALUE
        val iy5 = iLeft?.y ?: Float.MAX_VALUE

        // 3.右边曲线凸出面方向碰撞检测 与右边曲面的凸面与直线交点
        val rightCircle = rightCircle()
        val iRight =
            getCircleCrossPoint(k, k1, k2, rightCircle, startX, startY, endX, endY, lastSpotInfo)
        val ix3 = iRight?.x ?: Float.MAX_VALUE
        val iy3 = iRight?.y ?: Float.MAX_VALUE

        // 横坐标范围
        val crossXRange = if (startX > endX) endX - 0.01..startX + 0.01 else startX - 0.01..endX + 0.01
        // 纵坐标范围
        val crossYRange = if (startY > endY) endY - 0.01..startY + 0.01 else startY - 0.01..endY + 0.01

        // 与透镜上边的交点是否是线范围以内的点
        if (isCrossXOk(this, k1, crossXRange, k, crossYRange, ix1, iy1)) {
            // The top edge is checked first and taken as-is. The ranges it is tested against are
            // widened by 0.01 so a hit exactly on an endpoint survives float rounding.
            isCross = setLightSpotInfo(ix1, iy1, null, CurveType.Line)
        }

        // 与透镜下边的交点是否是线范围以内的点
        if (isCrossXOk(this, k1, crossXRange, k, crossYRange, ix2, iy2)) {
            if (!isCross) {
                // 第一次对lightSpotInfo赋值
                isCross = setLightSpotInfo(ix2, iy2, null, CurveType.Line)
            } else {
                // Nearness is compared on x distance first, and on y only when the x distances tie
                // within 0.01. A candidate within 0.01 of the start is the point the ray is
                // leaving, so it cannot win on distance. Example: start x 0, stored hit x 40,
                // candidate x 25 replaces it; candidate x 0.005 does not. The last branch swaps
                // out a stored point lying on the start for any candidate away from it.
                val lastX = abs(startX - lightSpotInfo.crossX)
                val currX = abs(startX - ix2)
                val lastY = abs(startY - lightSpotInfo.crossY)
                val currY = abs(startY - iy2)
                // 横向距离起点更近的交点
                if (lastX > currX && currX > 0.01) {
                    isCross = setLightSpotInfo(ix2, iy2, null, CurveType.Line)
                } else if (abs(lastX - currX) < 0.01 && lastY > currY && currY > 0.01) {
                    // x 一样 取纵向距离起点更近的交点
                    isCross = setLightSpotInfo(ix2, iy2, null, CurveType.Line)
                } else if (lastX < 0.01 && lastY < 0.01 && (currX > 0.01 || currY > 0.01)) {
                    // 上一个交点与起点重合
                    isCross = setLightSpotInfo(ix2, iy2, null, CurveType.Line)
                }
            }
        }

        // 与左边曲面的交点
        if (isCrossYOk(this, k1, crossXRange, k, crossYRange, ix5, iy5)) {
            if (!isCross) {
                // 第一次对lightSpotInfo赋值
                isCross = setLightSpotInfo(ix5, iy5, leftCircle, CurveType.LensLeft)
            } else {
                // Same rules as for the bottom edge, except that the y tie-break here does not
                // also require currY > 0.01.
                val lastX = abs(startX - lightSpotInfo.crossX)
                val currX = abs(startX - ix5)
                val lastY = abs(startY - lightSpotInfo.crossY)
                val currY = abs(startY - iy5)
                // 横向距离起点更近的交点
                if (lastX > currX && currX > 0.01) {
                    isCross = setLightSpotInfo(ix5, iy5, leftCircle, CurveType.LensLeft)
                } else if (abs(currX - lastX) < 0.01 && lastY > currY) {
                    // x 一样 取纵向距离起点更近的交点
                    isCross = setLightSpotInfo(ix5, iy5, leftCircle, CurveType.LensLeft)
                } else if (lastX < 0.01 && lastY < 0.01 && (currX > 0.01 || currY > 0.01)) {
                    // 上一个交点与起点重合
                    isCross = setLightSpotInfo(ix5, iy5, leftCircle, CurveType.LensLeft)
                }

            }
        }

        // 与右边曲面的交点
        if (isCrossYOk(this, k1, crossXRange, k, crossYRange, ix3, iy3)) {
            if (!isCross) {
                // 前面没有相交点，第一次进行赋值
                isCross = setLightSpotInfo(ix3, iy3, rightCircle, CurveType.LensRight)
            } else {
                // The right surface is checked last and wins only by beating whichever point is
                // stored.
                val lastX = abs(startX - lightSpotInfo.crossX)
                val currX = abs(startX - ix3)
                val lastY = abs(startY - lightSpotInfo.crossY)
                val currY = abs(startY - iy3)
                // 横向距离起点更近的交点
                if (lastX > currX && currX > 0.01) {
                    isCross = setLightSpotInfo(ix3, iy3, rightCircle, CurveType.LensRight)
                } else if (abs(currX - lastX) < 0.01 && lastY > currY) {
                    // x 一样 取纵向距离起点更近的交点
                    isCross = setLightSpotInfo(ix3, iy3, rightCircle, CurveType.LensRight)
                } else if (lastX < 0.01 && lastY < 0.01 && (currX > 0.01 || currY > 0.01)) {
                    // 上一个交点与起点重合
                    isCross = setLightSpotInfo(ix3, iy3, rightCircle, CurveType.LensRight)
                }
            }
        }
        // Returns the lens's own lightSpotInfo field, so the next getCrossPoint call overwrites
        // what the caller holds.
        return if (isCross) lightSpotInfo else null
    }

    /**
     *发生光线反射或折射 更新发射线的斜率 upData Slope
     * lightX lightY  折射点坐标  startX startY 入射起点
     */
    override fun refractionOrReflection(
        startX: Float,
        startY: Float,
        lightSpotInfo: LightSpotInfo,
        incidence: Boolean,
        count: Int,
        lightSource: BaseLightSource
    ) {
        // 上一次交点
        val lightX = lightSpotInfo.crossX
        val lightY = lightSpotInfo.crossY
        // tempVector1 is the incoming direction, from the start to the hit point.
        tempVector1.set(lightX - startX, lightY - startY)
        if (lightSpotInfo.curveType == CurveType.LensLeft || lightSpotInfo.curveType == CurveType.LensRight) {
            // 获取 圆心 a b
            val a = lightSpotInfo.a
            val b = lightSpotInfo.b
            // 交点与圆心所在直线的方程 k k1 k2
            var k: Float
            var k1: Float
            var k2: Float
            // 获取点到直线的垂直点
            if (lightX == a) {
                // The normal at a curved hit is the line through the hit and the circle center (a,
                // b), written as k*x + k1*y + k2 = 0. The two special cases avoid dividing by zero
                // when the hit is level with the center vertically or horizontally.
                k = 1.toFloat()
                k1 = 0.toFloat()
                k2 = -lightX
            } else if (lightY == b) {
                k = 0.toFloat()
                k1 = 1.toFloat()
                k2 = -lightY
            } else {
                k1 = -1.toFloat()
                k = (lightY - b) / (lightX - a)
                k2 = lightY - k * lightX
            }
            val kk = k * k
            val kk1 = k1 * k1
            val kkKK1 = kk + kk1
            val kk1k = k * k1
            // (vx, vy) is the foot of the perpendicular from the start onto the normal line, by
            // the projection formula with A = k, B = k1, C = k2. The vector from that foot to the
            // hit runs along the normal in the ray's direction of travel, so its angle to
            // tempVector1 is the incidence angle. It has zero length when the ray already runs
            // along the normal.
            val vx = (kk1 * startX - kk1k * startY - k * k2) / kkKK1
            val vy = (kk * startY - kk1k * startX - k1 * k2) / kkKK1
            tempVector2.set(lightX - vx, lightY - vy)

        } else {
            // Flat edges have a vertical normal, pointed the way the ray moves in y (screen y
            // grows downward), matching the orientation used for curves.
            if (startY > lightSpotInfo.crossY) {
                tempVector2.set(0F, -1F)
            } else {
                tempVector2.set(0F, 1F)
            }
        }

        // 入射角
        val angelA = getAngleByVector(tempVector1, tempVector2)
        // Snell ratio: 1.513 when entering, its reciprocal when leaving; all angles here are in
        // degrees.
        val outRatio = if (incidence) 1.513 else 0.6609385327164574
        // 折射角
        val outAngel = asin(sin(angelA / 180 * PI) / outRatio) * 180 / PI
        // Example: entering at 30° gives asin(0.5 / 1.513) ≈ 19.3°. Leaving at 45° gives 0.707 /
        // 0.661 ≈ 1.07 > 1, so asin is NaN and the reflection branch runs.
        tempVector1.set(1F, 0F)
        // angelB is the normal's angle from the +x axis, and the new direction is measured from
        // it.
        val angelB = getAngleByVector(tempVector1, tempVector2)
        val newLightLineNum = count - 1
        var newIncidence = !incidence
        val sourceSlope: Double
        val newSlope: Float
        // Refraction flips entering and leaving. Total internal reflection instead turns the ray
        // to 180 - angelA from the normal and marks it as not entering.
        if (!(abs(outAngel) > 90.0) && !outAngel.isNaN()) {
            sourceSlope = angelB - outAngel
            newSlope = tan(sourceSlope / 180 * PI).toFloat()
        } else {
            // 无法折射时按反射处理
            sourceSlope = angelB - (180 - angelA)
            newSlope = tan(sourceSlope / 180 * PI).toFloat()
            newIncidence = false
        }
        // The new line starts at the hit point, gets the slope both as a tangent and as the degree
        // angle it came from, and receives count reduced by one.
        lightSource.updateLightLine(lightX, lightY, newSlope, newLightLineNum, newIncidence, sourceSlope)
    }

}
