/*
 * Models a pivot stand that can hang one dielectric rod at a fixed pivot point and works out how
 * the rod's charge is pushed by other charged elements. hangRodUp records an offset that pins the
 * rod to the pivot. The translation overrides re-apply that offset, so the rod follows the stand.
 * checkFriction asks a charged hanging rod to recheck its angle, and getForceVector sums the push
 * or pull of every other charged element at the pivot.
 */
package com.pelbelor.courseware.circuit.view

import android.graphics.PointF
import android.graphics.Region
import android.view.View
import android.widget.FrameLayout
import com.pelbelor.courseware.CoursewareSlideView
import com.pelbelor.courseware.entity.Presentation
import kotlin.math.pow
import kotlin.math.sqrt

//摇杆支座
class PhPivotingBrackets(shape: Presentation.Slide.Shape,
                         params: FrameLayout.LayoutParams,
                         slideViews: MutableList<View>?,
                         coursewareSlideView: CoursewareSlideView) :
        BaseTriboelectrification(shape, params, slideViews, coursewareSlideView) {

    val pivotPoint = PointF()//中心点

    init {
        val point = shape.extensionStyle.electricalExp.pivotPointRatio//中心点坐标 相对于图片原大小的比例值
        val styleStr = shape.shapeStyle
        val radio = coursewareSlideView.scaleRatio
        val sourceWidth = styleStr.Width * radio
        val sourceHeight = styleStr.Height * radio
        val scaleRatio = styleStr.ScaleRatio.toDouble()
        // Pivot in the view's own pixels: ratio times scaled size times ScaleRatio. For example,
        // width 100, ratio 0.5 and ScaleRatio 2 give x = 100.
        pivotPoint.set((sourceWidth * point.x * scaleRatio).toFloat(), (sourceHeight * point.y * scaleRatio).toFloat())
    }

    override fun getTranslate(): Pair<Int, Int> {
        return params.run {
            (leftMargin + translationX + offsetX).toInt() to (topMargin + translationY + offsetY).toInt()
        }
    }

    fun pivotPointIncluded(region: Region): Boolean {
        val point = getTranslate()
        return region.contains((point.first + pivotPoint.x).toInt(), (point.second + pivotPoint.y).toInt())
    }

    var hangingDielectricRod: BaseDielectricRod? = null//摆动角对象
    var hangingRodTranslationX = 0F
    var hangingRodTranslationY = 0F

    //吊起绝缘棒
    fun hangRodUp(rod: BaseDielectricRod) {
        hangingDielectricRod?.unHangUp()
        rod.hangUP(this)
        hangingDielectricRod = rod
        //计算点偏移量
        val point = rod.getTranslate()
        val centerPoint = rod.centerPoint
        val ph = getTranslate()
        // The offset is the pivot minus the rod's centre, each with its own view's translation
        // taken out. Setting rod translation to offset plus stand translation then keeps the pair
        // locked as the stand moves.
        hangingRodTranslationX = ph.first - translationX + pivotPoint.x - (point.first - rod.translationX + centerPoint.x)
        hangingRodTranslationY = ph.second - translationY + pivotPoint.y - (point.second - rod.translationY + centerPoint.y)
        rod.translationX = hangingRodTranslationX + translationX
        rod.translationY = hangingRodTranslationY + translationY
        checkFriction()
    }

    /**
     * Clears only the stand's side of the link; the rod itself is not told here.
     */
    fun unHandRod() {
        hangingDielectricRod = null
        hangingRodTranslationX = 0F
        hangingRodTranslationY = 0F
    }

    override fun bringToFront() {
        super.bringToFront()
        // Keeps the hanging rod drawn above the stand.
        hangingDielectricRod?.bringToFront()
    }

    /**
     * With no rod, chargeCount is null rather than 0, so the early return fires only for an
     * uncharged rod, and the rotate call is then a no-op.
     */
    override fun checkFriction() {
        super.checkFriction()
        //光滑无电荷
        if (hangingDielectricRod?.focusPoint?.chargeCount == 0) return
        //检测角度
        hangingDielectricRod?.checkToRotate()
    }

    override fun setTranslationX(translationX: Float) {
        super.setTranslationX(translationX)
        //计算点偏移量
        hangingDielectricRod?.translationX = translationX + hangingRodTranslationX
    }

    override fun setTranslationY(translationY: Float) {
        super.setTranslationY(translationY)
        //计算点偏移量
        hangingDielectricRod?.translationY = translationY + hangingRodTranslationY
    }

    //获取绝对坐标位置
    fun getAbsolutePivotPoint() = pivotPoint.run { Pair((x + params.leftMargin + translationX + offsetX).toFloat(), (y + params.topMargin + translationY + offsetY).toFloat()) }

    /**
     * Returns null with no rod, an uncharged rod or a zero sum; otherwise returns a new PointF.
     */
    fun getForceVector(): PointF? =
            hangingDielectricRod?.focusPoint?.let {
                if (it.chargeCount == 0) return@let null
                val selfCharge = it.chargeCount
                val selfTranslate = getTranslate()
                val point = PointF(selfTranslate.first + pivotPoint.x, selfTranslate.second + pivotPoint.y)
                val tempForce = PointF()
                triboelectrificationElements.forEach { element ->
                    if (element == hangingDielectricRod) return@forEach
                    val elementPoint = element.focusPoint
                    val elementCharge = elementPoint.chargeCount
                    if (elementCharge == 0) return@forEach
                    val translate = element.getTranslate()
                    // The element's charge point is scaled by its ScaleRatio and added to its
                    // position.
                    val translateX = translate.first + elementPoint.point.x.toDouble() * element.shape.shapeStyle.ScaleRatio
                    val translateY = translate.second + elementPoint.point.y.toDouble() * element.shape.shapeStyle.ScaleRatio
                    val deltaX = translateX.toFloat() - point.x
                    val deltaY = translateY.toFloat() - point.y
                    var r = sqrt(deltaX.pow(2) + deltaY.pow(2)).toFloat()//距离
                    // Clamped to 50 px so nearly touching charges do not produce huge forces.
                    if (r < 50) r = 50F

                    // delta·k has length 1000·q1·q2/r². Charges 2 and 3 at r = 100 give k = 0.006,
                    // or 0.6 along delta. Fur and silk are further divided by r/5.
                    var k = selfCharge * 1000 * elementCharge.toFloat() / r.pow(3)//计算比例系数
                    if (element is PhFur || element is PhSilk) k /= r / 5

                    tempForce.x += deltaX * k
                    tempForce.y += deltaY * k
                }
                if (tempForce.equals(0F, 0f)) null else tempForce.apply {
                    // Negating makes like charges push the pivot away from the element and
                    // opposite charges pull it toward the element.
                    x = -x
                    y = -y
                }
            }

}
