/*
 * Builds a car from the slide's shapes and turns its two wheels as the view moves along x.
 * handleOtherFunction picks out both wheels and the frame by shape function and then schedules
 * rotateCenter. After layout, rotateCenter sets the pivot, the bevel and auto-move distances, and
 * the degrees-per-pixel factor that onMoveXLocationChange uses.
 */
package com.pelbelor.courseware.powerview

import android.content.Context
import com.pelbelor.courseware.PPTImageView

class PhCar(context :  Context) : PhBaseBevelledMoveView(context) {

    private lateinit var rearWheel: PPTImageView      // 后轮
    private lateinit var frontWheel: PPTImageView     // 前轮
    private lateinit var motorCarFrame: PPTImageView  // 小车的边框

    // 移动方向和x轴 1cm 对应的 旋转的角度
    private var anglePerPx: Float = 0f

    override fun handleOtherFunction() {
        for(pptShape in allShapes) {
            with(pptShape.func) {
                when(this)
                {
                    PhConstants.FUNC_EXPPHCAR_REAR_WHEEL -> rearWheel = addPPTImageView(pptShape)
                    PhConstants.FUNC_EXPPHCAR_FRONT_WHEEL -> frontWheel = addPPTImageView(pptShape)
                    PhConstants.FUNC_EXPPHCAR_MOTOR_CAR_FRAME -> motorCarFrame = addPPTImageView(pptShape)
                    else -> {
                        addNoFuncShape(pptShape)
                    }
                }
            }
        }

        // Reads rearWheel and frontWheel, so both wheel shapes must have been found in the loop
        // above.
        rotateCenter()
    }

    override fun onMoveXLocationChange(distance: Float) {
        // The angle is 0 until the posted block runs. With a wheel height of 100 px, the factor is
        // 360 / 314 ≈ 1.146 degrees per pixel, so a 50 px move turns each wheel about 57 degrees.
        val rotateDegree = distance * anglePerPx
        frontWheel.rotation = frontWheel.rotation + rotateDegree
        rearWheel.rotation = rearWheel.rotation + rotateDegree
    }

    private fun rotateCenter() {
        // Posted so that the widths, heights and x positions read below come from a finished
        // layout.
        post {
            // 以后轮的中心点为旋转中心
            pivotX = rearWheel.x + rearWheel.width / 2
            pivotY = height.toFloat()

            // 设置定值
            setBevelledWidth(frontWheel.x - rearWheel.x)                        // 前后轮x 轴的距离
            setAutoMoveExtraDistance(width.toFloat() - frontWheel.x - frontWheel.width / 2)         // 最右边的离frontWheel移动的距离

            // 每移动 1 像素对应车轮旋转的角度
            anglePerPx = (360.0 / (3.14 * frontWheel.height)).toFloat()
        }
    }
}
