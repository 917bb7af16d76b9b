/*
 * Moves a hook, a pointer and a group of hung weights up and down together inside a frame. Hung
 * weight or pulley weight becomes a pixel offset through pxPerN, clamped to 0..maxMoveDistance.
 * The offset is then applied in one of three ways: at once for drags and reverse force, by a
 * spring that resizes this view and its parent once it settles, or by a 200 ms linear animation
 * that reports each frame to a PhVerticalSpringDynamometer parent. calculateDefaultHeight should
 * run first, because resizing adds to the height it records.
 */
package com.pelbelor.courseware.powerview

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.dynamicanimation.animation.FloatValueHolder
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import com.pelbelor.courseware.PPTImageView

/**
 * 垂直移动视图（指针，挂钩，挂钩上钩码）
 */
class PhVerticalMoveGroup constructor(context: Context) : FrameLayout(context) {

    var hasHookWeight = false

    var hook: PhVerticalHookView? = null

    var pointerView: PPTImageView? = null

    private var defaultHeight = 0

    var hookWeightMoveGroup: PhHookWeightMoveGroup? = null

    init {

        // Lets translated children draw below the frame before its height catches up.
        clipChildren = false

    }

    /**
     * 重力势能整体位移距离 停止移动时更新
     */
    private var noReverseForceMoveDistance = 0f

    /**
     * 重力势能实时位移距离
     */
    var forceMoveDistance = 0f

    /**
     * 最大可移动距离
     */
    var maxMoveDistance = 0f

    /**
     * 每牛顿对应的px数
     */
    var pxPerN = 0f

    private var animation: SpringAnimation? = null

    var moveListener: MoveListener? = null

    private fun changeCurrentViewHeight(height: Int) {
        val params = layoutParams
        params.height = height
        layoutParams = params
    }

    private fun changeParentViewHeight(height: Int) {
        val parent = parent as ViewGroup
        val params = parent.layoutParams
        params.height = height
        parent.layoutParams = params
    }

    private fun changeViewHeight(endValue: Float) {
        val group = hookWeightMoveGroup
        if (group != null) {
            group.post {
                // Posted so the weight group's measured height is current. For example, a measured
                // height of 100, an offset of 50 and a default of 200 give 350 minus 5dp in
                // pixels.
                val height = (group.measuredHeight + endValue + defaultHeight - ExperimentUtil.dipToPx(
                    context, 5f)).toInt()
                changeCurrentViewHeight(height)
                changeParentViewHeight(height)
            }
        } else {
            // With no weight group, the height is the base height plus the offset.
            val height = (defaultHeight + endValue).toInt()
            changeCurrentViewHeight(height)
            changeParentViewHeight(height)
        }
    }

    /**
     * All three views share one translationY, and the hook's value is read back as the current
     * position.
     */
    private fun changeViewPosition(disY: Float) {
        hook?.translationY = disY
        pointerView?.translationY = disY
        hookWeightMoveGroup?.translationY = disY

        moveListener?.onActionMove(disY)
    }

    private fun startAnimation(startValue: Float, endValue: Float) {
        // A damping ratio of 0.2 gives a visible bounce, and the min and max values keep any
        // overshoot inside the movable range.
        val spring = SpringForce(endValue)
        spring.dampingRatio = 0.2f
        spring.stiffness = 200f

        animation?.cancel()
        animation = SpringAnimation(FloatValueHolder())
        animation!!.spring = spring
        animation!!.setStartValue(startValue)
        animation!!.addUpdateListener { _, value, _ ->
            changeViewPosition(value)
        }
        // A canceled DynamicAnimation also calls its end listeners, so a replaced spring still
        // resizes to its own target.
        animation!!.addEndListener { _, _, _, _ ->
            changeViewHeight(endValue)
        }
        animation!!.setMinValue(0f)
        animation!!.setMaxValue(maxMoveDistance)
        animation!!.start()
    }

    private var valueAnimator: ValueAnimator? = null

    private var valueAnimatorPreValue = 0f

