/*
 * Turns drags on this image into movements of a parent PhVerticalSpringDynamometer, and handleType
 * chooses how. Every event first goes through motionEventUtil, whose move distances and scale flag
 * drive the ACTION_MOVE handling. A move only acts with a single pointer, no scale in progress,
 * and that parent type. In mode 1, inBreaker switches between dragging freely and a clamped drag
 * inside the beaker, where depth below the water sets buoyancy and water level. Modes 2 to 4 hand
 * the vertical distance to the parent's pulley handlers, and any other value translates the
 * parent.
 */
package com.pelbelor.courseware.powerview

import android.content.Context
import android.graphics.RectF
import android.view.MotionEvent
import com.pelbelor.courseware.CoursewareSlideView
import com.pelbelor.courseware.PPTImageView
import com.pelbelor.courseware.util.MotionEventUtil

/**
 * 测力计使用的图片ImageView,父 view 为 [PhVerticalSpringDynamometer] 时拖动测力计
 */
class PhDialImageView(context: Context) : PPTImageView(context) {

    private var slideView: CoursewareSlideView? = null
    /**
     * Fed every touch event. It supplies the per-move distances and the handleScale flag read
     * below.
     */
    private val motionEventUtil = MotionEventUtil()

    // 拖动处理方式：1 称重物（烧杯浮力），2 定滑轮，3 动滑轮，4 滑轮组，其它为直接平移
    var handleType: Int = 0

    var toucheEnable = true

    // 指针是否已经和烧杯碰撞
    var inBreaker = false

