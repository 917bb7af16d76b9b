/*
 * Models a triangular prism in the light simulation: it finds where a ray segment first meets the
 * triangle's sides and bends the ray there. getCrossPoint rebuilds the vertices from the current
 * position and intersects the ray's line with each side. It keeps the hit nearest the start in the
 * shared lightSpotInfo as line coefficients a, b and c, then returns it, or null if there is no
 * hit. refractionOrReflection reads those coefficients to build the side's normal and applies the
 * sine ratio 1.513 or its inverse. When no refracted angle exists it reflects instead, and it
 * hands the new line to the light source.
 */
package com.pelbelor.courseware.optical.view

import android.annotation.SuppressLint
import android.graphics.PointF
import android.view.View
import android.widget.FrameLayout
import com.pelbelor.courseware.CoursewareSlideView
import com.pelbelor.courseware.entity.Presentation
import com.pelbelor.courseware.optical.entity.CurveType
import com.pelbelor.courseware.optical.entity.LightSpotInfo
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.sin
import kotlin.math.tan

/**
 * desc   : 光仿三棱镜
 */
@SuppressLint("ViewConstructor")
class OpTriplePrism(
    shape: Presentation.Slide.Shape, params: FrameLayout.LayoutParams, slideViews: List<View>, coursewareSlideView: CoursewareSlideView
) : BaseLens(shape, params, slideViews, coursewareSlideView) {

    /***********************in this group************************/

    // 三角形顶点
    private val pTop = PointF()
    private val pLeft = PointF()
    private val pRight = PointF()

    /**
     * The apex is at the top middle and the base runs along the bottom: gWidth 200 and gHeight 100
     * give (100,0), (0,100) and (200,100).
     */
    init {
        // 三棱镜
        outline.reset()
        outline.moveTo((gWidth / 2F).toFloat(), 0F)
        outline.lineTo(0F, gHeight.toFloat())
        outline.lineTo(gWidth.toFloat(), gHeight.toFloat())
        outline.close()
    }

    /**
     * Always returns true so callers can assign has directly. It overwrites the single
     * lightSpotInfo instance, so each accepted hit replaces the previous one.
     */
    private fun setLightSpotInfo(clx: Float, cly: Float, a: Float, b: Float, c: Float): Boolean {
        val p = lightSpotInfo
        p.crossX = clx
        p.crossY = cly
        p.a = a
        p.b = b
        p.c = c
        p.lens = this
        p.curveType = CurveType.Line
        return true
    }

    /**
     * Vertices are in parent coordinates and inset by offsetX and offsetY, so they follow the
     * group after it moves.
     */
    private fun updateLocation() {
        pTop.set((x + gWidth / 2F).toFloat(), (y + offsetY).toFloat())
        pLeft.set((x + offsetX).toFloat(), (y + gHeight - offsetY).toFloat())
        pRight.set((x + gWidth - offsetX).toFloat(), (y + gHeight - offsetY).toFloat())
    }

    /********************override start********************/

    /**
     * 起点到终点所在直线与三棱镜三边的交点
     */
    override fun getCrossPoint(
        startX: Float, startY: Float, endX: Float, endY: Float, incidence: Boolean, lastSpotInfo: LightSpotInfo
    ): LightSpotInfo? {
        updateLocation()

        val topY = pTop.y
        val bottomY = pLeft.y
        val topX = pTop.x
        // 左边直线 leftK * x - y + leftC = 0
        val leftK = (topY - bottomY) / (topX - pLeft.x)
        // Each side is held as y = K·x + C with C = topY − K·topX; an apex at (100,0) and a left
        // vertex at (0,100) give leftK −1 and leftC 100.
        val leftC = -(leftK * topX + topY * -1F)
        // 右边直线 rightK * x - y + rightC = 0
        val rightK = (topY - pRight.y) / (topX - pRight.x)
        val rightC = -(topX * rightK + topY * -1F)

        val rightCrossX: Float
        val leftCrossX: Float
        val rightCrossY: Float
        val bottomCrossX: Float
        val bottomCrossY: Float
        val leftCrossY: Float
        if (endY == startY) {
            // 水平光线，超出三棱镜高度则无交点
            if (endY < topY || endY > bottomY) return null
            val c = endY * -1F
            leftCrossY = endY
            rightCrossX = -(c + rightC) / rightK
            leftCrossX = -(c + leftC) / leftK
            // A horizontal ray never meets the base, so MAX_VALUE pushes that candidate outside
            // every range check.
            bottomCrossX = Float.MAX_VALUE
            bottomCrossY = Float.MAX_VALUE
            rightCrossY = leftCrossY
        } else if (endX == startX) {
            // 竖直光线 x = startX
            leftCrossX = startX
            rightCrossX = startX
            bottomCrossX = startX
            leftCrossY = leftK * startX + leftC
            rightCrossY = rightK * startX + rightC
            bottomCrossY = bottomY
        } else {
            // x1 y1 -> x2 y2 构成的直线方程
            val k = (startY - endY) / (startX - endX)
            val b = startY - k * startX
            val c = b * -1F
            val a = -1F * k
            bottomCrossX = -(c + bottomY) / (a + 0F)
            leftCrossX = -(c + leftC) / (leftK + a)
            rightCrossX = -(c + rightC) / (a + rightK)
            rightCrossY = k * rightCrossX + b
            bottomCrossY = k * bottomCrossX + b
            leftCrossY = k * leftCrossX + b
        }

        // 交点需落在光线线段范围内
        val xRange = if (startX > endX) endX - 0.01..startX + 0.01 else startX - 0.01..endX + 0.01
        val yRange = if (startY > endY) endY - 0.01..startY + 0.01 else startY - 0.01..endY + 0.01

        // A candidate counts only if it is inside the group and within the segment. The base is
        // checked first, so a side replaces it only under the distance rules below.
        val isIncidentLeft = inGroup(leftCrossX, leftCrossY) && leftCrossX in xRange && leftCrossY in yRange
        val isIncidentRight = inGroup(rightCrossX, rightCrossY) && rightCrossX in xRange && rightCrossY in yRange
        val isIncidentBottom = xInGroup(bottomCrossX) && bottomCrossX in xRange && bottomCrossY in yRange

        // 判断与三边有无交点
        var has = if (isIncidentBottom) setLightSpotInfo(bottomCrossX, bottomCrossY, 0F, -1F, bottomY) else false

        /*---------------------------------左边-------------------------------*/
        if (isIncidentLeft) {
            // A side replaces the stored hit in three cases: it is nearer the start in x but more
            // than 0.01 away; a vertical ray finds it nearer in y; or the stored hit sits on the
            // start. For example, with the start at x 0, a base hit at x 80 and a left hit at x
            // 30, the left side is picked.
            if (!has) {
                has = setLightSpotInfo(leftCrossX, leftCrossY, leftK, -1F, leftC)
            } else {
                val dx1 = abs(startX - lightSpotInfo.crossX)
                val dx2 = abs(startX - leftCrossX)
                val dy1 = abs(startY - lightSpotInfo.crossY)
                val dy2 = abs(startY - leftCrossY)

                //如果前一个点比本次交点还要远，则取本次交点
                if (dx1 > dx2 && dx2 > 0.01) {
                    has = setLightSpotInfo(leftCrossX, leftCrossY, leftK, -1F, leftC)
                } else if (endX == startX && dy1 > dy2 && dy2 > 0.01) {
                    // 竖直光线 取纵向距离起点更近的交点
                    has = setLightSpotInfo(leftCrossX, leftCrossY, leftK, -1F, leftC)
                } else if (dx1 < 0.01 && dy1 < 0.01 && (dx2 > 0.01 || dy2 > 0.01)) {
                    // 前一个点与起点可认为是同一点，则取本次交点
                    has = setLightSpotInfo(leftCrossX, leftCrossY, leftK, -1F, leftC)
                }
            }
        }

        /*------------------------------右边------------------------------------*/
        if (isIncidentRight) {
            // Uses the same rules, compared with whichever hit, base or left, is stored at this
            // point.
            if (!has) {
                has = setLightSpotInfo(rightCrossX, rightCrossY, rightK, -1F, rightC)
            } else {
                val dx1 = abs(startX - lightSpotInfo.crossX)
                val dx2 = abs(startX - rightCrossX)
                val dy1 = abs(startY - lightSpotInfo.crossY)
                val dy2 = abs(startY - rightCrossY)

                //如果前一个点比本次交点还要远，则取本次交点
                if (dx1 > dx2 && dx2 > 0.01) {
                    has = setLightSpotInfo(rightCrossX, rightCrossY, rightK, -1F, rightC)
                } else if (endX == startX && dy1 > dy2 && dy2 > 0.01) {
                    // 竖直光线 取纵向距离起点更近的交点
                    has = setLightSpotInfo(rightCrossX, rightCrossY, rightK, -1F, rightC)
                } else if (dx1 < 0.01 && dy1 < 0.01 && (dx2 > 0.01 || dy2 > 0.01)) {
                    // 前一个点与起点可认为是同一点，则取本次交点
                    has = setLightSpotInfo(rightCrossX, rightCrossY, rightK, -1F, rightC)
                }
            }
        }

        return if (has) {
            return lightSpotInfo
        } else {
            null
        }
    }

    // 折射和反射固定求法
    override fun refractionOrReflection(
        startX: Float,
        startY: Float,
        lightSpotInfo: LightSpotInfo,
        incidence: Boolean,
        count: Int,
        lightSource: BaseLightSource
    ) {
        val crossX = lightSpotInfo.crossX
        val crossY = lightSpotInfo.crossY

        tempVector1.set(crossX - startX, crossY - startY)   // 与三角形的交点（将与线段组成下一个角）
        val a = lightSpotInfo.a
        val b = lightSpotInfo.b
        val c = lightSpotInfo.c


        // Only the base has a = 0. Its normal is vertical and points the way the ray travels:
        // upward on screen when the start lies below the crossing.
        if (a == 0F) {
            if (startY > crossY) tempVector2.set(0F, -1F) else tempVector2.set(0F, 1F)
        } else {

            // (cx, cy) is the foot of the perpendicular from the start onto the side's normal line
            // through the crossing. Crossing minus foot is therefore the side's normal, pointing
            // away from the start.
            val k1 = a * crossY - (b * crossX)

            val k3 = -1F * a

            // 另一个三角形的顶点
            val cx = (k3 * k3 * startX - b * k3 * startY - b * k1) / (b * b + k3 * k3)
            val cy = (b * b * startY - b * k3 * startX - k3 * k1) / (b * b + k3 * k3)

            tempVector2.set(crossX - cx, crossY - cy)
        }
        //交点角度
        val angle = getAngleByVector(tempVector1, tempVector2)

        // 取得折射角度
        val rate = if (incidence) 1.513 else 1 / 1.513
        var sinR = sin(angle / 180 * Math.PI)
        var rad = asin(sinR / rate)
        var angle1 = rad * 180 / Math.PI

        tempVector1.set(1F, 0F)
        val angle1_ = getAngleByVector(tempVector1, tempVector2) //与x轴夹角

        var reflection = !incidence
        val angle2: Double
        // asin never exceeds 90°, so this branch runs only on NaN; in that case the ray leaves at
        // 180° minus the incidence angle.
        if (abs(angle1) > 90 || angle1.isNaN()) {
            // 全反射
            reflection = false
            angle1 = 180 - angle
            angle2 = angle1_ - angle1
        } else {
            angle2 = angle1_ - angle1
        }

        // line equation
        val k = tan(angle2 / 180 * PI).toFloat()

        // angle2 is the outgoing direction measured from the x axis and is turned into a slope.
        // The light source receives that slope together with count reduced by one.
        lightSource.updateLightLine(crossX, crossY, k, count - 1, reflection, angle2)

    }
}
