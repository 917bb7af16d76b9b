/*
 * Models a convex lens as the overlap of two equal circles, one centered at gWidth - radius and
 * one at radius, both at half height. The init block builds that outline and its scaled hit region
 * once. getCrossPoint tests a ray segment against both circles and stores the chosen hit in the
 * shared lightSpotInfo. refractionOrReflection then bends the ray at a curved hit and passes the
 * new line to the light source. leftCircle and rightCircle refresh reusable arrays in screen
 * coordinates, and inGroup relies on that refresh.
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
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

/**
 * @desc 凸透镜
 */
@SuppressLint("ViewConstructor")
class OpConvexLens(
    shape: Presentation.Slide.Shape,
    params: FrameLayout.LayoutParams,
    slideViews: List<View>,
    coursewareSlideView: CoursewareSlideView
) : BaseLens(shape, params, slideViews, coursewareSlideView) {

    // 半径
    val radius = gWidth * extParams.radiusPerWidthRatio

    // 左边圆心横坐标
    val leftCenterX: Double = gWidth - radius

    // 圆心纵坐标
    val centerY: Double = gHeight / 2

    // 左边圆方程数据信息
    val leftCircleInfo = Array(3) { 0.0 }

    // 右边圆方程数据信息
    val rightCircleInfo = Array(3) { 0.0 }

    /**
     * 获取直线与 多边形上边线的交点坐标
     * 已知透镜形状未旋转时 > 已知直线方程 ax+by+c=0 <
     * 当计算距离发射点最近的边线交点时 要排除相邻边会出现相等的交点情况
     */
    override fun getCrossPoint(
        startX: Float, startY: Float, endX: Float, endY: Float, incidence: Boolean,
        lastSpotInfo: LightSpotInfo
    ): LightSpotInfo? {
        // isCross stays false unless at least one circle is hit.
        var isCross = false


        // 0.获取直线方程的参数
        var k: Double
        var k1: Double
        var k2: Double
        // Same line form as the concave lens: x = startX for a vertical ray, y = startY for a
        // horizontal one, otherwise slope k and intercept k2 with k1 = -1.
        if (startX == endX) {
            // 当开始点与结束点的横坐标相等时候
            k = -1.0
            k1 = 0.0
            k2 = startX.toDouble()
        } else if (startY == endY) {
            // 当开始点与结束点的纵坐标相等时候
            k = 0.0
            k1 = -1.0
            k2 = startY.toDouble()
        } else {
            k1 = -1.0
            k = ((startY - endY) / (startX - endX)).toDouble()
            k2 = startY - startX * k
        }
        // 1.与左边圆碰撞检测
        var ix1 = 0F
        var iy1 = 0F
        var isCrossCircle1 = false
        val leftCircle = leftCircle()
        val iLeft = getCircleCrossPoint(k, k1, k2, leftCircle, startX, startY, endX, endY, lastSpotInfo)
        // A flag records whether a hit exists, because the coordinates default to 0.
        if (iLeft != null) {
            isCrossCircle1 = true
            ix1 = iLeft.x
            iy1 = iLeft.y
        }


        // 2.与右边圆碰撞检测
        var ix2 = 0F
        var iy2 = 0F
        var isCrossCircle2 = false
        val rightCircle = rightCircle()
        val iRight = getCircleCrossPoint(
            k,
            k1,
            k2,
            rightCircle,
            startX,
            startY,
            endX,
            endY,
            lastSpotInfo
        )
        if (iRight != null) {
            isCrossCircle2 = true
            ix2 = iRight.x
            iy2 = iRight.y
        }

        // 入射时取横向距离起点近的交点，出射时取横向距离起点远的交点
        if (isCrossCircle1 && isCrossCircle2) {
            // With both surfaces hit, an entering ray takes the one nearer the start and a leaving
            // ray the farther one, by x distance only. Example: start x 0 with hits at x 30 and
            // 70: entering picks 30, leaving picks 70.
            if (incidence) {
                if (abs(startX - ix1) < abs(startX - ix2)) {
                    isCross = setLightSpotInfo(ix1, iy1, leftCircle, CurveType.LensLeft)
                } else {
                    isCross = setLightSpotInfo(ix2, iy2, rightCircle, CurveType.LensRight)
                }
            } else {
                if (abs(startX - ix1) > abs(startX - ix2)) {
                    isCross = setLightSpotInfo(ix1, iy1, leftCircle, CurveType.LensLeft)
                } else {
                    isCross = setLightSpotInfo(ix2, iy2, rightCircle, CurveType.LensRight)
                }
            }
        } else if(isCrossCircle1){
            isCross = setLightSpotInfo(ix1, iy1, leftCircle, CurveType.LensLeft)
        } else if(isCrossCircle2){
            isCross = setLightSpotInfo(ix2, iy2, rightCircle, CurveType.LensRight)
        }
        // Returns the shared lightSpotInfo field, not a fresh object.
        return if (isCross) lightSpotInfo else null
    }

    // 左边圆
    fun leftCircle(): Array<Double> {
        // Circle centered at gWidth - radius, scaled and moved to screen position. Example: gWidth
        // 100 and radius ratio 0.8 give radius 80 and center x 20.
        leftCircleInfo[0] = leftCenterX * groupStyle.ScaleRatio + x + offsetX
        leftCircleInfo[1] = centerY * groupStyle.ScaleRatio + y + offsetY
        leftCircleInfo[2] = radius * groupStyle.ScaleRatio
        return leftCircleInfo
    }

    // 右边圆
    fun rightCircle(): Array<Double> {
        // The other circle is centered at x = radius (80 in that example), so the overlap spans
        // local x 0 to 100, the full width.
        rightCircleInfo[0] = radius * groupStyle.ScaleRatio + x + offsetX
        rightCircleInfo[1] = centerY * groupStyle.ScaleRatio + y + offsetY
        rightCircleInfo[2] = radius * groupStyle.ScaleRatio
        return rightCircleInfo
    }

    init {
        // 凸透镜：左右两个圆的交集
        outline.reset()
        // outline starts as the circle at gWidth - radius, and intersecting it with the circle at
        // radius leaves the lens shape.
        outline.addCircle(
            leftCenterX.toFloat(), centerY.toFloat(), radius.toFloat(), Path.Direction.CW
        )
        val circlePath2 = Path()
        circlePath2.addCircle(radius.toFloat(), centerY.toFloat(), radius.toFloat(), Path.Direction.CW)
        outline.op(circlePath2, Path.Op.INTERSECT)

        // circlePath2 is reused to hold a scaled copy, so outline keeps local, unscaled
        // coordinates.
        circlePath2.reset()
        circlePath2.addPath(outline)
        val scale = groupStyle.ScaleRatio.toFloat()
        tempMatrix.setScale(scale, scale)
        circlePath2.transform(tempMatrix)
        // The clip region is the scaled bounds rounded up, without the extra pixel the concave
        // lens adds.
        scaledRegion.setPath(
            circlePath2,
            Region(0, 0, ceil(gWidth * scale).toInt(), ceil(gHeight * scale).toInt())
        )
    }

    // 记录最近像点信息
    private fun setLightSpotInfo(
        clx: Float, cly: Float, leftCircle: Array<Double>?, curveType: CurveType
    ): Boolean {
        // Center and radius are copied as floats, so later leftCircle or rightCircle calls do not
        // change the stored spot. Returns true for assignment to isCross.
        lightSpotInfo.crossX = clx
        lightSpotInfo.crossY = cly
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
     * 点是否在组内：横坐标在透镜宽度内，纵坐标在两圆交线的范围内
     */
    override fun inGroup(x: Double,y: Double): Boolean  {
        // These calls refresh both arrays; the lines below then read leftCircleInfo directly.
        val leftCircleX = leftCircle()[0]
        val rightCircleX = rightCircle()[0]
        // 两圆交线的横坐标
        val crossX = (leftCircleX.pow(2) - rightCircleX.pow(2)) / 2 / (leftCircleX - rightCircleX)
        val circleX = leftCircleInfo[0]
        val circleY = leftCircleInfo[1]
        // 交线处的半弦长
        val halfChord = sqrt(leftCircleInfo[2].pow(2) - (crossX - circleX).pow(2))
        val left = this.x + offsetX
        val right = this.x + offsetX + gWidth * groupStyle.ScaleRatio
        // The test is a box: the full scaled width in x and the chord's extent in y, so points in
        // the box corners outside the arcs also pass.
        return left <= x && x <= right && circleY - halfChord <= y && y <= circleY + halfChord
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
        // Only curved hits are bent; any other curve type returns without updating the light
        // source.
        if (lightSpotInfo.curveType != CurveType.LensLeft && lightSpotInfo.curveType != CurveType.LensRight){
            return
        }
        // 上一次交点
        val lightX = lightSpotInfo.crossX
        val lightY = lightSpotInfo.crossY
        // 获取 圆心 a b
        val a = lightSpotInfo.a
        val b = lightSpotInfo.b
        tempVector1.set(lightX - startX, lightY - startY)
        // 交点与圆心所在直线的方程 k k1 k2
        var k: Float
        var k1: Float
        var k2: Float
        // 获取点到直线的垂直点
        if (lightX == a) {
            // The normal is the line through the hit and the center (a, b), built the same way as
            // in the concave lens.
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
        // Foot of the perpendicular from the start onto the normal; the vector from it to the hit
        // is the normal oriented along the ray's travel.
        val vx = (kk1 * startX - kk1k * startY - k * k2) / kkKK1
        val vy = (kk * startY - kk1k * startX - k1 * k2) / kkKK1
        tempVector2.set(lightX - vx, lightY - vy)

        // 入射角
        val angelA = getAngleByVector(tempVector1, tempVector2)
        // 1.513 when entering, its reciprocal when leaving; a NaN refraction angle means total
        // internal reflection.
        val outRatio = if (incidence) 1.513 else 0.6609385327164574
        // 折射角
        val outAngel = asin(sin(angelA / 180 * PI) / outRatio) * 180 / PI
        tempVector1.set(1F, 0F)
        val angelB = getAngleByVector(tempVector1, tempVector2)
        val newLightLineNum = count - 1
        var newIncidence = !incidence
        val sourceSlope: Double
        val newSlope: Float
        // Example: leaving at 45°, sin 45° / 0.661 ≈ 1.07, so asin is NaN. The ray reflects at
        // angelB - 135° with newIncidence false, so its next hit is treated as leaving.
        if (!(abs(outAngel) > 90.0) && !outAngel.isNaN()) {
            sourceSlope = angelB - outAngel
            newSlope = tan(sourceSlope / 180 * PI).toFloat()
        } else {
            // 无法折射时按反射处理
            sourceSlope = angelB - (180 - angelA)
            newSlope = tan(sourceSlope / 180 * PI).toFloat()
            newIncidence = false
        }
        // Hands the light source the hit point, the new slope both as a tangent and in degrees,
        // and count - 1.
        lightSource.updateLightLine(lightX, lightY, newSlope, newLightLineNum, newIncidence, sourceSlope)
    }
}
