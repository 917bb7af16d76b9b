/*
 * Models a rectangular water tank as a lens that a traced light ray can enter and leave. At
 * construction the child shape with func "waterLayer" (or the shape itself if there is none) gives
 * the water rectangle, scaled once by the slide's scale ratio. A light source calls getCrossPoint
 * for one ray segment; it runs updateBoundary to place the rectangle on the canvas, intersects the
 * segment with all four edges and leaves the chosen hit in the shared lightSpotInfo. If the caller
 * keeps that hit, refractionOrReflection bends the ray there and passes the new direction back to
 * the light source's updateLightLine.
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
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.floor
import kotlin.math.sin
import kotlin.math.tan

@SuppressLint("ViewConstructor")
internal open class OpGlassFlume(
        shape: Presentation.Slide.Shape,
        params: FrameLayout.LayoutParams,
        slideViews: List<View>,
        coursewareSlideView: CoursewareSlideView
) : BaseLens(shape, params, slideViews, coursewareSlideView) {
    // 水槽在画布中的边界
    var bottom = 0f
    /**
     * Written only by updateBoundary, which getCrossPoint runs first, so for each trace they
     * follow the group's current position and scale.
     */
    var left = 0f
    var right = 0f
    var top = 0f

    // 水的边界
    val waterLeft: Float
    /**
     * Set once in init, already multiplied by scaleRatio; updateBoundary multiplies them again by
     * groupStyle.ScaleRatio.
     */
    val waterTop: Float
    val waterWidth: Float
    val waterHeight: Float

    init {
        // Uses the whole shape when no child has func "waterLayer"; the first match wins.
        var shapeChild = shape
        for (s in shape.shapeList) {
            if (s.func == "waterLayer") {
                shapeChild = s
                break
            }
        }
        val ratio = coursewareSlideView.scaleRatio
        waterLeft = (shapeChild.shapeStyle.X * ratio).toFloat()
        waterTop = (shapeChild.shapeStyle.Y * ratio).toFloat()
        // Width and height are shrunk before flooring: Width 100 at ratio 2 gives floor(200 - 1.5)
        // = 198, and Height 100 gives floor(200 - 2) = 198.
        waterWidth = floor(shapeChild.shapeStyle.Width * ratio - 1.5).toFloat()
        waterHeight = floor(shapeChild.shapeStyle.Height * ratio - 2).toFloat()
    }

    /**
     * 线段交点
     */
    private fun segmentsIntr(ax: Float, ay: Float, bx: Float, by: Float, cx: Float, cy: Float, dx: Float, dy: Float): PointF? {
        // t1 and t2 are cross products that tell which side of line ab the points c and d lie on.
        // t3 does the same for a against cd, and t4 is derived from the other three as the value
        // for b. A product of zero (an endpoint touching the other line, or collinear segments)
        // counts as no crossing. Example: a=(0,0), b=(10,0), c=(5,-5), d=(5,5) gives t1=-50,
        // t2=50, t3=50, t4=-50, so t = 50/100 = 0.5 and the point is (5,0).
        val t1 = (ax - cx) * (by - cy) - (ay - cy) * (bx - cx)
        val t2 = (ax - dx) * (by - dy) - (ay - dy) * (bx - dx)

        // 判断ab是否跨立cd
        if (t1 * t2 >= 0) return null

        val t3 = (cx - ax) * (dy - ay) - (cy - ay) * (dx - ax)
        val t4 = t3 + t1 - t2

        // 判断cd是否跨立ab
        if (t3 * t4 >= 0) return null

        // t is the fraction along ab where the crossing lies; after both straddle tests pass it is
        // between 0 and 1.
        val t = t3 / (t2 - t1)

        val x = ax + t * (bx - ax)
        val y = ay + t * (by - ay)

        // The result goes into the shared tempPointF, so callers must read x and y before the next
        // call; getCrossPoint copies them into locals at once.
        tempPointF.x = x
        tempPointF.y = y
        return tempPointF
    }

    /**
     * Always returns true, so callers can assign the result straight to hasCrossPoint. It
     * overwrites the shared lightSpotInfo, clears a, b and c, and marks this tank as the hit lens.
     */
    private fun setLightSpotInfo(
            clx: Float,
            cly: Float,
            curveType: CurveType
    ): Boolean {
        lightSpotInfo.apply {
            crossX = clx
            crossY = cly
            a = 0f
            b = 0f
            c = 0f
            lens = this@OpGlassFlume
            this.curveType = curveType
        }
        return true
    }

    override fun getCrossPoint(
            startX: Float,
            startY: Float,
            endX: Float,
            endY: Float,
            incidence: Boolean,
            lastSpotInfo: LightSpotInfo
    ): LightSpotInfo? {
        // Bounds are refreshed before the edge tests because the group may have moved or been
        // rescaled since the last ray.
        updateBoundary()
        var hasCrossPoint = false
        // 顶边
        val topPointF = segmentsIntr(startX, startY, endX, endY, left, top, right, top)

        // A missed edge carries Float.MAX_VALUE instead of null into the range checks below.
        val topCLX = topPointF?.x ?: Float.MAX_VALUE
        val topCLY = topPointF?.y ?: Float.MAX_VALUE

        // 左
        val leftPointF = segmentsIntr(startX, startY, endX, endY, left, top, left, bottom)
        val leftCLX = leftPointF?.x ?: Float.MAX_VALUE
        val leftCLY = leftPointF?.y ?: Float.MAX_VALUE

        // 底
        val bottomPointF = segmentsIntr(startX, startY, endX, endY, left, bottom, right, bottom)
        val bottomCLX = bottomPointF?.x ?: Float.MAX_VALUE
        val bottomCLY = bottomPointF?.y ?: Float.MAX_VALUE

        // 右
        val rightPointF = segmentsIntr(startX, startY, endX, endY, right, top, right, bottom)
        val rightCLX = rightPointF?.x ?: Float.MAX_VALUE
        val rightCLY = rightPointF?.y ?: Float.MAX_VALUE

        // The top edge is tested first and taken as it is. Each later edge replaces the current
        // pick only if it is closer to the start in x by more than 0.01, or if the current pick
        // sits on the start point (within 0.01 on both axes) and the new one does not. Example: a
        // ray from (0,50) to (200,50) across a tank spanning x 50..150 picks left (50,50) first.
        // Right at x 150 is 150 away against 50, so left stays.
        if (inGroup(topCLX, topCLY)) {
            hasCrossPoint = setLightSpotInfo(topCLX, topCLY, CurveType.HorizonLine)
        }

        if (yInGroup(leftCLY)) {
            if (!hasCrossPoint) {
                hasCrossPoint = setLightSpotInfo(leftCLX, leftCLY, CurveType.VerticalLine)
            } else {
                val diffCLDx = abs(startX - lightSpotInfo.crossX)
                val diffPointDx = abs(startX - leftCLX)
                val diffCLDy = abs(startY - lightSpotInfo.crossY)
                val diffPointDy = abs(startY - leftCLY)

                if (diffCLDx > diffPointDx && diffPointDx > 0.01) {
                    // 跟上一个校验点x距离该校验点距离更远，取较近的点
                    hasCrossPoint = setLightSpotInfo(
                            leftCLX,
                            leftCLY,
                            CurveType.VerticalLine
                    )
                } else if (diffCLDx < 0.01 && diffCLDy < 0.01) {
                    // 上一个交点与起点重合，取新的交点
                    if (diffPointDx > 0.01 || diffPointDy > 0.01) {
                        hasCrossPoint = setLightSpotInfo(
                                leftCLX,
                                leftCLY,
                                CurveType.VerticalLine
                        )
                    }
                }
            }
        }

        if (yInGroup(rightCLY)) {
            if (!hasCrossPoint) {
                hasCrossPoint = setLightSpotInfo(rightCLX, rightCLY, CurveType.VerticalLine)
            } else {
                val diffCLDx = abs(startX - lightSpotInfo.crossX)
                val diffPointDx = abs(startX - rightCLX)
                val diffCLDy = abs(startY - lightSpotInfo.crossY)
                val diffPointDy = abs(startY - rightCLY)

                if (diffCLDx > diffPointDx && diffPointDx > 0.01) {
                    // 跟上一个校验点x距离该校验点距离更远，取较近的点
                    hasCrossPoint = setLightSpotInfo(
                            rightCLX,
                            rightCLY,
                            CurveType.VerticalLine
                    )
                } else if (diffCLDx < 0.01 && diffCLDy < 0.01) {
                    // 上一个交点与起点重合，取新的交点
                    if (diffPointDx > 0.01 || diffPointDy > 0.01) {
                        hasCrossPoint = setLightSpotInfo(
                                rightCLX,
                                rightCLY,
                                CurveType.VerticalLine
                        )
                    }
                }
            }
        }

        if (xInGroup(bottomCLX)) {
            if (!hasCrossPoint) {
                hasCrossPoint = setLightSpotInfo(bottomCLX, bottomCLY, CurveType.HorizonLine)
            } else {
                val diffCLDx = abs(startX - lightSpotInfo.crossX)
                val diffPointDx = abs(startX - bottomCLX)
                val diffCLDy = abs(startY - lightSpotInfo.crossY)
                val diffPointDy = abs(startY - bottomCLY)

                if (diffCLDx > diffPointDx && diffPointDx > 0.01) {
                    // 跟上一个校验点x距离该校验点距离更远，取较近的点
                    hasCrossPoint = setLightSpotInfo(
                            bottomCLX,
                            bottomCLY,
                            CurveType.HorizonLine
                    )
                } else if (diffCLDx < 0.01 && diffCLDy < 0.01) {
                    // 上一个交点与起点重合，取新的交点
                    if (diffPointDx > 0.01 || diffPointDy > 0.01) {
                        hasCrossPoint = setLightSpotInfo(
                                bottomCLX,
                                bottomCLY,
                                CurveType.HorizonLine
                        )
                    }
                }
            }
        }

        // Returns the shared lightSpotInfo itself, so the caller must take its values before this
        // tank's next getCrossPoint.
        return if (hasCrossPoint) {
            lightSpotInfo
        } else null
    }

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

        // tempVector1 is the incoming direction. tempVector2 is the edge normal pointing along the
        // ray's travel: x only for a vertical edge, y only for a horizontal one.
        tempVector1.set(crossX - startX, crossY - startY)

        if (lightSpotInfo.curveType == CurveType.VerticalLine) {
            tempVector2.set(crossX - startX, 0f)
        } else if (lightSpotInfo.curveType == CurveType.HorizonLine) {
            tempVector2.set(0f, crossY - startY)
        }

        val PI = Math.PI
        // 计算入射角(垂直于水平面)
        val angle1 = getAngleByVector(tempVector1, tempVector2)
        // When incidence is true the sine is divided by 1.513, otherwise it is multiplied by
        // 1.513. Example: 30° with incidence gives asin(0.5/1.513) ≈ 19.3°. 45° without incidence
        // gives 0.707 × 1.513 ≈ 1.07, so asin returns NaN.
        val ratio = if (incidence) {
            1.513
        } else {
            1 / 1.513
        }
        // 计算折射角
        val angle2 = (asin(sin(angle1 / 180 * PI) / ratio) * 180 / PI)

        // tempVector1 is reused only after angle1 has been taken from it. angle3 is the normal's
        // direction against the x axis, the base from which both outgoing angles are measured.
        tempVector1.set(1f, 0f)
        // 入射线(垂直于水平面)与x轴所成角度
        val angle3 = getAngleByVector(tempVector1, tempVector2)

        // The next segment is traced with the opposite incidence. After total reflection the ray
        // stays inside and is treated as leaving again.
        var isEnter = !incidence

        // asin yields NaN when the scaled sine exceeds 1, and the ray is then mirrored about the
        // normal instead of refracted.
        val angle =
                if (abs(angle2) > 90 || angle2.isNaN()) {
                    // 全反射
                    isEnter = false
                    angle3 - (180 - angle1)
                } else {
                    angle3 - angle2
                }

        // Hands control back to the light source with the new slope and one fewer segment. That
        // call may come back here, so count bounds the recursion.
        lightSource.updateLightLine(
                crossX,
                crossY,
                tan(angle / 180 * Math.PI).toFloat(),
                count - 1,
                isEnter,
                angle
        )
    }

    fun updateBoundary() {
        // Example: x 100, offsetX 0, waterLeft 20 and ScaleRatio 0.5 give left 110; waterWidth 200
        // then gives right 210. right and bottom are built on the new left and top, so this order
        // is required.
        left = (x + offsetX + waterLeft * groupStyle.ScaleRatio).toFloat()
        top = (y + offsetY + waterTop * groupStyle.ScaleRatio).toFloat()
        right = (left + waterWidth * groupStyle.ScaleRatio).toFloat()
        bottom = (top + waterHeight * groupStyle.ScaleRatio).toFloat()
    }

}
