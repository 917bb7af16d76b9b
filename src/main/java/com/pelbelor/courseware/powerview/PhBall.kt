/*
 * A ball that moves horizontally through PhBaseBevelledMoveView and spins its image in proportion
 * to distance travelled. It can interact with an optional PhWood whose wall sits one fifteenth of
 * the wood's width inside its x. A hand drag pushes the wood ahead of the ball. In auto-move,
 * reaching the wall stops the ball, shares its momentum with the wood and switches to the wood's
 * friction, then restarts the motion with the wood carried along. Touch stays off on both until
 * the motion finishes. handleOtherFunction builds the shapes and reads mass and friction.
 */
package com.pelbelor.courseware.powerview

import android.content.Context
import android.view.MotionEvent

import com.pelbelor.courseware.PPTImageView
import com.pelbelor.courseware.entity.Presentation

/**
 * 小球
 */
class PhBall(context: Context) : PhBaseBevelledMoveView(context) {

    /**
     * This friction is used when the "u" parameter is zero or negative.
     */
    private val defaultBallU = 0.02f
    var ballU = defaultBallU

    /**
     * 木板
     */
    var phWood: PhWood? = null

    /**
     * 球
     */
    private lateinit var ball: PPTImageView

    /**
     * 是否发生碰撞了
     */
    private var isCollision = false

    private var anglePerPx = 0f

    /**
     * 绕球心滚动，计算每像素位移对应的旋转角度
     */
    private fun rotateCenter() {
        // Posting delays the work until layout, when width and height are known.
        post {
            setBevelledWidth(0f)
            setAutoMoveExtraDistance(width / 2)
            // This treats height as the diameter, so one pixel rolled turns the ball
            // 360/(π·height) degrees; for a height of 100 that is about 1.146 degrees.
            anglePerPx = (360 / (height * 3.14)).toFloat()
        }

    }


    override fun handleActionDown(event: MotionEvent?) {
        super.handleActionDown(event)
        horizontalU = ballU
        isCollision = false
    }

    /**
     * 处理接触移动，不能与木板重叠
     */
    override fun handleActionTouchMove(viewCurrentX: Float) {
        if (phWood != null) {
            // For example, with the wood at x 300 and width 150 the wall is at 310.
            val wallX = phWood!!.x + phWood!!.width / 15f
            if ((viewCurrentX + width) > wallX) {
                // The wood is moved just far enough that its wall meets the ball's right edge.
                phWood!!.x = (viewCurrentX + width - phWood!!.width / 15f)
            }
        }
    }


    /**
     * 处理自动运动 碰撞时速度的传递 v2=(m1*v1)/(m1+m2)
     */
    override fun handleAutoMove(moveX: Float, currentSpeed: Float, nowTime: Long) {
        if (phWood == null) {
            super.handleAutoMove(moveX, currentSpeed, nowTime)
        } else {
            phWood?.let {
                val wallX = it.x + it.width / 15f
                // moveX is the ball's proposed left edge. The ball moves freely while its right
                // edge is short of the wall, or after a collision, when the wood follows it.
                if (isCollision || (width + moveX) < wallX) {
                    super.handleAutoMove(moveX, currentSpeed, nowTime)
                    if (isCollision) {
                        //需要跟随移动
                        it.x = (moveX + width - it.width / 15f)
                    }
                } else {
                    stopAutoMove()
                    x = wallX - width
                    drawUpMoveHeadLine(wallX)
                    // Momentum is shared as in a perfectly inelastic collision: with m 1, speed 10
                    // and a wood mass of 4, the shared speed is 2.
                    bevelledEndSpeed = (m * currentSpeed) / (m + it.m)
                    horizontalU = it.woodU
                    isCollision = true
                    // Deceleration restarts from the collision time and position so the new speed
                    // starts from here.
                    decelerateStartTime = nowTime
                    decelerateStartX = moveX
                    it.touchEnable = false
                    touchEnable = false
                    startAutoMove()
                }
            }

        }
    }


    /**
     * 动画 结束时 木板 变为可操作状态
     */
    override fun handleAutoMoveFinish() {
        // Touch is turned back on only when a wood is attached, since only a collision turns it
        // off.
        phWood?.let {
            it.touchEnable = true
            this.touchEnable = true
        }

    }


    override fun handleOtherFunction() {
        for (pi in allShapes) {
            when (pi.func) {
                PhConstants.FUNC_BALL -> {
                    ball = addPPTImageView(pi)
                }
                else -> {
                    addNoFuncShape(pi)
                }
            }
        }
        rotateCenter()

        // 质量
        m = getFloatParam("quality")
        ballU = getFloatParam("u")
        if (ballU <= 0f) {
            ballU = defaultBallU
        }
    }

    /**
     * 实时变更球的旋转角度
     */
    override fun onMoveXLocationChange(distance: Float) {
        // Rotation builds up over time, so a negative distance rolls the ball back.
        val rotation = distance * anglePerPx
        ball.rotation = (ball.rotation + rotation)
    }
}