    private fun startPulleyAnimation(startValue: Float, endValue: Float) {
        valueAnimator?.cancel()

        valueAnimatorPreValue = startValue

        valueAnimator = ValueAnimator.ofFloat(startValue, endValue)
        valueAnimator!!.duration = 200
        valueAnimator!!.interpolator = LinearInterpolator()
        valueAnimator!!.addUpdateListener {
            val animatedValue = it.animatedValue as Float
            changeViewPosition(animatedValue)
            // The second argument is the previous value minus the current one. On a move from 0 to
            // 40, a frame at 10 passes -10.
            if (parent is PhVerticalSpringDynamometer) {
                (parent as PhVerticalSpringDynamometer).handlePhPulleyForceMove(
                    animatedValue,
                    valueAnimatorPreValue - animatedValue
                )
            }
            valueAnimatorPreValue = animatedValue
        }
        valueAnimator!!.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
            }

            // ValueAnimator.cancel also calls onAnimationEnd, so a replaced animation still
            // reports its own endValue.
            override fun onAnimationEnd(animation: Animator?) {
                if (parent is PhVerticalSpringDynamometer) {
                    (parent as PhVerticalSpringDynamometer).pulleyAnimationEnd(endValue)
                }
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

        })
        valueAnimator!!.start()
    }

    /**
     * 计算默认高度（测量默认高度）
     */
    fun calculateDefaultHeight() {
        // Posted so the height is read after layout.
        post { defaultHeight = height }
    }

    /**
     * 计算总重
     */
    fun changeWeight() {
        var totalWeight = 0f
        val childCount = hookWeightMoveGroup?.childCount ?: 0
        if ((childCount - 1) >= 0) {
            for (i in 0..(childCount - 1)) {
                totalWeight += (hookWeightMoveGroup?.getChildAt(i) as PhHookWeight?)?.hookWeight ?: 0f
            }
        }
        // For example, hung weights totalling 50 with pxPerN 20 give 50 × 0.01 × 20 = 10 px. This
        // becomes the baseline that handleReverseForce subtracts from.
        noReverseForceMoveDistance = totalWeight * 0.01f * pxPerN
        forceMoveDistance = noReverseForceMoveDistance
        handleViewMove(forceMoveDistance, true)
    }

    fun getPhHookWeight(): PhHookWeight? {
        if (hookWeightMoveGroup != null && hookWeightMoveGroup!!.childCount > 0) {
            return hookWeightMoveGroup!!.getChildAt(0) as PhHookWeight
        }
        return null
    }

    fun handleMove(dis: Float) {
        // A drag is relative to the hook's current offset and is applied without animation.
        handleViewMove((hook?.translationY ?: 0f) + dis, false)
    }

    fun handlePulleyWeight(weight: Float) {
        forceMoveDistance = weight * 0.01f * pxPerN
        handleViewMove(forceMoveDistance, true, true)
    }

    fun handleReverseForce(reverseForce: Float) {
        // No 0.01 factor is used here. With a reverse force of 2, pxPerN 20 and a baseline of 10,
        // the target is 10 − 40 = −30, which is clamped to 0.
        val disY = reverseForce * pxPerN
        handleViewMove(noReverseForceMoveDistance - disY, false)

    }

    /**
     * On release, the total is recomputed and the views spring back to the weight baseline.
     */
    fun handleUp() {
        changeWeight()
    }

    fun reset() {
        // This only drops the reference; translations and heights are left as they are.
        hookWeightMoveGroup = null
        hasHookWeight = false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Never intercepts, so touches always reach the children.
        return false
    }

    private fun handleViewMove(dis: Float, needAnimation: Boolean, needValueAnimator: Boolean = false) {
        // For example, with maxMoveDistance 100, −5 becomes 0 and 130 becomes 100.
        val tempMoveDis = when {
            dis < 0 -> 0f
            dis > maxMoveDistance -> maxMoveDistance
            else -> dis
        }
        if (needAnimation) {
            if (needValueAnimator) {
                startPulleyAnimation(hook?.translationY ?: 0f, tempMoveDis)
            } else {
                startAnimation(hook?.translationY ?: 0f, tempMoveDis)
            }
        } else {
            // Both animations are canceled so that later frames don't overwrite the direct
            // position.
            animation?.cancel()
            valueAnimator?.cancel()
            changeViewPosition(tempMoveDis)
        }
    }
}
