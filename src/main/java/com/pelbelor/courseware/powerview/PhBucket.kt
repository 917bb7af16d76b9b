/*
 * Models a hook weight that is a bucket holding liquid, so its weight adds liquid volume times
 * density to the base hook weight. handleOtherFunction first lets the parent set up the hook and
 * weight images, then lays a trapezoid water view over the bucket image and works out how much
 * area one millilitre covers. updateWater accumulates volume and redraws the water, and
 * updateLiquid sets the colour and density once. canBeFilledWater tests whether a pouring point
 * lies above the bucket opening.
 */
package com.pelbelor.courseware.powerview

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.FrameLayout
import com.pelbelor.courseware.CoursewareSlideView

class PhBucket(context: Context) : PhHookWeight(context) {
    var liquidColor: String? = null
    var liquidDensity: Float = 0F
    private var areaPerMl = 0F
    private var currentWaterMl = 0F

    private var waterView: TrapezoidWaterView? = null

    override fun getHookWeight(): Float {
        // Volume times density is added, so 200 ml at density 1.0 adds 200 to the base weight.
        return super.getHookWeight() + currentWaterMl * liquidDensity
    }

    override fun handleOtherFunction() {
        super.handleOtherFunction()
        val hookUpper = hookAbove
        val weight = imgWeight

        // The water view is built only when both the upper hook and the bucket image exist;
        // otherwise updateWater changes the volume but draws nothing.
        if (weight != null && hookUpper != null) {
            val topLeftPoint = getFloatArrayParam("topLeftPoint")
            val topRightPoint = getFloatArrayParam("topRightPoint")
            val btmLeftPoint = getFloatArrayParam("btmLeftPoint")
            //最大容积 ml
            val maxRange = getFloatParam("maxRange")
            getFloatArrayParam("range")

            val weightParams = weight.layoutParams
            // The three points are fractions of the bucket image size. The water view is sized to
            // the top edge and the side height, and it is pushed down by the hook's height because
            // the bucket hangs below the hook.
            val topLength = ((topRightPoint[0] - topLeftPoint[0]) * weightParams.width).toInt()
            val sideHeight = ((btmLeftPoint[1] - topLeftPoint[1]) * weightParams.height).toInt()

            val waterMarginLeft = topLeftPoint[0] * weightParams.width
            val waterMarginTop = topLeftPoint[1] * weightParams.height + hookUpper.layoutParams.height
            val offsetXLeft = (btmLeftPoint[0] - topLeftPoint[0]) * weightParams.width
            val offsetXRight = topLength - offsetXLeft
            // Trapezoid area divided by maxRange gives square pixels per ml. Top 100, offsets 10
            // and 90, and height 80 give (100+90-10)*80/2 = 7200, and with maxRange 500 that is
            // 14.4.
            areaPerMl = (topLength.toFloat() + offsetXRight - offsetXLeft) * sideHeight / 2 / maxRange
            val waterView = TrapezoidWaterView(mContext)
            waterView.initTrapezoidInfo(offsetXLeft, offsetXRight, topLength.toFloat(), sideHeight.toFloat())
            val layoutParams = FrameLayout.LayoutParams(topLength, sideHeight)
            layoutParams.leftMargin = waterMarginLeft.toInt()
            layoutParams.topMargin = waterMarginTop.toInt()
            waterView.layoutParams = layoutParams

            addView(waterView)
            this.waterView = waterView
        }
    }

    fun canBeFilledWater(tarX: Float, tarY: Float): Boolean {
        val weight = imgWeight ?: return false
        // 父布局不是CoursewareSlideView时需加上父布局的偏移量
        var offsetX = 0F
        var offsetY = 0F
        // Only one parent level is added, so the point is expected in the coordinates of the slide
        // view or of a container placed directly on it.
        if (parent !is CoursewareSlideView) {
            val parentVg = parent as ViewGroup
            offsetX = parentVg.x
            offsetY = parentVg.y
        }

        val weightLeftX = offsetX + x + weight.x
        val weightRightX = weightLeftX + weight.width
        val weightTopY = offsetY + y + weight.y
        // True only when the point lies strictly inside the image's horizontal span and above its
        // top edge.
        return tarX > weightLeftX && tarX < weightRightX && weightTopY > tarY
    }

    fun updateLiquid(liquidColor: String, liquidDensity: Float) {
        // Only the first liquid sticks: colour is taken while it is unset or empty, density while
        // it is zero, and later calls change neither.
        if(TextUtils.isEmpty(this.liquidColor)){
            this.liquidColor = liquidColor
            waterView?.setLiquidColor(liquidColor)
        }
        if(this.liquidDensity == 0F){
            this.liquidDensity = liquidDensity
        }
    }

    fun updateWater(extraVolume: Float) {
        // Volume accumulates with no bounds, and the water view receives volume times areaPerMl,
        // which is the filled area in pixels.
        currentWaterMl += extraVolume
        val cmCubeHeight = currentWaterMl * areaPerMl
        waterView?.showWater(cmCubeHeight)
    }
}