    // 始终拦截触摸事件
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = true

    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        // When disabled, the event is not consumed and the util is not updated.
        if(!toucheEnable) {
            return false
        }
        // Must run before the move distances are read below.
        motionEventUtil.onTouchEvent(motionEvent)
        @Suppress("NON_EXHAUSTIVE_WHEN")
        when(motionEvent.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                handleActionDown()
            }
            MotionEvent.ACTION_MOVE -> {
                // 防止多指放大缩小，造成近系大幅度移动
                if(motionEvent.pointerCount == 1 && !motionEventUtil.handleScale) {
                    if(parent is PhVerticalSpringDynamometer) {
                        val dynamometer = parent as PhVerticalSpringDynamometer
                        // Always moves the parent dynamometer, never this image itself.
                        when(this.handleType) {
                            1 -> {
                                var dialImageViewMoveX: Float
                                var dialImageViewMoveY: Float

                                // 指针部分不能超出烧杯 右边的范围
                                val dialImageViewRect = dynamometer.getWeightRect()

                                if(inBreaker) {
                                    val beakerRect = dynamometer.getBreakBottleneckRect()
                                    // The dynamometer has been lifted above the beaker neck, so
                                    // the clamp is released and this move is applied freely.
                                    if(dialImageViewRect.bottom < beakerRect.top) {
                                        // 指针底部的 y 不超过瓶颈部位，为非操作状态
                                        inBreaker = false
                                        motionEventUtil.updateLastTouchX(motionEvent)

                                        // 指针可以随意移动
                                        dialImageViewMoveX = dynamometer.x + motionEventUtil.moveDistanceX
                                        dynamometer.x = dialImageViewMoveX
                                        dialImageViewMoveY = dynamometer.y + motionEventUtil.moveDistanceY
                                        dynamometer.y = dialImageViewMoveY
                                    } else {
                                        val minX = beakerRect.left      // 移动范围的最小值
                                        // Keeps the dial inside the beaker horizontally. For
                                        // example, with a beaker from 100 to 300 and a dial width
                                        // of 40, x stays within 100..260.
                                        val maxX = beakerRect.right - dynamometer.getDialImageViewWidth()  // 移动范围的最大值

                                        dialImageViewMoveX = dynamometer.x + motionEventUtil.moveDistanceX
                                        dialImageViewMoveX =
                                                if (dialImageViewMoveX < minX) {
                                                    minX
                                                } else if (dialImageViewMoveX > maxX) {
                                                    maxX
                                                } else {
                                                    dialImageViewMoveX
                                                }
                                        dynamometer.x = dialImageViewMoveX

                                        dialImageViewMoveY = dynamometer.y + motionEventUtil.moveDistanceY
                                        // The bottom limit is applied only when positive, so that
                                        // a non-positive result leaves y unclamped.
                                        val dialImageMaxY = dynamometer.getBeakerViewBottomWaterY() - dynamometer.height

                                        if (dialImageMaxY > 0 && dialImageViewMoveY > dialImageMaxY) {
                                            dialImageViewMoveY = dialImageMaxY
                                        }
                                        dynamometer.y = dialImageViewMoveY
                                        val floatBeakerImageTop = dynamometer.getBeakerWaterLevelY() - dynamometer.height
                                        // 最大浮力区域
                                        val maxMaxAbstractY = floatBeakerImageTop + dynamometer.solidBuoyancyMaxDistance

                                        // 根据测力计进入水中的深度处理浮力
                                        if (dialImageViewMoveY < floatBeakerImageTop) {
                                            // 浮力
                                            dynamometer.handleReverseForce(0f)
                                            dynamometer.handleWaterLevelChange(0f)

                                            // 开启烧杯的touch 事件
                                            dynamometer.handBeakerViewTouchEnable(true)
                                        } else if (dialImageViewMoveY <= maxMaxAbstractY) {         // 在浮力之下
                                            // Buoyancy grows linearly with depth below the water
                                            // line. For example, with a top of 200, y = 230 and
                                            // 0.01 per px, the rate is 0.3.
                                            val reverseForceRate = (dialImageViewMoveY - floatBeakerImageTop) * dynamometer.buoyancyPerPx

                                            // 浮力
                                            dynamometer.handleReverseForce(reverseForceRate)

                                            // 处理水的高度
                                            dynamometer.handleWaterLevelChange(reverseForceRate)

                                            // 关闭烧杯的touch 事件
                                            dynamometer.handBeakerViewTouchEnable(false)
                                        } else {
                                            // 最大浮力
                                            dynamometer.handleReverseForce(dynamometer.solidMaxBuoyancy)
                                            // Past the maximum depth, the force is capped and the
                                            // beaker touch state is left as it was.
                                            dynamometer.handleWaterLevelChange(dynamometer.solidMaxBuoyancy)
                                        }
                                    }

                                } else {
                                    // On the move that first collides, the dynamometer is not
                                    // moved. From the next move on, the clamped branch above
                                    // applies.
                                    if(isCollision(dialImageViewRect, dynamometer)) {
                                        inBreaker = true
                                    } else {
                                        dialImageViewMoveX = dynamometer.x + motionEventUtil.moveDistanceX
                                        dynamometer.x = dialImageViewMoveX
                                        dialImageViewMoveY = dynamometer.y + motionEventUtil.moveDistanceY
                                        dynamometer.y = dialImageViewMoveY
                                    }
                                }

                            }
                            // The fixed pulley takes the raw vertical distance, while the other
                            // two pulley modes take moveDistanceY.
                            2 -> dynamometer.handlePhFixedMoveBusiness(motionEventUtil.rawMoveDistanceY)
                            3 -> dynamometer.handlePhMovePulleyMoveBusiness(motionEventUtil.moveDistanceY)
                            4 -> dynamometer.handlePhMixedPulleyMoveBusiness(motionEventUtil.moveDistanceY)
                            else -> {
                                // Translation is used here, whereas mode 1 sets x and y directly.
                                dynamometer.translationX = dynamometer.translationX + motionEventUtil.moveDistanceX
                                dynamometer.translationY = dynamometer.translationY + motionEventUtil.moveDistanceY
                            }
                        }
                    }
                }
            }
        }
        // Consumes every enabled event so that the rest of the gesture keeps arriving here.
        return true
    }

    fun setCoursewareSlideView(coursewareSlideView: CoursewareSlideView) {
        slideView = coursewareSlideView
        // Connects the util to this view and the slide view for its scale detection.
        motionEventUtil.initScale(this, coursewareSlideView)
    }

    /**
     * On touch down, the parent dynamometer is notified, but only when it is the parent.
     */
    private fun handleActionDown() {
        if(parent is PhVerticalSpringDynamometer) {
            (parent as PhVerticalSpringDynamometer).handleDialImageActionDown()
        }
    }

    /**
     * The collision test is the dynamometer's own beaker check against the weight rect.
     */
    private fun isCollision(dialImageViewRect: RectF, phVerticalSpringDynamometer: PhVerticalSpringDynamometer): Boolean {
        return phVerticalSpringDynamometer.isInPhBeakerCollision(dialImageViewRect);
    }
}
